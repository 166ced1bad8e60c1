/*
 * Drives the mod through the stub server and client levels. It covers a client vault's goggle
 * tooltip after the server replies, requests the server must leave unanswered, the fill
 * calculation, number formatting and the client's ten-tick request throttle. The levels, the
 * connection and the client cache are static and shared by every test, so each test uses its own
 * block positions. The mod loads once before any test, and tick() advances the server before the
 * client.
 */
package ru.solvanor.createvaultstats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ru.solvanor.createvaultstats.client.VaultStatsClientCache;
import ru.solvanor.createvaultstats.common.NumberFormatUtil;
import ru.solvanor.createvaultstats.common.VaultStats;
import ru.solvanor.createvaultstats.common.VaultStatsCalculator;
import ru.solvanor.createvaultstats.network.VaultStatsRequestPayload;

class CreateVaultStatsTest {
    private static final Level SERVER = new Level(false);
    private static final Level CLIENT = new Level(true);

    @BeforeAll
    static void loadMod() throws Exception {
        FMLLoader.load();
        PacketDistributor.connect(new Player(CLIENT), new ServerPlayer(SERVER));
    }

    private static void tick() {
        SERVER.tick();
        CLIENT.tick();
    }

    @Test
    void tooltipShowsTheServersStatsAfterTheReply() {
        BlockPos controller = new BlockPos(0, 64, 0);
        ItemStackHandler inventory = ItemVaultBlockEntity.place(SERVER, controller, 2);
        // The client's vault has the same shape but stays empty, so any stats it shows must come
        // from the server.
        ItemVaultBlockEntity.place(CLIENT, controller, 2);
        inventory.setStackInSlot(0, new ItemStack("iron", 40, 64));
        inventory.setStackInSlot(1, new ItemStack("pearl", 8, 16));
        // x 1 is the second vault block, not the controller, yet the stats end up cached under the
        // controller.
        IHaveGoggleInformation goggles = (IHaveGoggleInformation) CLIENT.getBlockEntity(new BlockPos(1, 64, 0));
        List<Component> tooltip = new ArrayList<>();

        // Nothing is cached yet, so this call adds no lines; the five lines checked below all come
        // from the second call.
        assertFalse(goggles.addToGoggleTooltip(tooltip, false));
        // This tick lets the request made by the first call be answered.
        tick();
        inventory.setStackInSlot(2, new ItemStack("stone", 64, 64));
        assertTrue(goggles.addToGoggleTooltip(tooltip, false));
        tick();

        // 48 items is 40 + 8; capacity is 40 slots times the slot limit of 64, shown as 2 560;
        // fill is (40/64 + 8/16) / 40 = 0.028125, shown as 2.8% after a 20-character bar.
        assertEquals(List.of("", "Vault fill", "Items: 48 / 2 560", "Slots: 2 / 40", "|".repeat(20) + " 2.8%"),
                tooltip.stream().map(Component::getString).toList());
        assertEquals(0x5AFA55, ((MutableComponent) tooltip.get(4)).getStyle().color().value());
        // The second call came within 10 ticks, so it asked for nothing and the stone is not counted.
        assertEquals(48, VaultStatsClientCache.get(controller).totalItems());
    }

    @Test
    void requestsThatCannotBeAnsweredGetNoReply() {
        // Three cases the server must skip: a position that is not loaded, a vault whose
        // controller has no item handler, and a sender that is not a ServerPlayer.
        BlockPos unloaded = new BlockPos(10, 64, 0);
        BlockPos noVault = new BlockPos(20, 64, 0);
        BlockPos notServerPlayer = new BlockPos(30, 64, 0);
        ItemVaultBlockEntity.place(SERVER, unloaded, 1);
        // The block entity stays, but the position leaves the loaded set, so isLoaded is false for
        // it.
        SERVER.loaded.remove(unloaded);
        // The second block's controller is no vault, so it has no item handler.
        ItemVaultBlockEntity.place(SERVER, noVault, 2);
        // A plain BlockEntity's getCapability returns null.
        SERVER.setBlockEntity(new BlockEntity(null, noVault, null));
        ItemVaultBlockEntity.place(SERVER, notServerPlayer, 1);

        // x 21 is that vault's second block, whose controller is at x 20.
        for (BlockPos pos : List.of(unloaded, noVault, new BlockPos(21, 64, 0))) {
            PacketDistributor.sendToServer(new VaultStatsRequestPayload(pos));
        }
        // For this one request the server side sees a plain Player; the connection is restored two
        // lines down for the other tests.
        PacketDistributor.connect(new Player(CLIENT), new Player(SERVER));
        PacketDistributor.sendToServer(new VaultStatsRequestPayload(notServerPlayer));
        PacketDistributor.connect(new Player(CLIENT), new ServerPlayer(SERVER));
        // Runs whatever the requests queued before the cache is checked.
        tick();

        for (BlockPos pos : List.of(unloaded, noVault, notServerPlayer)) {
            assertNull(VaultStatsClientCache.get(pos));
        }
    }

    @Test
    void slotFillFollowsEachItemsOwnStackSize() {
        ItemStackHandler handler = new ItemStackHandler(4);
        handler.setStackInSlot(0, new ItemStack("iron", 16, 64));
        handler.setStackInSlot(1, new ItemStack("pearl", 8, 16));
        handler.setStackInSlot(2, new ItemStack("stone", 64, 64));

        // 0.25 + 0.5 + 1 + 0 for the empty slot, over 4 slots
        assertEquals(new VaultStats(3, 4, 88, 256, 0.4375), VaultStatsCalculator.calculate(new ItemHandlerVaultSlotSource(handler)));
        assertEquals(VaultStats.EMPTY, VaultStatsCalculator.calculate(new ItemHandlerVaultSlotSource(new ItemStackHandler(0))));
    }

    @Test
    void numbersAreGroupedBelowTenThousandAndAbbreviatedAbove() {
        assertEquals("9 999", NumberFormatUtil.format(9_999));
        // 999 999 is 999.999k, which rounds to 1000k and stays in k instead of becoming 1m.
        assertEquals("1000k", NumberFormatUtil.format(999_999));
        // 1.5m and, on the next line, 2.5b both round half up, to 2m and 3b.
        assertEquals("2m", NumberFormatUtil.format(1_500_000));
        assertEquals("3b", NumberFormatUtil.format(2_500_000_000L));
        assertEquals("4t", NumberFormatUtil.format(4_000_000_000_000L));
        // 3.14 keeps one decimal, while 42.6 is rounded to a whole 43.
        assertEquals("3.1", NumberFormatUtil.formatPercent(3.14));
        assertEquals("43", NumberFormatUtil.formatPercent(42.6));
    }

    @Test
    void oneRequestPerPositionEveryTenTicks() {
        BlockPos pos = new BlockPos(100, 0, 0);
        assertTrue(VaultStatsClientCache.shouldRequest(pos, 100));
        assertFalse(VaultStatsClientCache.shouldRequest(pos, 105));
        // Each position has its own timer, so x 101 may ask at 105.
        assertTrue(VaultStatsClientCache.shouldRequest(new BlockPos(101, 0, 0), 105));
        // 109 is only 9 after the granted request at 100; the next assertion shows that 10 is
        // enough.
        assertFalse(VaultStatsClientCache.shouldRequest(pos, 109));
        // The waiting calls at 105 and 109 did not extend the wait.
        assertTrue(VaultStatsClientCache.shouldRequest(pos, 110));
    }
}
