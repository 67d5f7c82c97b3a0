// Stand-in for Fabric API's QuadEmitter: emit() runs the pushed transforms over the quad being built
// and keeps it unless one drops it; the kept quads are what the model drew.
package net.fabricmc.fabric.api.client.renderer.v1.mesh;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

public class QuadEmitter extends MutableQuadView {
    private final Deque<Predicate<MutableQuadView>> transforms = new ArrayDeque<>();
    private final List<MutableQuadView> emitted = new ArrayList<>();

    public void pushTransform(Predicate<MutableQuadView> transform) { transforms.push(transform); }

    public void popTransform() { transforms.pop(); }

    public QuadEmitter emit() {
        MutableQuadView quad = new MutableQuadView();
        for (int i = 0; i < 4; i++) quad.vertices[i] = vertices[i].clone();
        quad.nominalFace = nominalFace;
        quad.cullFace = cullFace;
        if (transforms.stream().allMatch(t -> t.test(quad))) emitted.add(quad);
        nominalFace = cullFace = null;
        return this;
    }

    public List<MutableQuadView> emitted() { return emitted; }
}
