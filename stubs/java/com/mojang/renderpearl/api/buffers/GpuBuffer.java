// Stand-in for Mojang's GpuBuffer: a buffer of bytes "on the GPU", here in memory, all zero unless written.
package com.mojang.renderpearl.api.buffers;

import java.nio.ByteBuffer;

public class GpuBuffer implements AutoCloseable {
    private final ByteBuffer data;

    public GpuBuffer(long size) { data = ByteBuffer.allocate((int) size); }

    public GpuBufferSlice.MappedView map(boolean read, boolean write) { return new GpuBufferSlice.MappedView(data); }

    @Override
    public void close() {}
}
