/*
 * Developer probes are driven by chat text: register wires the chat, end-of-tick and screen-open
 * hooks, and heard tests each incoming line against every pattern in turn, so one line can start
 * several probes. Probes that touch the integrated server are queued with server.execute, so their
 * work and output happen later on the server thread. VIEW and screen captures are deferred: heard
 * or the screen hook arm a countdown in static fields, and tick counts it down and grabs the
 * frame. Nothing here runs without a chat line, except HUD hiding and logging of each screen that
 * opens.
 */
package dev.melvalor.client;

import dev.melvalor.platform.ClientEvents;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.core.BlockPos;

import org.lwjgl.glfw.GLFW;

/**
 * Dev-only client hooks driven by chat lines: view screenshots, light, mob and Distant Horizons probes,
 * line-of-sight and collision checks, saves and scale runs on the integrated server.
 */
final class DevShots {

    /**
     * Capture the current view after DELAY ticks, saved under the captured name.
     */
    private static final Pattern VIEW = Pattern.compile("VIEW ([A-Za-z0-9_]+)");
    // Print client and server light, block state and biome at a coordinate.
    private static final Pattern LIGHT = Pattern.compile("LIGHT (-?[0-9]+) (-?[0-9]+) (-?[0-9]+)");
    // Ask Distant Horizons for one column's data directly and print the raw payload, no screenshot.
    private static final Pattern DHCOL = Pattern.compile("DHCOL (-?[0-9]+) (-?[0-9]+)");
    // Tally loaded mobs within a horizontal radius around the player, printed with the player's coordinates.
    private static final Pattern MOBS = Pattern.compile("MOBS ([0-9]+)");
    // Save everything on the integrated server now; the result prints once the save returns.
    private static final Pattern SAVE = Pattern.compile("\\bSAVE\\b");
    // Check line of sight from every skeleton to every armour stand within a radius of the player.
    private static final Pattern SIGHT = Pattern.compile("SIGHT ([0-9]+)");
    // Cast one collider ray through the server's overworld and print what it hits.
    private static final Pattern CLIP = Pattern.compile(
            "CLIP (-?[0-9.]+) (-?[0-9.]+) (-?[0-9.]+) (-?[0-9.]+) (-?[0-9.]+) (-?[0-9.]+)");
    // Run DevScale on the server thread at a centre, with a half-size and a step.
    private static final Pattern SCALE = Pattern.compile("SCALE (-?[0-9]+) (-?[0-9]+) ([0-9]+) ([0-9]+)");
    private static final int DELAY = 100; // ticks before a requested view is shot
    /**
     * Name of the view waiting to be shot; a second VIEW before the shot replaces it.
     */
    private static String pending;
    /**
     * -1 means idle; VIEW sets it to DELAY and tick shoots when it counts down to 0.
     */
    private static int countdown = -1;
    // Simple class name of a screen to screenshot once and then close.
    private static final String SCREEN = System.getProperty("melvalor.devshots.screen");
    /**
     * -1 means idle, 40 on a matching screen open; it reaches 0 at the shot, then -1 on the next
     * tick, so a later opening of the same screen arms it again.
     */
    private static int screenCountdown = -1;

    private DevShots() {
    }

    /**
     * Adds the chat, end-of-tick and screen-open listeners to the shared ClientEvents lists.
     */
    static void register() {
        // Only the plain text of the message is matched, so formatting does not affect the
        // patterns.
        ClientEvents.MESSAGE.add(message -> heard(message.getString()));
        ClientEvents.END_TICK.add(DevShots::tick);
        // Log every screen that opens.
        ClientEvents.SCREEN_INIT.add((mc, screen) -> {
            String title = screen.getTitle().getString();
            System.out.println("DEVSHOT screen " + screen.getClass().getSimpleName() + ": " + title);
            // When the property is unset, SCREEN is null and equals never matches, so no screen is
            // shot; an armed countdown is not restarted by another opening.
            if (screen.getClass().getSimpleName().equals(SCREEN) && screenCountdown < 0) {
                screenCountdown = 40;
            }
            // A screen counts as the warning by its class or by a title containing "experimental"
            // in any case.
            if (screen instanceof net.minecraft.client.gui.screens.worldselection.ConfirmExperimentalFeaturesScreen
                    || title.toLowerCase().contains("experimental")) {
                // Press the first confirming button so an unattended run gets past the warning.
                Widgets.of(screen).stream()
                        .filter(w -> w instanceof Button
                                && w.getMessage().getString().matches("(?i)proceed|yes|continue|i know what i'm doing!?"))
                        .findFirst()
                        .ifPresent(w -> {
                            System.out.println("DEVSHOT proceeding past " + title);
                            ((Button) w).onPress(new KeyEvent(GLFW.GLFW_KEY_ENTER, 0, 0));
                        });
            }
        });
    }

