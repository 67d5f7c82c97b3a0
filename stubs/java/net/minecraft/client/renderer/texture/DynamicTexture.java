// Stand-in for Minecraft's DynamicTexture: a texture made from a picture in memory; uploading does nothing.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

public class DynamicTexture {
    private final NativeImage pixels;

    public DynamicTexture(Supplier<String> label, NativeImage pixels) {
        this.pixels = pixels;
    }

    public DynamicTexture(Supplier<String> label, int width, int height, boolean calloc) {
        this(label, new NativeImage(width, height, calloc));
    }

    public NativeImage getPixels() {
        return pixels;
    }

    public void upload() {}
}
