/*
 * Defines a network payload that carries only a block position, with a fixed type id and a codec
 * that reads and writes that position.
 */
package ru.solvanor.createvaultstats.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record VaultStatsRequestPayload(BlockPos pos) implements CustomPacketPayload {
    public static final Type<VaultStatsRequestPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("createvaultstats", "vault_stats_request"));

    /**
     * Encodes just the position through BlockPos's own codec, and the decoded value goes straight
     * to the record constructor, so any new field must be added here as well.
     */
    public static final StreamCodec<FriendlyByteBuf, VaultStatsRequestPayload> CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC,
                    VaultStatsRequestPayload::pos,
                    VaultStatsRequestPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
