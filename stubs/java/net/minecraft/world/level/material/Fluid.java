// Stand-in for Minecraft's Fluid: a kind of fluid; fluids don't flow in the stand-in.
package net.minecraft.world.level.material;

import net.minecraft.world.level.LevelReader;

public class Fluid {
    private final boolean source;

    public Fluid(boolean source) { this.source = source; }

    /** The fluid's state at full height. */
    public FluidState getSource(boolean falling) { return new FluidState(this, 8, falling); }

    public FluidState defaultFluidState() { return new FluidState(this, this == Fluids.EMPTY ? 0 : 8, false); }

    public boolean isSource() { return source; }

    public int getTickDelay(LevelReader level) { return 5; }
}
