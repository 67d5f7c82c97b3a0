// Stand-in for Mojang's RenderSystem: the GPU device, whose copies finish at once.
package com.mojang.blaze3d.systems;

import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.textures.GpuTexture;

import java.util.function.Supplier;

public final class RenderSystem {
    private static final Device DEVICE = new Device();

    private RenderSystem() {}

    public static Device getDevice() { return DEVICE; }

    public static final class Device {
        public GpuBuffer createBuffer(Supplier<String> label, int usage, long size) { return new GpuBuffer(size); }

        public Encoder createCommandEncoder() { return new Encoder(); }
    }

    public static final class Encoder {
        /** Nothing is drawn, so the buffer keeps its zeros; the callback runs at once. */
        public void copyTextureToBuffer(GpuTexture texture, GpuBuffer buffer, long offset, Runnable done, int mipLevel) { done.run(); }
    }
}
