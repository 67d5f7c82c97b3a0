// Stand-in for Minecraft's ModelBakery: what baking the models gave (BakingResult: each block state's model).
package net.minecraft.client.resources.model;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public class ModelBakery {
    public record BakingResult(Map<BlockState, BlockStateModel> blockStateModels) {
    }
}
