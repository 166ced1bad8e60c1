// Stand-in for Minecraft's ByteBufCodecs.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<ByteBuf, Integer> VAR_INT =
            StreamCodec.of((buf, value) -> writeVar(buf, value & 0xFFFFFFFFL), buf -> (int) readVar(buf));
    public static final StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(ByteBufCodecs::writeVar, ByteBufCodecs::readVar);
    public static final StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);

    // Seven bits a byte, low first, the top bit set while more follow: 300 gives 0xAC 0x02.
    private static void writeVar(ByteBuf buf, long value) {
        for (; (value & ~0x7FL) != 0; value >>>= 7) {
            buf.writeByte((int) (value & 0x7F) | 0x80);
        }
        buf.writeByte((int) value);
    }

    /**
     * Reads any length here; Minecraft throws past five bytes for a VarInt and ten for a VarLong.
     */
    private static long readVar(ByteBuf buf) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = buf.readByte();
            value |= (long) (b & 0x7F) << shift;
            if (b >= 0) {
                return value;
            }
        }
    }
}
