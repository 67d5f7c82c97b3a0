// Stand-in for Forge FML's FMLPaths: the game directory the start was given and its config folder.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    /** Set by the start. */
    public static Path gameDir;

    public Path get() { return this == GAMEDIR ? gameDir : gameDir.resolve("config"); }
}
