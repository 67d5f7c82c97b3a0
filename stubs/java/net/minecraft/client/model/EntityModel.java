// Stand-in for Minecraft's EntityModel: a model over a baked part tree, posed from a render state.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public abstract class EntityModel<S extends LivingEntityRenderState> {
    protected final ModelPart root;

    protected EntityModel(ModelPart root) { this.root = root; }

    public void setupAnim(S state) { resetPose(); }

    public final void resetPose() { root.getAllParts().forEach(ModelPart::resetPose); }
}
