package dev.melvalor.client;

import dev.melvalor.block.Grounding;
import dev.melvalor.block.SmoothGround;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.model.loading.v1.wrapper.WrapperBlockStateModel;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

// Wraps the model of a block resting on the ground and shifts all of its vertices by the
// drop of the surface beneath it.
final class GroundedModel extends WrapperBlockStateModel {

    GroundedModel(BlockStateModel wrapped) {
        super(wrapped);
    }

    // How far each corner of the model moves down, or null if it stays in place.
    private static float[] drop(BlockAndTintGetter view, BlockPos pos) {
        if (view == null || pos == null) return null;
        BlockGetter world = view;
        // If the block below is one it rests on, measure from the client level instead of the view.
        ClientLevel level = Minecraft.getInstance().level;
        if (level != null && Grounding.rests(view.getBlockState(pos.below()))) world = level;
        // With smoothing off there is no ground patch, and the uniform sink is used instead.
        BlockPos ground = SmoothGround.enabled ? Grounding.ground(world, pos) : null;
        if (ground == null) {
            float sink = (float) Grounding.sink(world, pos);
            // A sink moves every corner by the same amount; only an exact zero counts as no drop.
            return sink == 0F ? null : new float[]{sink, sink, sink, sink}; // nw, ne, sw, se
        }
        SmoothGround.Patch p = SmoothGround.read(world, ground);
        // Each log under the block adds one to every corner: corner height 0.75 with one log gives
        // a drop of 1.25.
        float logs = (float) Grounding.logsUnder(world, pos);
        float[] d = new float[4];
        boolean none = true;
        for (int k = 0; k < 4; k++) {
            d[k] = Math.clamp(1F - SmoothGround.corner(p, 0, 0, k & 1, k >> 1), -0.5F, 1F) + logs;
            // Unlike the footed case, only an exact zero corner leaves the model in place.
            none &= d[k] == 0F;
        }
        return none ? null : d;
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
                // Every vertex moves, not only the bottom ones, so unequal corners shear the whole
                // model.
                float x = Math.clamp(quad.x(i), 0F, 1F);
                float z = Math.clamp(quad.z(i), 0F, 1F);
                float n = d[0] + (d[1] - d[0]) * x;
                float s = d[2] + (d[3] - d[2]) * x;
                quad.pos(i, quad.x(i), quad.y(i) - (n + (s - n) * z), quad.z(i));
            }
            return true;
        });
        super.emitQuads(emitter, view, pos, state, random, cullTest);
        emitter.popTransform();
    }

    @Override
    public Object createGeometryKey(BlockAndTintGetter view, BlockPos pos, BlockState state, RandomSource random) {
        return drop(view, pos) == null
                ? super.createGeometryKey(view, pos, state, random)
                : null;
    }
}
