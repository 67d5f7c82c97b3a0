// Stand-in for Fabric API's ModelLoadingPlugin: mods' model hooks; modifyAfterBake is the game's bake step for one state.
package net.fabricmc.fabric.api.client.model.loading.v1;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.world.level.block.state.BlockState;

public interface ModelLoadingPlugin {
    void initialize(Context context);

    static void register(ModelLoadingPlugin plugin) { Plugins.ALL.add(plugin); }

    /** Runs every plugin's after-bake block modifiers, in order, over a state's baked model. */
    static BlockStateModel modifyAfterBake(BlockStateModel model, BlockState state) {
        Event<ModelModifier.AfterBakeBlock> after = new Event<>(ls -> (m, c) -> {
            for (ModelModifier.AfterBakeBlock l : ls) m = l.modifyModelAfterBake(m, c);
            return m;
        });
        Plugins.ALL.forEach(p -> p.initialize(() -> after));
        return after.invoker().modifyModelAfterBake(model, () -> state);
    }

    interface Context { Event<ModelModifier.AfterBakeBlock> modifyBlockModelAfterBake(); }

    final class Plugins { static final List<ModelLoadingPlugin> ALL = new ArrayList<>(); }
}
