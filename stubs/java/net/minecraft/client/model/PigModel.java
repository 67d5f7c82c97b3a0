// Stand-in for Minecraft's PigModel: the game's own model, over its baked layer.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class PigModel extends EntityModel<LivingEntityRenderState> {
    public PigModel(ModelPart root) { super(root); }
}
