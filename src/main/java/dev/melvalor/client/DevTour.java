package dev.melvalor.client;

import dev.melvalor.platform.ClientEvents;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Screenshot;

/**
 * Tour a world from a flag file: run setup commands, teleport to each listed view, screenshot it, then quit.
 *
 * Opt-in by flag file, so normal play never moves the camera.
 */
final class DevTour {

    // Ticks before the first view when delayed commands are queued.
    private static final int SETTLE = 200;

    private static final java.util.List<String> commands = new java.util.ArrayList<>();
    private static final java.util.List<String> later = new java.util.ArrayList<>();
    private static final java.util.List<String[]> views = new java.util.ArrayList<>();
    private static int tick;
    private static int view;

    private DevTour() {
    }

    /**
     * Returns true whenever the flag file exists, even if it cannot be read. Lines parsed before a
     * failure are kept. A view line is a name, then x y z and two rotations for tp, or cmd
     * followed by a command.
     */
    static boolean wanted(Path gameDir) {
        Path flag = gameDir.resolve("devtour.flag");
        if (!Files.exists(flag)) {
            return false;
        }
        try {
            for (String line : Files.readAllLines(flag, StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.startsWith("!/")) {
                    later.add(line.substring(2));
                } else if (line.startsWith("/")) {
                    commands.add(line.substring(1));
                } else if (line.equals("keepmode")) {
                    keepMode = true;
                } else if (!line.isEmpty() && !line.startsWith("#")) {
                    views.add(line.split("\\s+"));
                }
            }
        } catch (Exception e) {
            System.out.println("DEVTOUR flag unreadable: " + e);
        }
        return true;
    }

    static void register() {
        ClientEvents.END_TICK.add(DevTour::tick);
    }

    // Keep the current game mode instead of switching to spectator.
    private static boolean keepMode;

    private static void tick(net.minecraft.client.Minecraft mc) {
        if (mc.player == null || mc.gui.screen() != null) {
            return;
        }
        // Advances only in a world with no screen open, so menus pause the whole schedule.
        tick++;
        if (tick == 60) {
            // Set up the world once the player has been in it for a moment.
            if (!keepMode) {
                mc.player.connection.sendCommand("gamemode spectator");
            }
            mc.player.connection.sendCommand("time set noon");
            mc.player.connection.sendCommand("weather clear");
            mc.player.connection.sendCommand("gamerule advance_time false");
            for (String c : commands) {
                mc.player.connection.sendCommand(c);
            }
        }
        // With delayed commands, the first view waits until tick 200, 40 ticks after those
        // commands go out at 160. Without them, it starts at 80.
        int start = later.isEmpty() ? 80 : SETTLE;
        if (tick == 160) {
            // Delayed commands from "!/" lines.
            for (String c : later) {
                mc.player.connection.sendCommand(c);
            }
        }
        if (tick < start) {
            return;
        }
        // Each entry gets a 200-tick slot. With start at 200, the second view teleports at 400 and
        // is shot at 599, 199 ticks after the teleport.
        int t = tick - start;
        int k = t / 200;
        // Quits the game once every slot has passed. An empty list quits at start.
        if (k >= views.size()) {
            mc.stop();
            return;
        }
        String[] v = views.get(k);
        // A cmd entry still takes a whole slot.
        if (v[0].equals("cmd")) {
            // A command instead of a viewpoint, sent at the start of its slot.
            if (t % 200 == 0) {
                mc.player.connection.sendCommand(String.join(" ", java.util.Arrays.copyOfRange(v, 1, v.length)));
            }
            return;
        }
        if (t % 200 == 0) {
            mc.player.connection.sendCommand("tp @s " + v[1] + " " + v[2] + " " + v[3] + " " + v[4] + " " + v[5]);
            System.out.println("DEVTOUR at " + String.join(" ", v));
        }
        if (t % 200 == 199) {
            Screenshot.grab(mc.gameDirectory, "tour_" + v[0] + ".png", mc.gameRenderer.mainRenderTarget(), 1, c -> {});
            System.out.println("DEVTOUR shot " + v[0]);
        }
    }
}
