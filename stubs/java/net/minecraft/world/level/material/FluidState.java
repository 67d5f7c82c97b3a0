// Stand-in for Minecraft's FluidState: the fluid in a block and its height in eighths.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public record FluidState(Fluid getType, int getAmount, boolean falling) {
    public boolean isEmpty() { return getType == Fluids.EMPTY; }

    public boolean isSource() { return getType.isSource(); }

    public boolean isFull() { return getAmount == 8; }

    public boolean is(Fluid fluid) { return getType == fluid; }

    public boolean is(TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.isIn(tag, BuiltInRegistries.FLUID.getKey(getType)); }

    /** The block that holds only this fluid. */
    public BlockState createLegacyBlock() {
        if (isEmpty()) return Blocks.AIR.defaultBlockState();
        return Blocks.WATER.defaultBlockState().setValue(LiquidBlock.LEVEL, isSource() ? 0 : falling ? 8 : 8 - getAmount);
    }
}
