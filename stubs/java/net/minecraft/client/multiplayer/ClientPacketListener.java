// Stand-in for Minecraft's ClientPacketListener: the client's connection to its server; it keeps the commands sent over it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
    private final List<String> commands = new ArrayList<>();

    public void sendCommand(String command) { commands.add(command); }

    /** The commands sent so far, in order, without their slash. */
    public List<String> commands() { return commands; }
}
