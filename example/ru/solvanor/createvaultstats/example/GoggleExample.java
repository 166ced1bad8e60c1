/*
 * Builds a server and a client level, each holding the same two-block vault, and fills the
 * server's 40-slot inventory from the arguments. Then, on each of three ticks, it prints what the
 * client's second vault block returns and adds for its goggle tooltip. Both levels tick between
 * calls so their queued work runs, and the printed tooltip can change from one tick to the next.
 */
package ru.solvanor.createvaultstats.example;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.content.logistics.vault.ItemVaultBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Prints a client vault's goggle tooltip for three ticks; "8x16" puts 8 of a 16-stack item in the server's.
 */
public final class GoggleExample {
    public static void main(String[] args) throws Exception {
        FMLLoader.load();
        Level server = new Level(false);
        Level client = new Level(true);
        PacketDistributor.connect(new Player(client), new ServerPlayer(server));
        ItemStackHandler inventory = ItemVaultBlockEntity.place(server, new BlockPos(0, 64, 0), 2);
        ItemVaultBlockEntity.place(client, new BlockPos(0, 64, 0), 2);
        // Each argument is a count, an x, then the item's max stack size; "40x64" puts 40 of a
        // 64-stack item in slot 0.
        String[] stacks = args.length > 0 ? args : new String[] {"40x64", "8x16"};
        for (int slot = 0; slot < stacks.length; slot++) {
            String[] stack = stacks[slot].split("x");
            // Arguments fill slots in order, so a 41st argument runs past the 40 slots.
            inventory.setStackInSlot(slot, new ItemStack("item" + slot, Integer.parseInt(stack[0]), Integer.parseInt(stack[1])));
        }

        IHaveGoggleInformation goggles = (IHaveGoggleInformation) client.getBlockEntity(new BlockPos(1, 64, 0));
        for (int tick = 0; tick < 3; tick++) {
            List<Component> tooltip = new ArrayList<>();
            System.out.println("tick " + tick + ": " + goggles.addToGoggleTooltip(tooltip, false));
            tooltip.forEach(line -> System.out.println("  " + line.getString()));
            if (!tooltip.isEmpty()) {
                // Index 4 is the fifth line, the one whose colour the test also checks; it is read
                // only once the tooltip has lines.
                System.out.printf("  tint #%06X%n", ((MutableComponent) tooltip.get(4)).getStyle().color().value());
            }
            server.tick();
            client.tick();
        }
    }
}
