/*
 * Living-entity render state plus the antler flag DeerModel.setupAnim reads.
 */
package dev.melvalor.client.fauna;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class DeerRenderState extends LivingEntityRenderState {
    public boolean antlers;
}
