/*
 * Adapts a NeoForge IItemHandler to VaultSlotSource, so the calculator reads slots without
 * touching game types. Every method queries the handler live and keeps no state of its own. Slot
 * indices are passed straight through.
 */
package ru.solvanor.createvaultstats;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

import ru.solvanor.createvaultstats.common.VaultSlotSource;

public final class ItemHandlerVaultSlotSource implements VaultSlotSource {
    private final IItemHandler handler;

    public ItemHandlerVaultSlotSource(IItemHandler handler) {
        this.handler = handler;
    }

    @Override
    public int getSlotCount() {
        return handler.getSlots();
    }

    @Override
    public boolean isSlotEmpty(int slot) {
        return handler.getStackInSlot(slot).isEmpty();
    }

    @Override
    public int getStackCount(int slot) {
        return handler.getStackInSlot(slot).getCount();
    }

    @Override
    public int getSlotLimit(int slot) {
        return handler.getSlotLimit(slot);
    }

    /**
     * Returns how many more of the item already in the slot could still go in, and 0 for an empty
     * slot.
     */
    @Override
    public int getSpaceLeftForCurrentItem(int slot) {
        ItemStack stack = handler.getStackInSlot(slot);
        if (stack.isEmpty()) {
            return 0;
        }
        int limit = handler.getSlotLimit(slot);
        // Simulate inserting a slot-limit sized copy to see how many more of this item fit
        ItemStack testStack = stack.copy();
        testStack.setCount(limit);
        // The final true makes this a simulated insert, so the vault is never changed. With a
        // limit of 64 and a handler that accepts 24 more, 40 come back and the result is 64 - 40 =
        // 24.
        ItemStack remaining = handler.insertItem(slot, testStack, true);
        return limit - remaining.getCount();
    }
}
