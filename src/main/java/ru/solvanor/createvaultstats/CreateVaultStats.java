/*
 * Lets a client ask the server for fill statistics of a Create item vault and get them back. The
 * client sends a block position. The server handler runs on the main thread and drops the request
 * unless the sender is a server player, the position is loaded and it holds a vault block entity.
 * It then resolves the vault's controller and reads the item-handler capability there. The stats
 * come from VaultStatsCalculator through an ItemHandlerVaultSlotSource adapter and go back to that
 * player alone, keyed by controller position. The client-bound handler stores each response in
 * VaultStatsClientCache.
 */
package ru.solvanor.createvaultstats;

import com.mojang.logging.LogUtils;
import com.simibubi.create.content.logistics.vault.ItemVaultBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.slf4j.Logger;

import ru.solvanor.createvaultstats.client.VaultStatsClientCache;
import ru.solvanor.createvaultstats.common.VaultStats;
import ru.solvanor.createvaultstats.common.VaultStatsCalculator;
import ru.solvanor.createvaultstats.network.VaultStatsRequestPayload;
import ru.solvanor.createvaultstats.network.VaultStatsResponsePayload;

@Mod(CreateVaultStats.MODID)
public class CreateVaultStats {
    public static final String MODID = "createvaultstats";
    public static final Logger LOGGER = LogUtils.getLogger();

    public CreateVaultStats(IEventBus modEventBus) {
        modEventBus.addListener(this::registerNetworking);
    }

    private void registerNetworking(RegisterPayloadHandlersEvent event) {
        // The string passed to the registrar is the protocol version these two payloads are
        // registered under.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToServer(VaultStatsRequestPayload.TYPE, VaultStatsRequestPayload.CODEC, CreateVaultStats::handleRequest);
        // The cache write is queued with enqueueWork instead of running directly in the network
        // handler.
        registrar.playToClient(VaultStatsResponsePayload.TYPE, VaultStatsResponsePayload.CODEC,
                (VaultStatsResponsePayload payload, IPayloadContext context) ->
                        context.enqueueWork(() -> VaultStatsClientCache.put(payload)));
    }

    private static void handleRequest(VaultStatsRequestPayload payload, IPayloadContext context) {
        // All level and block-entity access happens inside the queued task, not on the network
        // thread.
        context.enqueueWork(() -> {
            Player player = context.player();
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }
            Level level = serverPlayer.level();
            BlockPos pos = payload.pos();
            // Positions in unloaded chunks are dropped without any reply, so the client simply
            // keeps its old cached value.
            if (!level.isLoaded(pos)) {
                return;
            }
            BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof ItemVaultBlockEntity vaultBE)) {
                return;
            }
            // Any block of a multi-block vault may be requested, and the capability is read from
            // the controller. The response is keyed by the controller too, so every block of one
            // vault resolves to the same cache entry.
            BlockPos controllerPos = vaultBE.getController();
            // Passing null as the side asks for the capability without a face; if none is exposed,
            // no response is sent.
            IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, controllerPos, null);
            if (handler == null) {
                return;
            }
            VaultStats stats = VaultStatsCalculator.calculate(new ItemHandlerVaultSlotSource(handler));
            PacketDistributor.sendToPlayer(serverPlayer, VaultStatsResponsePayload.from(controllerPos, stats));
        });
    }
}
