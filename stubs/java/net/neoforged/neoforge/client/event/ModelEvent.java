// Stand-in for NeoForge's ModelEvent: model loading (BakingCompleted: the block models are baked; listeners may replace them).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.resources.model.ModelBakery;
import net.neoforged.bus.api.Event;

public abstract class ModelEvent extends Event {
    public static class BakingCompleted extends ModelEvent {
        private final ModelBakery.BakingResult result;

        public BakingCompleted(ModelBakery.BakingResult result) { this.result = result; }

        public ModelBakery.BakingResult getBakingResult() { return result; }
    }
}
