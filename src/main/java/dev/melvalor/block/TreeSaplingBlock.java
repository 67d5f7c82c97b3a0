package dev.melvalor.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BonemealSource;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.VegetationBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A sapling that grows its species from the tree library, in enough light or with bone meal. */
public class TreeSaplingBlock extends VegetationBlock implements BonemealableBlock {
    private final String species;
    /** A saguaro sapling stands on cactus ground instead of plant ground. */
    private final boolean saguaro;

    public TreeSaplingBlock(BlockBehaviour.Properties properties, String species, boolean saguaro) {
        super(properties);
        this.species = species;
        this.saguaro = saguaro;
    }

    @Override
    protected boolean mayPlaceOn(BlockState state, BlockGetter level, BlockPos pos) {
        return saguaro ? PlantGround.cactus(state) : PlantGround.vegetation(state);
    }

    @Override
    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // One tick in seven grows the tree, only in daylight or lamplight.
        if (level.getMaxLocalRawBrightness(pos.above()) >= 9 && random.nextInt(7) == 0) {
            TreeLibrary.grow(level, pos, species, random);
        }
    }

    @Override
    public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state, BonemealSource source) {
        return true;
    }

    @Override
    public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        return random.nextFloat() < 0.45F;
    }

    @Override
    public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state, BonemealSource source) {
        TreeLibrary.grow(level, pos, species, random);
    }
}
