package dev.melvalor.block;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.UntintedParticleLeavesBlock;
import net.minecraft.world.level.block.sounds.AmbientLeavesBlockSoundPlayer;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** Leaves with a fixed particle colour and one of four tones, which a grown tree sets on all its foliage. */
public class FoliageBlock extends UntintedParticleLeavesBlock {
    /** 0..3, one per tint the client knows. */
    public static final IntegerProperty TONE = IntegerProperty.create("tone", 0, 3);

    public FoliageBlock(float particleChance, ParticleOptions particle, AmbientLeavesBlockSoundPlayer ambient,
                        BlockBehaviour.Properties properties) {
        super(particleChance, particle, ambient, properties);
        registerDefaultState(defaultBlockState().setValue(TONE, 0));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(TONE);
    }
}
