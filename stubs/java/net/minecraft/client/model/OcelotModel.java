// Stand-in for Minecraft's OcelotModel: the game's own model, over its baked layer.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class OcelotModel extends EntityModel<LivingEntityRenderState> {
    public OcelotModel(ModelPart root) { super(root); }
}
