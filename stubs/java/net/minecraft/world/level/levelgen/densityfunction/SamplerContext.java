// Stand-in for Minecraft's SamplerContext: what density sampling is given (user fields such as the beardifier, buffers, caching); the stand-in's noise reads none of it.
package net.minecraft.world.level.levelgen.densityfunction;

import net.minecraft.util.context.ContextMap;

public class SamplerContext {
    private SamplerContext() {}

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        public Builder setUserFields(ContextMap fields) { return this; }

        public Builder useBufferArena(DensityBufferPool pool) { return this; }

        public Builder enableCaches() { return this; }

        public SamplerContext build() { return new SamplerContext(); }
    }
}
