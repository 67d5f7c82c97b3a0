// Stand-in for Minecraft's QuadrupedModel: a four-legged model with a head part.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class QuadrupedModel<S extends LivingEntityRenderState> extends EntityModel<S> {
    protected final ModelPart head;

    protected QuadrupedModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
    }
}
