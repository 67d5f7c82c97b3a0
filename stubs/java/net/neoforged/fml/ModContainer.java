// Stand-in for NeoForge FML's ModContainer: a loaded mod, by its id.
package net.neoforged.fml;

public class ModContainer {
    private final String modId;

    public ModContainer(String modId) { this.modId = modId; }
}
