// Stand-in for Minecraft's GoatModel: the game's own model, over its baked layer.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class GoatModel extends EntityModel<LivingEntityRenderState> {
    public GoatModel(ModelPart root) { super(root); }
}
