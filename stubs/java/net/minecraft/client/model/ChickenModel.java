// Stand-in for Minecraft's ChickenModel: the game's own model, over its baked layer.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class ChickenModel extends EntityModel<LivingEntityRenderState> {
    public ChickenModel(ModelPart root) { super(root); }
}
