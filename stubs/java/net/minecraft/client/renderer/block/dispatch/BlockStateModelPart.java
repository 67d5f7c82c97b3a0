// Stand-in for Minecraft's BlockStateModelPart: one part of a block model, its quads by cull face (null: never culled).
package net.minecraft.client.renderer.block.dispatch;

import java.util.List;

import net.minecraft.client.resources.model.geometry.BakedQuad;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.Direction;
import net.minecraft.util.TriState;

public interface BlockStateModelPart {
    List<BakedQuad> getQuads(Direction side);

    boolean useAmbientOcclusion();

    TriState ambientOcclusion();

    Material.Baked particleMaterial();

    int materialFlags();
}
