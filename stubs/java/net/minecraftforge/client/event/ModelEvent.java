// Stand-in for Forge's ModelEvent: model baking; ModifyBakingResult lets mods replace the baked models, by model name.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.Identifier;

public class ModelEvent {
    public static class ModifyBakingResult extends ModelEvent {
        private final Map<Identifier, BakedModel> models;

        public ModifyBakingResult(Map<Identifier, BakedModel> models) { this.models = models; }

        public Map<Identifier, BakedModel> getModels() { return models; }
    }
}
