// Stand-in for NeoForge's ItemStackHandler: stacks in slots with a slot limit of 64.
package net.neoforged.neoforge.items;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandler {
    private final ItemStack[] stacks;

    public ItemStackHandler(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        return stacks[slot];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    // Takes only the slot's item, up to its max stack size: holding 8 of 16, inserting 64 returns 56.
    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        ItemStack held = stacks[slot];
        int room = held.isEmpty() || held.item.equals(stack.item) ? Math.min(getSlotLimit(slot), stack.maxStackSize) - held.getCount() : 0;
        int moved = Math.max(0, Math.min(room, stack.getCount()));
        if (!simulate) {
            stacks[slot] = new ItemStack(stack.item, held.getCount() + moved, stack.maxStackSize);
        }
        return new ItemStack(stack.item, stack.getCount() - moved, stack.maxStackSize);
    }
}