    /**
     * Every matcher uses find, so a command may sit anywhere in the line, after a chat prefix for
     * example.
     */
    private static void heard(String line) {
        Matcher l = LIGHT.matcher(line);
        if (l.find()) {
            light(new BlockPos(Integer.parseInt(l.group(1)), Integer.parseInt(l.group(2)),
                    Integer.parseInt(l.group(3))));
        }
        Matcher d = DHCOL.matcher(line);
        if (d.find()) {
            dhColumn(Integer.parseInt(d.group(1)), Integer.parseInt(d.group(2)));
        }
        // The word boundaries keep SAVE from firing inside a longer word such as SAVED.
        if (SAVE.matcher(line).find()) {
            // No save happens on a dedicated server connection; the log line still records that
            // one was asked for.
            var server = Minecraft.getInstance().getSingleplayerServer();
            System.out.println("DEVSAVE asked, server " + (server != null));
            if (server != null) {
                server.execute(() -> {
                    try {
                        // Prints whatever saveEverything returns; a runtime failure is caught here
                        // so it does not escape into the server thread's task loop.
                        System.out.println("DEVSAVE " + server.saveEverything(false, true, true));
                    } catch (RuntimeException e) {
                        System.out.println("DEVSAVE failed: " + e);
                    }
                });
            }
        }
        Matcher scale = SCALE.matcher(line);
        if (scale.find()) {
            var server = Minecraft.getInstance().getSingleplayerServer();
            if (server != null) {
                // Parsing happens on the client thread, before the task is queued; the lambda
                // captures the parsed ints.
                int x = Integer.parseInt(scale.group(1));
                int z = Integer.parseInt(scale.group(2));
                int half = Integer.parseInt(scale.group(3));
                int step = Integer.parseInt(scale.group(4));
                server.execute(() -> DevScale.run(server, x, z, half, step));
            }
        }
        Matcher sight = SIGHT.matcher(line);
        if (sight.find()) {
            sight(Integer.parseInt(sight.group(1)));
        }
        Matcher clip = CLIP.matcher(line);
        if (clip.find()) {
            double[] v = new double[6];
            for (int i = 0; i < 6; i++) {
                v[i] = Double.parseDouble(clip.group(i + 1));
            }
            clip(new net.minecraft.world.phys.Vec3(v[0], v[1], v[2]), new net.minecraft.world.phys.Vec3(v[3], v[4], v[5]));
        }
        Matcher mobs = MOBS.matcher(line);
        if (mobs.find()) {
            mobs(Integer.parseInt(mobs.group(1)));
        }
        Matcher m = VIEW.matcher(line);
        if (m.find()) {
            pending = m.group(1);
            countdown = DELAY;
        }
    }

