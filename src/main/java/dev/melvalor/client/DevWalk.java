package dev.melvalor.client;

import dev.melvalor.platform.ClientEvents;
import dev.melvalor.platform.Events;
import dev.melvalor.platform.Platform;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Walk the player on held movement keys and report what the walk was like: distance, rise, stops,
 * lost sprints and airborne ticks.
 *
 * A walk is started by a chat line naming it, a yaw and a number of ticks. A flag file can also script
 * a whole route of walks and commands; the script and damage logging only run when that file exists.
 */
final class DevWalk {

    /**
     * Captures the name, the yaw in degrees, and the number of ticks to hold forward. The yaw may
     * be negative or fractional.
     */
    private static final Pattern WALK = Pattern.compile(
            "WALK ([A-Za-z0-9_]+) (-?[0-9.]+) ([0-9]+)");
    private static String name;
    private static float yaw;
    /**
     * -1 means no walk is running, and press and record then do nothing.
     */
    private static int left = -1;
    private static int ticks;
    private static int stops;
    private static int sprintLost;
    private static int airborne;
    private static boolean wasSprinting;
    private static net.minecraft.world.phys.Vec3 start;
    // Route lines from the flag file: lines starting with "/" are commands, the rest are walks.
    private static final java.util.List<String> script = new java.util.ArrayList<>();
    private static int scriptTick;
    private static int line;
    private static int pause;

    private DevWalk() {
    }

    static void register() {
        Path flag = Platform.get().gameDir().resolve("devwalk.flag");
        if (Files.exists(flag)) {
            try {
                for (String l : Files.readAllLines(flag, StandardCharsets.UTF_8)) {
                    if (!l.isBlank() && !l.trim().startsWith("#")) {
                        script.add(l.trim());
                    }
                }
            } catch (Exception e) {
                System.out.println("DEVWALK flag unreadable: " + e);
            }
            // Run the script one line at a time, waiting for each walk to finish. It runs ahead of press, so
            // a walk it starts is held from that tick on, as one heard in the chat is.
            ClientEvents.START_TICK.add(DevWalk::script);
            // Log every hit a player takes on the server, with where they stood.
            Events.AFTER_DAMAGE.add((entity, source, taken) -> {
                // Logs the current walk name, which is null before the first walk.
                if (entity instanceof net.minecraft.server.level.ServerPlayer p) {
                    System.out.printf("DEVHURT %s by %s %.1f at %.3f %.4f %.3f fall %.2f ground %b feet %s eye %s%n",
                            name, source.getMsgId(), taken, p.getX(), p.getY(), p.getZ(),
                            p.fallDistance, p.onGround(),
                            p.level().getBlockState(p.blockPosition()),
                            p.level().getBlockState(net.minecraft.core.BlockPos.containing(p.getEyePosition())));
                }
            });
        }
        ClientEvents.MESSAGE.add(message -> heard(message.getString()));
        // Keys are set before the tick reads them, and the position is recorded after the tick moved the player.
        ClientEvents.START_TICK.add(DevWalk::press);
        ClientEvents.END_TICK.add(DevWalk::record);
    }

    private static void script(net.minecraft.client.Minecraft mc) {
        // The 100-tick warm-up counts only ticks in a world with no screen open. No line runs
        // while a walk is in progress.
        if (mc.player == null || mc.gui.screen() != null || ++scriptTick < 100 || left >= 0) {
            return;
        }
        if (pause > 0) {
            pause--;
            return;
        }
        if (line >= script.size()) {
            System.out.println("DEVWALK script done");
            mc.stop();
            return;
        }
        String l = script.get(line++);
        if (l.startsWith("/")) {
            mc.player.connection.sendCommand(l.substring(1));
            // Let the command take effect before the next line.
            pause = 20;
        } else {
            // A walk line must be name, yaw and ticks. One that does not match starts nothing, and
            // the next line runs on the next tick.
            heard("WALK " + l);
        }
    }

    private static void heard(String line) {
        Matcher m = WALK.matcher(line);
        if (m.find()) {
            float y;
            int n;
            try {
                y = Float.parseFloat(m.group(2));
                n = Integer.parseInt(m.group(3));
            } catch (NumberFormatException e) {
                // A yaw of several dots or a tick count past int starts nothing.
                return;
            }
            name = m.group(1);
            yaw = y;
            left = n;
            airborne = 0;
            sprintLost = 0;
            stops = 0;
            ticks = 0;
            wasSprinting = false;
            // Cleared so record takes the first position after the walk begins.
            start = null;
        }
    }

    // Decide the held keys before the tick that reads them.
    private static void press(net.minecraft.client.Minecraft mc) {
        net.minecraft.client.player.LocalPlayer player = mc.player;
        if (left < 0 || player == null) {
            return;
        }
        // Set on every tick, so mouse movement cannot turn the walk.
        player.setYRot(yaw);
        player.setXRot(0.0f);
        // Keys are released once left reaches 0. WALK a 90 3 holds them for three ticks and
        // reports on the fourth, after one released tick.
        boolean on = left > 0;
        // Hold forward and sprint while ticks remain; release them on the last one.
        mc.options.keyUp.setDown(on);
        mc.options.keySprint.setDown(on);
    }

    // Measure after the tick has carried us, so each position is one the player actually stood in.
    private static void record(net.minecraft.client.Minecraft mc) {
        net.minecraft.client.player.LocalPlayer player = mc.player;
        if (left < 0 || player == null) {
            return;
        }
        net.minecraft.world.phys.Vec3 p = player.position();
        if (start == null) {
            // Taken after the first held tick has already moved the player, so that tick's
            // movement is not in the distance.
            start = p;
        }
        if (left == 0) {
            // Measures horizontal distance only. Rose is the height change and is negative when
            // the walk ends lower.
            double run = Math.hypot(p.x - start.x, p.z - start.z);
            System.out.printf("DEVWALK %s done: %d ticks, %.1f blocks, rose %.1f, %d stops, sprint lost %d times, airborne %d ticks%n",
                    name, ticks, run, p.y - start.y, stops, sprintLost, airborne);
            left = -1;
            return;
        }
        left--;
        ticks++;
        // A collision flagged as minor does not count as a stop.
        if (player.horizontalCollision && !player.minorHorizontalCollision) {
            stops++;
            System.out.printf("DEVWALK %s stop at %.3f %.4f %.3f (ground %b)%n",
                    name, p.x, p.y, p.z, player.onGround());
        }
        if (!player.onGround()) {
            airborne++;
        }
        // Counts each change from sprinting to not sprinting between consecutive ticks.
        if (wasSprinting && !player.isSprinting()) {
            sprintLost++;
        }
        wasSprinting = player.isSprinting();
    }
}
