// Stand-in for Minecraft's ServerLevel: a level on the server.
package net.minecraft.server.level;

import java.util.function.BooleanSupplier;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;

public class ServerLevel extends Level implements WorldGenLevel {
    /** An empty level of its own, as a test or a tool makes it. */
    public ServerLevel() { super(false); }

    public void tick(BooleanSupplier haveTime) { tickBlocks(3); }
}
