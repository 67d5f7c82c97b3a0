// Stand-in for Minecraft's WolfModel: the game's own model, over its baked layer.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class WolfModel extends EntityModel<LivingEntityRenderState> {
    public WolfModel(ModelPart root) { super(root); }
}
