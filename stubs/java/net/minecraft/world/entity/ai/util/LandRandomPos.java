// Stand-in for Minecraft's LandRandomPos: a random spot on the ground near a mob.
package net.minecraft.world.entity.ai.util;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public final class LandRandomPos {
    private LandRandomPos() {}

    /** The ground at a random column within horizontal of the mob, or null if that is more than vertical away. */
    public static Vec3 getPos(PathfinderMob mob, int horizontal, int vertical) {
        RandomSource r = mob.getRandom();
        int x = mob.blockPosition().getX() + r.nextInt(2 * horizontal + 1) - horizontal, z = mob.blockPosition().getZ() + r.nextInt(2 * horizontal + 1) - horizontal;
        int y = ((ServerLevel) mob.level()).getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return Math.abs(y - mob.getY()) > vertical ? null : new Vec3(x + 0.5, y, z + 0.5);
    }
}
