// Stand-in for Mojang's GpuBufferSlice: its mapped view gives a buffer's bytes to read.
package com.mojang.renderpearl.api.buffers;

import java.nio.ByteBuffer;

public class GpuBufferSlice {
    public record MappedView(ByteBuffer data) implements AutoCloseable {
        @Override
        public void close() {}
    }
}
