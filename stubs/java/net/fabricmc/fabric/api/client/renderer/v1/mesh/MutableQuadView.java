// Stand-in for Fabric API's MutableQuadView: one quad's four vertices (position, texture) and faces.
package net.fabricmc.fabric.api.client.renderer.v1.mesh;

import net.minecraft.core.Direction;

public class MutableQuadView {
    final float[][] vertices = new float[4][5];
    Direction nominalFace, cullFace;

    public float x(int v) { return vertices[v][0]; }
    public float y(int v) { return vertices[v][1]; }
    public float z(int v) { return vertices[v][2]; }
    public float u(int v) { return vertices[v][3]; }
    public float v(int v) { return vertices[v][4]; }

    public MutableQuadView pos(int v, float x, float y, float z) {
        vertices[v][0] = x;
        vertices[v][1] = y;
        vertices[v][2] = z;
        return this;
    }

    public MutableQuadView uv(int v, float u, float tv) {
        vertices[v][3] = u;
        vertices[v][4] = tv;
        return this;
    }

    public Direction nominalFace() { return nominalFace; }
    public MutableQuadView nominalFace(Direction face) { nominalFace = face; return this; }
    public Direction cullFace() { return cullFace; }
    /**
     * Sets only the cull face here; Fabric API's cullFace also sets the nominal face when the face
     * is non-null.
     */
    public MutableQuadView cullFace(Direction face) { cullFace = face; return this; }
}
