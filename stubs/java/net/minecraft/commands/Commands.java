// Stand-in for Minecraft's Commands: the server's commands; it keeps those performed, in order (none is carried out).
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;

public class Commands {
    private final List<String> performed = new ArrayList<>();

    public void performPrefixedCommand(CommandSourceStack source, String command) { performed.add(command); }

    public List<String> performed() { return performed; }
}
