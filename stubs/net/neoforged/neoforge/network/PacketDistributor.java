// Stand-in for NeoForge's PacketDistributor, with one client connected to the server.
package net.neoforged.neoforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static Player clientPlayer;
    private static Player serverPlayer;

    // Logs the client's player in as the server's player.
    public static void connect(Player client, Player server) {
        clientPlayer = client;
        serverPlayer = server;
    }

    public static void sendToServer(CustomPacketPayload payload) {
        send(PayloadRegistrar.TO_SERVER.get(payload.type()), payload, serverPlayer);
    }

    /**
     * The player argument is ignored; the one connected client always gets the payload.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        send(PayloadRegistrar.TO_CLIENT.get(payload.type()), payload, clientPlayer);
    }

    @SuppressWarnings("unchecked")
    private static <T> void send(PayloadRegistrar.Registration<T> registration, CustomPacketPayload payload, Player receiver) {
        if (registration == null) {
            throw new IllegalStateException("Unregistered payload " + payload.type().id());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        registration.codec().encode(buf, (T) payload);
        // Handled at once inside the send call, not later off the network as in NeoForge.
        registration.handler().accept(registration.codec().decode(buf), () -> receiver);
    }
}
