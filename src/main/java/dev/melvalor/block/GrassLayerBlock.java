/*
 * Keeps grass on layered ground alive or reverts it, spreads it, and grows plants on it. A random
 * tick first melts any snow cover, then either turns a smothered layer into a dirt layer of the
 * same shape or spreads grass onto nearby dirt and dirt layers. Bonemeal runs 128 short random
 * walks across grass, starting from the block above, and each walk that finishes calls grow where
 * it stops.
 */
package dev.melvalor.block;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.placement.VegetationPlacements;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Util;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.SnowyBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.lighting.LightEngine;

/**
 * Grass-covered layer: spreads onto dirt and dirt layers, turns back into a
 * dirt layer when smothered, and grows plants when bonemealed.
 */
public class GrassLayerBlock extends LayerBlock implements BonemealableBlock {
    public GrassLayerBlock(BlockBehaviour.Properties settings) {
        super(settings);
    }

    /**
     * A waterlogged block dies, and a single snow layer above always lets it live. Otherwise it
     * lives while the light dampening passed from this state into the block above stays under 15.
     */
    static boolean canStayAlive(BlockState state, LevelReader level, BlockPos pos) {
        if (state.getFluidState().isFull()) {
            return false;
        }

        BlockState above = level.getBlockState(pos.above());
        if (above.is(Blocks.SNOW) && above.getValue(SnowLayerBlock.LAYERS) == 1) {
            return true;
        }
        if (above.getFluidState().isFull()) {
            return false;
        }

        return LightEngine.getLightDampeningInto(state, above, Direction.UP, above.getLightDampening()) < 15;
    }

    private static boolean canPropagate(BlockState grass, LevelReader level, BlockPos pos) {
        return canStayAlive(grass, level, pos) && !level.getFluidState(pos.above()).is(FluidTags.WATER);
    }

    /**
     * Only vanilla dirt and dirt layers convert. A grass block's snowy flag follows the snow tag
     * of the block above, and a layer keeps its layers, water and snow via withShapeOf. The
     * candidate state is the one tested, so a waterlogged dirt layer never turns to grass.
     */
    static void spreadTo(ServerLevel level, BlockPos pos) {
        BlockState dest = level.getBlockState(pos);
        BlockState grass;
        if (dest.is(Blocks.DIRT)) {
            grass = Blocks.GRASS_BLOCK.defaultBlockState()
                    .setValue(SnowyBlock.SNOWY, level.getBlockState(pos.above()).is(BlockTags.SNOW));
        } else if (dest.is(ModBlocks.DIRT_LAYER)) {
            grass = ModBlocks.GRASS_LAYER.withShapeOf(dest);
        } else {
            return;
        }
        if (canPropagate(grass, level, pos)) {
            level.setBlockAndUpdate(pos, grass);
        }
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // A tick that melts the snow cover does nothing else, since state no longer matches the
        // block just set.
        if (melt(state, level, pos)) {
            return;
        }

        if (!canStayAlive(state, level, pos)) {
            level.setBlockAndUpdate(pos, ModBlocks.DIRT_LAYER.withShapeOf(state));
        } else {
            // Each of the four tries offsets -1..1 in x and z and -3..1 in y, so grass spreads at
            // most one block up and three down.
            if (level.getMaxLocalRawBrightness(pos.above()) >= 9) {
                for (int i = 0; i < 4; ++i) {
                    spreadTo(level, pos.offset(random.nextInt(3) - 1, random.nextInt(5) - 3, random.nextInt(3) - 1));
                }
            }
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        // Only the space directly above is checked here; whether anything actually grows is
        // settled per walk in performBonemeal.
        return level.getBlockState(pos.above()).isAir() && level.isInsideBuildHeight(pos.above());
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        return true;
    }

    private static boolean isGrass(BlockState state) {
        return state.is(Blocks.GRASS_BLOCK) || state.is(ModBlocks.GRASS_LAYER);
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        BlockPos above = pos.above();
        // Try i walks i/16 steps, so tries 0-15 grow right above and tries 112-127 walk seven
        // steps.
        for (int i = 0; i < 128; ++i) {
            BlockPos target = above;

            int j = 0;
            while (true) {
                if (j < i / 16) {
                    // The y step uses truncating division: with sign -1 and nextInt(3) of 0, 1 or
                    // 2 it gives 0, 0 and -1, so height changes on only 2 of 9 outcomes.
                    target = target.offset(
                            random.nextIntBetweenInclusive(-1, 1),
                            random.nextIntBetweenInclusive(-1, 1) * random.nextInt(3) / 2,
                            random.nextIntBetweenInclusive(-1, 1)
                    );
                    // A step counts only if the new spot stands on grass or a grass layer and is
                    // not a full collision block. Otherwise the break abandons this try without
                    // growing.
                    if (isGrass(level.getBlockState(target.below())) && !level.getBlockState(target).isCollisionShapeFullBlock(level, target)) {
                        ++j;
                        continue;
                    }
                } else {
                    grow(level, random, target, source);
                }

                break;
            }
        }
    }

    /**
     * Grows a short-grass head further, or on air places a random bonemeal
     * flower or the grass bonemeal patch.
     */
    private static void grow(ServerLevel level, RandomSource random, BlockPos pos, BonemealSource source) {
        BlockState current = level.getBlockState(pos);
        // current is read before any growth, so a short-grass spot always returns at the air
        // check. Flowers and patches land only on air.
        if (current.is(Blocks.SHORT_GRASS) && random.nextFloat() < 0.1F
                && current.getBlock() instanceof BonemealableBlock grass
                && grass.isValidBonemealTarget(level, pos, current, source)) {
            grass.performBonemeal(level, random, pos, current, source);
        }
        if (!current.isAir() || level.isOutsideBuildHeight(pos)) {
            return;
        }
        // About one growth in eight places a random bonemeal flower from the biome; the rest place
        // the grass bonemeal patch, if that placed feature is registered.
        if (random.nextFloat() < 0.125F) {
            List<ConfiguredFeature<?, ?>> flowers = level.getBiome(pos).value().getGenerationSettings().getBoneMealFeatures();
            if (!flowers.isEmpty()) {
                Util.getRandom(flowers, random).place(level, level.getChunkSource().getGenerator(), random, pos);
            }
        } else {
            Optional<Holder.Reference<PlacedFeature>> patch = level.registryAccess()
                    .lookupOrThrow(Registries.PLACED_FEATURE)
                    .get(VegetationPlacements.GRASS_BONEMEAL);
            patch.ifPresent(ref -> ref.value().place(level, level.getChunkSource().getGenerator(), random, pos));
        }
    }

    @Override
    public BonemealableBlock.Type getType() {
        return BonemealableBlock.Type.NEIGHBOR_SPREADER;
    }
}
