package dev.melvalor.client;

import dev.melvalor.block.BranchBlock;
import dev.melvalor.block.SaguaroBlock;
import dev.melvalor.block.SmoothGround;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.model.loading.v1.wrapper.WrapperBlockStateModel;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

// Wraps the model of a block standing on smooth ground and lowers its bottom vertices by the
// drop of the surface beneath each of them, so the block meets the ground.
final class FootedModel extends WrapperBlockStateModel {

    /**
     * Vertices with y at or below this count as the bottom of the block, and a drop no larger than
     * this counts as no drop.
     */
    private static final float EPS = 1e-3F;

    // Registry path suffixes of blocks that stand on the ground.
    private static final List<String> BUILT = List.of("_log", "_wood", "_stem", "_hyphae", "_planks",
            "_stairs", "_slab", "_fence", "_fence_gate", "_wall", "_door", "bricks", "_wool", "_concrete",
            "_tiles", "cobblestone");

    FootedModel(BlockStateModel wrapped) {
        super(wrapped);
    }

    // Branches and saguaros stand only when connected downward; other blocks match by name suffix.
    static boolean stands(BlockState state) {
        Block block = state.getBlock();
        // These blocks must carry the PipeBlock.DOWN property, since getValue is called on it
        // without a check.
        if (block instanceof BranchBlock || block instanceof SaguaroBlock) return state.getValue(PipeBlock.DOWN);
        String name = BuiltInRegistries.BLOCK.getKey(block).getPath();
        return BUILT.stream().anyMatch(name::endsWith);
    }

    private static float[] drop(BlockAndTintGetter view, BlockPos pos) {
        if (view == null || pos == null) return null;
        BlockPos below = pos.below();
        BlockState ground = view.getBlockState(below);
        if (!SmoothGround.smooth(ground)) return null;
        // Corner k uses bit 0 for x and bit 1 for z, so k=1 is x=1, z=0 (ne) and k=2 is x=0, z=1
        // (sw).
        float[] d = new float[4]; // nw, ne, sw, se
        if (!SmoothGround.enabled) {
            // Without smoothing the ground is a flat layer block; drop by its missing height.
            Arrays.fill(d, 1F - ground.getValue(BlockStateProperties.LAYERS) / 8F);
        } else {
            SmoothGround.Patch p = SmoothGround.read(view, below);
            for (int k = 0; k < 4; k++) {
                // A corner height of 1.5 gives a drop of -0.5, raising the vertex; height 0 gives
                // a full drop of 1.
                d[k] = Math.clamp(1F - SmoothGround.corner(p, 0, 0, k & 1, k >> 1), -0.5F, 1F);
            }
        }
        // A near-flat result returns null, so the plain model and its geometry key are used.
        for (float v : d) if (Math.abs(v) > EPS) return d;
        return null;
    }

    @Override
    public void emitQuads(QuadEmitter emitter, BlockAndTintGetter view, BlockPos pos, BlockState state,
                          RandomSource random, Predicate<Direction> cullTest) {
        float[] d = drop(view, pos);
        if (d == null) {
            super.emitQuads(emitter, view, pos, state, random, cullTest);
            return;
        }
        emitter.pushTransform(quad -> {
            for (int i = 0; i < 4; i++) {
                // Only vertices at the bottom of the block are moved.
                if (quad.y(i) > EPS) continue;
                // Vertices outside the unit cell take the drop at the nearest edge instead of
                // extrapolating past it.
                float x = Math.clamp(quad.x(i), 0F, 1F);
                float z = Math.clamp(quad.z(i), 0F, 1F);
                // Bilinear blend of the corner drops: with d = {0, 1, 0, 1}, a vertex at x=0.5,
                // z=0.5 drops 0.5.
                float n = d[0] + (d[1] - d[0]) * x;
                float s = d[2] + (d[3] - d[2]) * x;
                quad.pos(i, quad.x(i), quad.y(i) - (n + (s - n) * z), quad.z(i));
            }
            // Sinking the bottom can expose the underside into open air.
            if (quad.cullFace() == Direction.DOWN) quad.cullFace(null);
            return true;
        });
        // The transform applies only to quads emitted between the push and the pop.
        super.emitQuads(emitter, view, pos, state, random, cullTest);
        emitter.popTransform();
    }

    // A shifted model depends on its surroundings, so it gets no geometry key.
    @Override
    public Object createGeometryKey(BlockAndTintGetter view, BlockPos pos, BlockState state, RandomSource random) {
        // The key is withheld only when drop() would shift the model.
        return drop(view, pos) == null ? super.createGeometryKey(view, pos, state, random) : null;
    }
}
