// Stand-in for Fabric API's ModelModifier: hooks that may replace a model as the game bakes it.
package net.fabricmc.fabric.api.client.model.loading.v1;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public interface ModelModifier {
    interface AfterBakeBlock {
        BlockStateModel modifyModelAfterBake(BlockStateModel model, Context context);

        interface Context { BlockState state(); }
    }
}
