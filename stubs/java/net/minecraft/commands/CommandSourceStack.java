// Stand-in for Minecraft's CommandSourceStack: who a command runs as (the server), where, and whether it reports.
package net.minecraft.commands;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    public CommandSourceStack withLevel(ServerLevel level) { return this; }

    public CommandSourceStack withSuppressedOutput() { return this; }

    public CommandSourceStack withPosition(Vec3 position) { return this; }
}
