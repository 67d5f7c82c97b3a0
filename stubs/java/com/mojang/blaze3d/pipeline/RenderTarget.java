// Stand-in for Mojang's RenderTarget: a frame buffer of a size, with its colour texture.
package com.mojang.blaze3d.pipeline;

import com.mojang.renderpearl.api.textures.GpuTexture;

public class RenderTarget {
    public final int width, height;
    private final GpuTexture colorTexture = new GpuTexture();

    public RenderTarget(int width, int height) { this.width = width; this.height = height; }

    public GpuTexture getColorTexture() { return colorTexture; }
}
