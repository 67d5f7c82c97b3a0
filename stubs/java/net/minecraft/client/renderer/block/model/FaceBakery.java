// Stand-in for Minecraft's FaceBakery: bakes a model element's face into a quad whose corners turn with the element's rotation.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class FaceBakery {
    /** The element's face on that side: its four corners (x, y, z at the start of each 8-int vertex), turned by the element's
     * rotation; no tint, texture or shading here. */
    public BakedQuad bakeQuad(BlockElement element, Direction face) {
        float[] lo = {element.from().x, element.from().y, element.from().z}, hi = {element.to().x, element.to().y, element.to().z};
        int fixed = face.getAxis().ordinal(), u = fixed == 0 ? 1 : 0, v = fixed == 2 ? 1 : 2;
        boolean positive = face.getStepX() + face.getStepY() + face.getStepZ() > 0;
        int[] vertices = new int[32];
        for (int i = 0; i < 4; i++) {
            // Round the face: low-low, high-low, high-high, low-high in its other two axes.
            float[] p = new float[3];
            p[fixed] = positive ? hi[fixed] : lo[fixed];
            p[u] = i == 1 || i == 2 ? hi[u] : lo[u];
            p[v] = i >= 2 ? hi[v] : lo[v];
            Vector3f corner = new Vector3f(p[0], p[1], p[2]);
            applyElementRotation(corner, element.rotation());
            vertices[i * 8] = Float.floatToRawIntBits(corner.x);
            vertices[i * 8 + 1] = Float.floatToRawIntBits(corner.y);
            vertices[i * 8 + 2] = Float.floatToRawIntBits(corner.z);
        }
        return new BakedQuad(vertices, -1, face, null, true, true);
    }

    /** Turns the point about the rotation's origin, on its axis by its angle; rescaled, the turned axes stretch back to the block. */
    private void applyElementRotation(Vector3f point, BlockElementRotation rotation) {
        if (rotation == null) return;
        Vector3f axis = new Vector3f(rotation.axis().choose(1, 0, 0), rotation.axis().choose(0, 1, 0), rotation.axis().choose(0, 0, 1));
        float angle = (float) Math.toRadians(rotation.angle());
        point.sub(rotation.origin());
        new Quaternionf().rotationAxis(angle, axis).transform(point);
        if (rotation.rescale()) point.mul(new Vector3f(1).sub(axis).div(Math.abs((float) Math.cos(angle))).add(axis));
        point.add(rotation.origin());
    }
}
