/*
 * Defines a network payload that pairs a block position with a snapshot of vault figures: slot
 * counts, item totals and a fullness ratio. The from factory copies each figure out of a
 * VaultStats, and the codec writes them in record order so the other side can rebuild the record.
 */
package ru.solvanor.createvaultstats.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import ru.solvanor.createvaultstats.common.VaultStats;

public record VaultStatsResponsePayload(
        BlockPos pos,
        int occupiedSlots,
        int totalSlots,
        long totalItems,
        long maxItems,
        double fullnessRatio
) implements CustomPacketPayload {
    public static final Type<VaultStatsResponsePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("createvaultstats", "vault_stats_response"));

    /**
     * Copies all five figures unchanged, and takes the ratio from stats rather than working it out
     * from totalItems and maxItems.
     */
    public static VaultStatsResponsePayload from(BlockPos pos, VaultStats stats) {
        return new VaultStatsResponsePayload(
                pos,
                stats.occupiedSlots(),
                stats.totalSlots(),
                stats.totalItems(),
                stats.maxItems(),
                stats.fullnessRatio()
        );
    }

    /**
     * Decoding passes values to the constructor by position, so this getter order must match its
     * parameters. The counts use variable-length encoding, so a totalSlots of 27 takes one byte,
     * while the ratio always takes eight.
     */
    public static final StreamCodec<FriendlyByteBuf, VaultStatsResponsePayload> CODEC =
            StreamCodec.composite(
                    BlockPos.STREAM_CODEC,
                    VaultStatsResponsePayload::pos,
                    ByteBufCodecs.VAR_INT,
                    VaultStatsResponsePayload::occupiedSlots,
                    ByteBufCodecs.VAR_INT,
                    VaultStatsResponsePayload::totalSlots,
                    ByteBufCodecs.VAR_LONG,
                    VaultStatsResponsePayload::totalItems,
                    ByteBufCodecs.VAR_LONG,
                    VaultStatsResponsePayload::maxItems,
                    ByteBufCodecs.DOUBLE,
                    VaultStatsResponsePayload::fullnessRatio,
                    VaultStatsResponsePayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
