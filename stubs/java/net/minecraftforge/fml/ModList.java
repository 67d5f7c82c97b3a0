// Stand-in for Forge FML's ModList: the mods that were loaded, and those that only stand in here, named in the stubs.mods property.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    /** The loaded mods' ids, filled by the start. */
    public final Set<String> ids = new LinkedHashSet<>();

    public static ModList get() { return INSTANCE; }

    /** A loaded mod, or one named in stubs.mods (comma-separated), as the other loaders' stand-ins read it. */
    public boolean isLoaded(String modId) {
        return ids.contains(modId) || List.of(System.getProperty("stubs.mods", "").split(",")).contains(modId);
    }
}
