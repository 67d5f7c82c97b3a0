// Stand-in for Minecraft's UVPair: a texture coordinate pair, packed into a long.
package net.minecraft.client.model.geom.builders;

public final class UVPair {
    private UVPair() {}

    public static long pack(float u, float v) { return (long) Float.floatToRawIntBits(u) << 32 | Float.floatToRawIntBits(v) & 0xFFFFFFFFL; }

    public static float unpackU(long uv) { return Float.intBitsToFloat((int) (uv >>> 32)); }

    public static float unpackV(long uv) { return Float.intBitsToFloat((int) uv); }
}
