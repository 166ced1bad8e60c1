// Stand-in for NeoForge's PayloadRegistrar: each payload's codec and handler, per direction.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload.Type;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class PayloadRegistrar {
    public static final Map<Type<?>, Registration<?>> TO_SERVER = new HashMap<>();
    public static final Map<Type<?>, Registration<?>> TO_CLIENT = new HashMap<>();

    public record Registration<T>(StreamCodec<? super FriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {}

    /**
     * The version is ignored here, unlike NeoForge, which applies it to later registrations.
     */
    public PayloadRegistrar(String version) {}

    public <T> void playToServer(Type<?> type, StreamCodec<? super FriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        // A repeated type silently replaces its entry; NeoForge rejects duplicates.
        TO_SERVER.put(type, new Registration<>(codec, handler));
    }

    public <T> void playToClient(Type<?> type, StreamCodec<? super FriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
        TO_CLIENT.put(type, new Registration<>(codec, handler));
    }
}
