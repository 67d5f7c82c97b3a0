// Stand-in for NeoForge's BakedNormals: the normals baked into a quad's vertices (UNSPECIFIED: none, work them out).
package net.neoforged.neoforge.client.model.quad;

public final class BakedNormals {
    public static final BakedNormals UNSPECIFIED = new BakedNormals();

    private BakedNormals() {}
}
