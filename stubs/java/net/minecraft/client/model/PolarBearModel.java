// Stand-in for Minecraft's PolarBearModel: the game's own model, over its baked layer.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class PolarBearModel extends EntityModel<LivingEntityRenderState> {
    public PolarBearModel(ModelPart root) { super(root); }
}
