// Stand-in for Minecraft's LightEngine: how light passes from one block into the next.
package net.minecraft.world.level.lighting;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;

public final class LightEngine {
    private LightEngine() {}

    /**
     * The light lost going from one block into its neighbour that way: all of it (15) where the shapes of
     * the two close the face between them, else the neighbour's own dampening.
     */
    public static int getLightDampeningInto(BlockState from, BlockState to, Direction direction, int dampening) {
        if (!from.useShapeForLightOcclusion() && !to.useShapeForLightOcclusion()) return dampening;
        boolean closed = Shapes.isFaceFull(Shapes.or(from.getOcclusionShape().getFaceShape(direction),
                to.getOcclusionShape().getFaceShape(direction.getOpposite())), direction);
        return closed ? 15 : dampening;
    }
}
