// Stand-in for Minecraft's BakedModel (older versions): a block state's baked quads, by cull side.
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

public interface BakedModel {
    /** side null gives the quads with no cull face. */
    List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random);
}
