// Stand-in for Minecraft's LeavesBlock: leaves.
package net.minecraft.world.level.block;

/**
 * Has no distance or persistent state and never decays, unlike Minecraft's leaves.
 */
public abstract class LeavesBlock extends Block {
    protected final float leafParticleChance;

    protected LeavesBlock(float leafParticleChance, Properties properties) {
        super(properties);
        this.leafParticleChance = leafParticleChance;
    }
}
