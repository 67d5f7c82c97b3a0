// Stand-in for Minecraft's UntintedParticleLeavesBlock: leaves with their own falling particle and ambient sound.
package net.minecraft.world.level.block;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.block.sounds.AmbientLeavesBlockSoundPlayer;

/**
 * The particle and ambient player are only stored, unlike Minecraft, which spawns and plays them.
 */
public class UntintedParticleLeavesBlock extends LeavesBlock {
    protected final ParticleOptions leafParticle;
    protected final AmbientLeavesBlockSoundPlayer ambient;

    public UntintedParticleLeavesBlock(float leafParticleChance, ParticleOptions leafParticle, AmbientLeavesBlockSoundPlayer ambient,
                                       Properties properties) {
        super(leafParticleChance, properties);
        this.leafParticle = leafParticle;
        this.ambient = ambient;
    }
}
