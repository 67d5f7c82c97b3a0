// Stand-in for Minecraft's BlockStateModel, with the quad emitting that Fabric API adds to it and NeoForge's parts by position.
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.minecraft.client.renderer.block.BlockAndTintGetter;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockStateModel {
    /** Emits the state's quads; cullTest says whether a face with that cull side is hidden. */
    void emitQuads(QuadEmitter emitter, BlockAndTintGetter view, BlockPos pos, BlockState state,
                   RandomSource random, Predicate<Direction> cullTest);

    /** Adds the parts drawn at the position (NeoForge's way; a model that only emits quads has none). */
    default void collectParts(BlockAndTintGetter level, BlockPos pos, BlockState state, RandomSource random, List<BlockStateModelPart> parts) {}

    /** A key shared by positions that draw the same geometry: the model itself, for a plain model. */
    default Object createGeometryKey(BlockAndTintGetter view, BlockPos pos, BlockState state, RandomSource random) {
        return this;
    }
}
