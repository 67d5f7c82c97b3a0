// Stand-in for Mojang's GpuTexture: a texture on the GPU, known by its format (RGBA, four bytes a pixel).
package com.mojang.renderpearl.api.textures;

public class GpuTexture {
    public Format getFormat() { return Format.RGBA8; }

    public enum Format {
        RGBA8(4);

        private final int blockSize;

        Format(int blockSize) { this.blockSize = blockSize; }

        public int blockSize() { return blockSize; }
    }
}