    /**
     * Everything goes through reflection, so no Distant Horizons type is needed at compile time;
     * when the mod is absent Class.forName throws and the catch prints the failure.
     */
    private static void dhColumn(int x, int z) {
        try {
            Class<?> delayed = Class.forName("com.seibel.distanthorizons.api.DhApi$Delayed");
            // The terrain repository and world proxy are static fields, read with a null receiver.
            Object repo = delayed.getField("terrainRepo").get(null);
            Object proxy = delayed.getField("worldProxy").get(null);
            Class<?> proxyType = Class.forName("com.seibel.distanthorizons.api.interfaces.world.IDhApiWorldProxy");
            Object level = proxyType.getMethod("getSinglePlayerLevel").invoke(proxy);

            Class<?> repoType = Class.forName("com.seibel.distanthorizons.api.interfaces.data.IDhApiTerrainDataRepo");
            Method column = null;
            // The last public method with this name and four parameters wins; if there is none,
            // column stays null and the invoke below throws, which the catch reports.
            for (Method m : repoType.getMethods()) {
                if (m.getName().equals("getColumnDataAtBlockPos") && m.getParameterCount() == 4) {
                    column = m;
                }
            }
            Object cache = repoType.getMethod("createSoftCache").invoke(repo);
            Object result = column.invoke(repo, level, x, z, cache);
            // The result's success, message and payload are public fields read by name.
            Object payload = result.getClass().getField("payload").get(result);

            StringBuilder s = new StringBuilder("DEVDH " + x + ", " + z + ": "
                    + result.getClass().getField("success").get(result) + " "
                    + result.getClass().getField("message").get(result));
            // Only an array payload is broken up, one " | " entry per element; any other payload
            // is left out.
            if (payload instanceof Object[] points) {
                for (Object p : points) {
                    s.append(" | ").append(p);
                }
            }
            System.out.println(s);
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.out.println("DEVDH " + x + ", " + z + " failed: " + e);
        }
    }

    /**
     * Prints one line per skeleton and armour stand pair, so 3 skeletons and 4 stands give 12
     * lines.
     */
    private static void sight(int r) {
        Minecraft mc = Minecraft.getInstance();
        var server = mc.getSingleplayerServer();
        if (server == null || mc.player == null) {
                return;
            }
            // The player position is read on the client thread and captured, so the server task
            // filters around where the player stood when the command was heard.
            net.minecraft.world.phys.Vec3 at = mc.player.position();
            server.execute(() -> {
                java.util.List<net.minecraft.world.entity.LivingEntity> eyes = new java.util.ArrayList<>();
                java.util.List<net.minecraft.world.entity.LivingEntity> stands = new java.util.ArrayList<>();
                for (net.minecraft.world.entity.Entity e : server.overworld().getAllEntities()) {
                    // The radius is horizontal only; an entity 10 east and 12 south is 15.6 away
                    // and passes r 16 whatever its height.
                    if (Math.hypot(e.getX() - at.x, e.getZ() - at.z) > r) {
                        continue;
                    }
                    if (!(e instanceof net.minecraft.world.entity.LivingEntity living)) {
                        continue;
                    }
                    // Types are matched by registry path alone, so the namespace is ignored.
                    String kind = net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath();
                    if (kind.equals("skeleton")) {
                        eyes.add(living);
                    } else if (kind.equals("armor_stand")) {
                        stands.add(living);
                    }
                }
                // Sorting by z, then x gives the same pair order on each run over the same layout.
                java.util.Comparator<net.minecraft.world.entity.LivingEntity> order =
                        java.util.Comparator.<net.minecraft.world.entity.LivingEntity>comparingDouble(e -> e.getZ())
                                .thenComparingDouble(net.minecraft.world.entity.LivingEntity::getX);
                eyes.sort(order);
                stands.sort(order);
                for (net.minecraft.world.entity.LivingEntity s : eyes) {
                    for (net.minecraft.world.entity.LivingEntity t : stands) {
                        System.out.printf(java.util.Locale.ROOT,
                                "DEVSIGHT skeleton %.2f %.3f %.2f -> stand %.2f %.3f %.2f: %s%n",
                                s.getX(), s.getY(), s.getZ(), t.getX(), t.getY(), t.getZ(),
                                s.hasLineOfSight(t) ? "SEES" : "blocked");
                    }
                }
            });
    }

    private static void clip(net.minecraft.world.phys.Vec3 from, net.minecraft.world.phys.Vec3 to) {
        var server = Minecraft.getInstance().getSingleplayerServer();
        if (server == null) {
            return;
        }
        server.execute(() -> {
            net.minecraft.server.level.ServerLevel level = server.overworld();
            // COLLIDER shapes with Fluid.NONE let the ray pass through water, and the empty
            // collision context ties the cast to no entity.
            net.minecraft.world.phys.BlockHitResult hit = level.clip(new net.minecraft.world.level.ClipContext(from, to,
                    net.minecraft.world.level.ClipContext.Block.COLLIDER,
                    net.minecraft.world.level.ClipContext.Fluid.NONE,
                    net.minecraft.world.phys.shapes.CollisionContext.empty()));
            // Locale.ROOT keeps decimal points in the vectors regardless of the system locale.
            System.out.printf(java.util.Locale.ROOT, "DEVCLIP %s -> %s: %s%n", from, to,
                    hit.getType() == net.minecraft.world.phys.HitResult.Type.MISS ? "MISS"
                            : "HIT " + level.getBlockState(hit.getBlockPos()) + " at " + hit.getBlockPos().toShortString()
                                    + " " + hit.getLocation());
        });
    }

