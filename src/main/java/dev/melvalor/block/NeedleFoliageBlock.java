/*
 * Needle-leaved foliage that passes its particle chance, particle, ambient sound and properties
 * straight through to FoliageBlock, so it keeps the TONE property.
 */
package dev.melvalor.block;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.sounds.AmbientLeavesBlockSoundPlayer;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Foliage of needle-leaved trees. */
public class NeedleFoliageBlock extends FoliageBlock {
    public NeedleFoliageBlock(float particleChance, ParticleOptions particle, AmbientLeavesBlockSoundPlayer ambient,
                              BlockBehaviour.Properties properties) {
        super(particleChance, particle, ambient, properties);
    }
}
