// Stand-in for Create's ItemVaultBlockEntity: a vault block; its controller holds the inventory.
package com.simibubi.create.content.logistics.vault;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;

public class ItemVaultBlockEntity extends BlockEntity {
    private final BlockPos controller;
    private final ItemStackHandler inventory;

    private ItemVaultBlockEntity(BlockPos pos, BlockPos controller, ItemStackHandler inventory) {
        super(null, pos, null);
        this.controller = controller;
        this.inventory = inventory;
    }

    public BlockPos getController() {
        return controller;
    }

    /**
     * Only the controller gives the inventory here and other blocks give null, while Create serves
     * the vault's inventory from any of its blocks.
     */
    @Override
    public <T> T getCapability(Class<T> capability, Object context) {
        return capability.isInstance(inventory) ? capability.cast(inventory) : null;
    }

    // Places length blocks along x from the controller, 20 slots a block; returns the inventory.
    public static ItemStackHandler place(Level level, BlockPos controller, int length) {
        ItemStackHandler inventory = new ItemStackHandler(20 * length);
        for (int i = 0; i < length; i++) {
            BlockPos pos = new BlockPos(controller.x() + i, controller.y(), controller.z());
            level.setBlockEntity(new ItemVaultBlockEntity(pos, controller, i == 0 ? inventory : null));
        }
        return inventory;
    }
}
