/*
 * Desert plants with a fixed column-shaped outline that may sit on dry-vegetation or ordinary
 * vegetation soil. A constructor flag marks a plant as spiny, which makes it damage living
 * entities that stand inside it.
 */
package dev.melvalor.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Desert vegetation with a centred column shape. Spiny plants hurt living entities inside them like a cactus.
 */
public class DesertPlantBlock extends VegetationBlock {
    private final boolean spiny;
    private final VoxelShape shape;

    /**
     * The shape is built once per block instance and reused for every state. shapeWidth and
     * shapeHeight are in pixels, so a width of 12 and a height of 14 give a column from 2 to 14
     * horizontally and 0 to 14 vertically.
     */
    public DesertPlantBlock(final BlockBehaviour.Properties properties, final boolean spiny, final double shapeWidth, final double shapeHeight) {
        super(properties);
        this.spiny = spiny;
        this.shape = Block.column(shapeWidth, 0, shapeHeight);
    }

    @Override
    protected boolean mayPlaceOn(final BlockState state, final BlockGetter level, final BlockPos pos) {
        // Either tag is enough, so the plant accepts both dry soils and grass-type ground.
        return state.is(BlockTags.SUPPORTS_DRY_VEGETATION)
                || state.is(BlockTags.SUPPORTS_VEGETATION);
    }

    @Override
    protected VoxelShape getShape(final BlockState state, final BlockGetter level, final BlockPos pos, final CollisionContext context) {
        return shape;
    }

    @Override
    protected void entityInside(final BlockState state, final Level level, final BlockPos pos, final Entity entity, final InsideBlockEffectApplier effectApplier, final boolean isPrecise) {
        // Non-spiny plants never hurt anything, and spiny ones skip non-living entities such as
        // dropped items. Each call deals 1.0 cactus damage.
        if (spiny && entity instanceof LivingEntity) {
            entity.hurt(level.damageSources().cactus(), 1.0f);
        }
    }
}
