// Stand-in for Minecraft's RenderType (older versions): the pass a block is drawn in.
package net.minecraft.client.renderer;

public final class RenderType {
    private static final RenderType CUTOUT = new RenderType(), CUTOUT_MIPPED = new RenderType();

    public static RenderType cutout() { return CUTOUT; }

    public static RenderType cutoutMipped() { return CUTOUT_MIPPED; }
}