    private static void mobs(int r) {
        Minecraft mc = Minecraft.getInstance();
        var server = mc.getSingleplayerServer();
        if (server == null || mc.player == null) {
            return;
        }
        net.minecraft.world.phys.Vec3 at = mc.player.position();
        server.execute(() -> {
            net.minecraft.server.level.ServerLevel level = server.overworld();
            java.util.Map<String, Integer> counts = new java.util.TreeMap<>();
            for (net.minecraft.world.entity.Entity e : level.getAllEntities()) {
                // Only Mob instances count, so players and armour stands are left out.
                if (e instanceof net.minecraft.world.entity.Mob
                        && Math.hypot(e.getX() - at.x, e.getZ() - at.z) <= r) {
                    // The key is the full namespaced identifier, and the TreeMap prints the types
                    // in sorted order.
                    counts.merge(
                            net.minecraft.core.registries.BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).toString(),
                            1, Integer::sum);
                }
            }
            // The cast truncates toward zero, so an x of -3.7 prints as -3.
            System.out.println("DEVMOBS " + (int) at.x + " " + (int) at.z + " r " + r + ": " + counts);
        });
    }

    /**
     * Runs on the calling thread and reads the client level and, when present, the server
     * overworld directly, printing both sides' sky light at the block and the one above it.
     */
    private static void light(BlockPos pos) {
        Minecraft mc = Minecraft.getInstance();
        StringBuilder s = new StringBuilder("DEVLIGHT " + pos.toShortString());
        if (mc.level != null) {
            s.append(" client sky ").append(mc.level.getBrightness(net.minecraft.world.level.LightLayer.SKY, pos))
                    .append(" block ").append(mc.level.getBrightness(net.minecraft.world.level.LightLayer.BLOCK, pos))
                    .append(" above sky ").append(mc.level.getBrightness(net.minecraft.world.level.LightLayer.SKY, pos.above()))
                    .append(" state ").append(mc.level.getBlockState(pos))
                    .append(" biome ").append(mc.level.getBiome(pos).unwrapKey()
                            .map(k -> k.identifier().toString()).orElse("?"));
        }
        var server = mc.getSingleplayerServer();
        if (server != null) {
            // The server side always reads the overworld, whatever dimension the player is in.
            net.minecraft.server.level.ServerLevel level = server.overworld();
            s.append(" | server sky ").append(level.getBrightness(net.minecraft.world.level.LightLayer.SKY, pos))
                    .append(" above ").append(level.getBrightness(net.minecraft.world.level.LightLayer.SKY, pos.above()));
        }
        System.out.println(s);
    }

    private static void tick(Minecraft mc) {
        // Checked every tick, so the HUD stays hidden in shots even if it is shown again.
        if (mc.level != null && !mc.gui.hud.isHidden()) {
            mc.gui.hud.toggle();
        }
        // The shot waits for the countdown to hit exactly 0 and skips if the screen has already
        // closed; the screen is closed only after the grab.
        if (screenCountdown >= 0 && --screenCountdown == 0 && mc.gui.screen() != null) {
            Screenshot.grab(mc.gameDirectory, "screen_" + SCREEN + ".png", mc.gameRenderer.mainRenderTarget(), 1, c -> {
            });
            System.out.println("DEVSHOT shot screen " + SCREEN);
            mc.gui.screen().onClose();
        }
        // With countdown 100 the first 99 ticks return here and the 100th falls through to shoot.
        if (countdown < 0 || --countdown > 0) {
            return;
        }
        // Reset before the grab so the same view is shot only once.
        countdown = -1;
        String name = "view_" + pending + ".png";
        Screenshot.grab(mc.gameDirectory, name, mc.gameRenderer.mainRenderTarget(), 1, c -> {
        });
        System.out.println("DEVSHOT " + name);
    }
}
