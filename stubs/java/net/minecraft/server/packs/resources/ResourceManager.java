// Stand-in for Minecraft's ResourceManager: the packs' files, read from <root>/<namespace>/<path> on the classpath.
package net.minecraft.server.packs.resources;

import java.util.Optional;

import net.minecraft.resources.Identifier;

public class ResourceManager {
    private final String root;

    public ResourceManager(String root) {
        this.root = root;
    }

    public Optional<Resource> getResource(Identifier id) {
        return Optional.ofNullable(ResourceManager.class.getClassLoader()
                .getResource(root + "/" + id.getNamespace() + "/" + id.getPath())).map(Resource::new);
    }
}
