// Stand-in for Minecraft's FaceBakery: bakes model element faces; a face's corners turn with the element's rotation.
package net.minecraft.client.renderer.block.model;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class FaceBakery {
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
