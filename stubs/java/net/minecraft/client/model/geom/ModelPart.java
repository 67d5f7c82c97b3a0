// Stand-in for Minecraft's ModelPart: a baked part with its rotation, visibility and named children.
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

public final class ModelPart {
    public float xRot, yRot, zRot;
    public boolean visible = true;
    private final PartPose initial;
    private final Map<String, ModelPart> children;

    public ModelPart(PartPose initial, Map<String, ModelPart> children) {
        this.initial = initial;
        this.children = children;
        resetPose();
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public Stream<ModelPart> getAllParts() {
        return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
    }

    /**
     * Restores only the three rotations, whereas the game's part also resets its position and
     * scale.
     */
    public void resetPose() {
        xRot = initial.xRot();
        yRot = initial.yRot();
        zRot = initial.zRot();
    }
}
