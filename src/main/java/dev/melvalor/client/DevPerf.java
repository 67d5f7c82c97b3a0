package dev.melvalor.client;

import dev.melvalor.compat.LodFeedStats;
import dev.melvalor.world.Profile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.InactivityFpsLimit;
import net.sprezmods.farview.FarKeys;
import net.sprezmods.farview.FarView;

/**
 * Flying, panning, fill and prebuild benchmarks at any renderer, driven by {@code devperf.flag}
 * in the game directory, logging client-tick hitches, frame pacing (average, low, median, jank),
 * server ticks and the probe's own phase timings, and collecting them into one JSON result.
 * <p>
 * A live-tuning schedule comes from the {@code sprezfarview.devTune} system property:
 * comma-separated {@code N:command} steps fire the dev key with {@code command} at second
 * {@code N}, or take a screenshot for {@code N:shot=name}. Everything rides on
 * {@link #register()}.
 */
public final class DevPerf {
    /**
     * FLY flies ahead, PAN turns in place, FILL waits for the LOD fill, PREGEN runs the
     * prebuilder.
     */
    private enum Mode { FLY, PAN, FILL, PREGEN }
    private static Mode mode = Mode.FLY;
    private static int seconds = 60;
    private static int speed = 4;
    private static int distance = 12;
    private static int settle;
    private static int height = 80;
    private static int pitch = 10;
    private static int idle = 20;
    // The LOD distance the run used, recorded in the result.
    private static int lod;
    // Teleport to this x y z (lifted by height) rather than wherever the save left the player.
    private static int[] at;
    /** PREGEN: the radii handed to the prebuilder. */
    private static int[] radii = {256};
    /** Seconds after start to drop a screenshot at. */
    private static int[] shots = new int[0];
    /** Live-tuning schedule, parsed once from the sprezfarview.devTune property: second to command text. */
    private static final List<String[]> TUNE = new ArrayList<>();
    static {
        for (String step : System.getProperty("sprezfarview.devTune", "").split(",")) {
            // The limit of 2 keeps any further colons inside the command. Steps without a colon,
            // including the empty default, are dropped.
            if (step.contains(":")) TUNE.add(step.split(":", 2));
        }
    }
    /** Highest tuning second fired so far, so FILL waits for late commands rather than ending early. */
    private static int tuneDone;
    private static String label = "run";
    /** File under the game directory to write the result JSON to. */
    private static String out;
    /** Keep the current facing when lifting the player, rather than turning to the run's
     *  fixed yaw and pitch. */
    private static boolean keepView;
    // Client ticks counted while the player is in and no other screen is open.
    private static int tick;
    // Ticks the timed span starts and ends at, derived from settle and seconds.
    private static int start = 120, end;
    private static long lastTick;
    /**
     * Nanoseconds between counted client ticks in the span.
     */
    private static final List<Long> gaps = new ArrayList<>();
    /**
     * Nanoseconds between frames in the span.
     */
    private static final List<Long> frames = new ArrayList<>();
    /** Server tick durations, the health of the world model feeding everything above.
     *  Synchronized: the server thread fills it, the report reads it. */
    private static final List<Long> serverTicks = java.util.Collections.synchronizedList(new ArrayList<>());
    private static long lastFrame;
    private static final List<long[]> slow = new ArrayList<>();
    /**
     * Frame rate read once a second.
     */
    private static final List<Integer> fps = new ArrayList<>();
    /** Loaded chunks in a row ahead of the player, sampled each second. */
    private static final List<Integer> ahead = new ArrayList<>();
    /** The chunks per tick the client asks of the server, sampled each second. */
    private static final List<Float> asked = new ArrayList<>();
    /** Screenshot files this run dropped, so the result names what there is to look at. */
    private static final List<String> saved = new ArrayList<>();
    /** Chunks the client loaded during the timed span, counted the same way on every mod. */
    private static int chunksIn;
    /**
     * Written on the server thread at tick start and read there at tick end. Volatile so the
     * client-thread fields it sits among stay visible across threads.
     */
    private static volatile long serverStart;
    /**
     * The client, render and server threads all read this. Volatile so they see the span open and
     * close.
     */
    private static volatile boolean measuring;
    private static long joinNanos;
    private static long startNanos;
    private static int oldDistance;
    private static InactivityFpsLimit oldInactivity;

    private DevPerf() {}

    /** True if the flag file exists; its settings are read into the run. */
    public static boolean wanted(Path gameDir) {
        Path flag = gameDir.resolve("devperf.flag");
        // Without the flag, no setting is touched and the run never registers.
        if (!Files.exists(flag)) return false;
        try {
            // A token with no "=" is positional: seconds, speed, render distance.
            int positional = 0;
            // An empty file trims to a single empty token, which the next line skips.
            for (String t : Files.readString(flag).trim().split("\\s+")) {
                if (t.isEmpty()) continue;
                int eq = t.indexOf('=');
                if (eq < 0) {
                    int v = Integer.parseInt(t);
                    // Only the first three positional tokens count; later ones are ignored.
                    switch (positional++) {
                        case 0 -> seconds = v;
                        case 1 -> speed = v;
                        case 2 -> distance = v;
                        default -> {}
                    }
                    continue;
                }
                String key = t.substring(0, eq), value = t.substring(eq + 1);
                switch (key) {
                    case "mode" -> mode = Mode.valueOf(value.toUpperCase(java.util.Locale.ROOT));
                    // Three values are expected; x, y and z are read by index at tick 60.
                    case "at" -> at = ints(value);
                    case "height" -> height = Integer.parseInt(value);
                    case "pitch" -> pitch = Integer.parseInt(value);
                    case "settle" -> settle = Integer.parseInt(value);
                    case "idle" -> idle = Integer.parseInt(value);
                    case "lod" -> lod = Integer.parseInt(value);
                    case "radius" -> radii = ints(value);
                    case "shots" -> shots = ints(value);
                    case "label" -> label = value;
                    case "out" -> out = value;
                    // Any value other than "keep" turns keeping the view off.
                    case "view" -> keepView = value.equals("keep");
                    default -> System.out.println("DEVPERF unknown setting " + t);
                }
            }
        } catch (Exception e) {
            // A half-written flag must not take the benchmark down: say so, and run with what was read.
            System.out.println("DEVPERF flag unreadable, using what was read: " + e);
        }
        // Twenty ticks to the second, after 120 ticks that leave room for the setup at tick 60 and
        // the flight start at tick 80. With settle 0 and seconds 60 the span runs from tick 120 to
        // tick 1320. This runs even when the flag was only partly read.
        start = 120 + settle * 20; end = start + seconds * 20;
        return true;
    }

    private static int[] ints(String csv) {
        return java.util.Arrays.stream(csv.split(",")).mapToInt(Integer::parseInt).toArray();
    }

    public static void register() {
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents.END_CLIENT_TICK.register(DevPerf::tick);
        net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientChunkEvents.CHUNK_LOAD.register((level, chunk) -> {
            if (measuring) chunksIn++;
        });
        net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents.END_MAIN.register((context) -> {
            // Frame time on the render thread, timed at the end of the main pass; frames over
            // 25 ms are also kept with their wall-clock time.
            long now = System.nanoTime();
            // The first frame has no predecessor. lastFrame is kept up to date outside the span,
            // so the first timed frame is measured from the last untimed one.
            if (measuring && lastFrame != 0) {
                frames.add(now - lastFrame);
                // 25 ms is 40 fps. The list stops at 500 entries, so a bad run can't grow it
                // without bound. Each entry holds wall-clock ms and then frame nanoseconds.
                if (now - lastFrame > 25_000_000L && slow.size() < 500)
                    slow.add(new long[]{System.currentTimeMillis(), now - lastFrame});
            }
            lastFrame = now;
        });
        // Only the server thread writes this, so each tick's end pairs with its own start.
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.START_SERVER_TICK.register(s -> serverStart = System.nanoTime());
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.register(s -> {
            if (measuring) {
                serverTicks.add(System.nanoTime() - serverStart);
                // The prebuilder only advances while the timed span runs.
                if (mode == Mode.PREGEN) DevPregen.tick(s);
            }
        });
    }

    private static void tick(net.minecraft.client.Minecraft mc) {
        var p = mc.player;
        // Skip while out of the world or behind any screen other than the tuning one.
        if (p == null || (mc.gui.screen() != null && !FarKeys.tuning(mc.gui.screen()))) return;
        tick++;
        long now = System.nanoTime();
        // The first counted tick marks arrival in the world. The fill report measures its last
        // feed from here.
        if (tick == 1) joinNanos = now;
        // At the 60th tick: set the render distance, go creative in clear noon weather, and
        // lift the player to the run's height.
        if (tick == 60) {
            // Kept to be restored when the run ends.
            oldDistance = mc.options.renderDistance().get();
            mc.options.renderDistance().set(distance);
            oldInactivity = mc.options.inactivityFpsLimit().get();
        // Only cap the frame rate when minimized, so losing focus doesn't throttle the run.
            mc.options.inactivityFpsLimit().set(net.minecraft.client.InactivityFpsLimit.MINIMIZED);
            // Pushes the changed options to the server, so its view distance follows the new
            // render distance.
            mc.options.broadcastOptions();
            p.connection.sendCommand("gamemode creative");
            p.connection.sendCommand("time set noon");
            p.connection.sendCommand("weather clear");
            // Keep the facing, or go to the given spot, or lift in place; the last two turn to
            // the run's yaw and pitch.
            if (keepView) p.connection.sendCommand(String.format("tp @s ~ ~%d ~ ~ ~", height));
            else if (at != null) p.connection.sendCommand(String.format("tp @s %d %d %d -90 %d",
                at[0], at[1] + height, at[2], pitch));
            else p.connection.sendCommand(String.format("tp @s ~ ~%d ~ -90 %d", height, pitch));
        }
        // Start flying at the asked speed.
        if (tick == 80) {
            p.getAbilities().flying = true;
            // Vanilla flying speed is 0.05, so speed 4 gives 0.2.
            p.getAbilities().setFlyingSpeed(0.05f * speed);
            p.onUpdateAbilities();
        }
        // Start of the timed span.
        if (tick == start) {
            // Resets the gap clock here, so the settling ticks never land in the first gap.
            lastTick = now;
            startNanos = now;
            PerfProbe.start();
            measuring = true;
            logSodiumPages();
            // Start the prebuild around the player's chunk, on the server thread.
            if (mode == Mode.PREGEN) {
                // Read on the client thread, before the hand-off, so the server task gets fixed
                // coordinates.
                int x = p.chunkPosition().x(), z = p.chunkPosition().z();
                mc.getSingleplayerServer().execute(() -> DevPregen.start(
                    mc.getSingleplayerServer(), x, z, radii));
            }
        }
        // Strictly after the start tick, so the first gap is taken at start + 1 and measured from
        // the lastTick set at start.
        boolean running = measuring && tick > start;
        if (running) {
            // Time since the previous client tick.
            gaps.add(now - lastTick);
            // Sampled on absolute ticks, not on t, so samples fall once a second whatever start
            // is.
            if (tick % 20 == 0) {
                fps.add(mc.getFps());
                ahead.add(loadedAhead(mc, p));
                asked.add(chunksAskedFor(mc));
                PerfProbe.sample();
            }
            // Screenshots at the asked seconds after start, the earliest at the first tick.
            int t = tick - start;
            // The span's first tick has t = 1, so a shot at second 0 fires then instead of never.
            for (int s : shots) if (t == Math.max(1, s * 20))
                shoot(mc, s + "s");
            if (mode == Mode.PAN) {
                // One clean rotation across the run, at the run's pitch.
                p.setYRot(-90f + 360f * t / (seconds * 20));
                p.setXRot(pitch);
            }
            // Live tuning: at each scheduled second take a screenshot or fire a dev-key command,
            // and log the resulting status.
            for (String[] step : TUNE) if (t == Math.max(1, Integer.parseInt(step[0]) * 20)) {
                if (step[1].startsWith("shot=")) shoot(mc, step[1].substring(5));
                else FarKeys.dev(step[1]);
                System.out.println("DEVPERF tune " + step[0] + " s " + step[1] + ": " + FarKeys.devStatus());
                // Recorded as the step fires, which lets FILL finish only after the last one.
                tuneDone = Math.max(tuneDone, Integer.parseInt(step[0]));
            }
        }
        // Updated on every counted tick, running or not, so each gap spans exactly one counted
        // tick.
        lastTick = now;
        // FLY holds forward and sprint through the whole timed span.
        boolean flying = mode == Mode.FLY && running;
        // Set on every tick, so the keys are released on the tick the span ends and in other
        // modes.
        mc.options.keyUp.setDown(flying);
        mc.options.keySprint.setDown(flying);
        // Options are restored before the report and the stop, so the game closes with the
        // player's own settings.
        if (running && finished(now)) {
            measuring = false;
            PerfProbe.stop();
            if (mode == Mode.FILL || mode == Mode.PREGEN) shoot(mc, "end");
            mc.options.renderDistance().set(oldDistance);
            mc.options.inactivityFpsLimit().set(oldInactivity);
            mc.options.broadcastOptions();
            report(p, (now - startNanos) / 1e9);
            // Closes the game once the result is out; each flag file gives one run.
            mc.stop();
        }
    }

    /** Whether the run is over: the timed span ran out, or the mode's own end condition is met. */
    private static boolean finished(long now) {
        // The clock limit applies to every mode, even those with their own end condition.
        if (tick >= end) return true;
        return switch (mode) {
            // FILL: with Far View, once it reports the fill complete and the last tuning step
            // has fired; otherwise once sections were fed and the feed has been quiet for idle seconds.
            case FILL -> FarView.wanted()
                ? (!Double.isNaN(FarView.filledSeconds()) && tuneDone >= TUNE.stream()
                    .mapToInt(s -> Integer.parseInt(s[0])).max().orElse(0))
                : (LodFeedStats.sections() > 0
                    && now - Math.max(LodFeedStats.last(), startNanos) > idle * 1_000_000_000L);
            // PREGEN: once the prebuild is done and Voxy has no tasks left.
            case PREGEN -> DevPregen.done() && DevPregen.voxyTasks() == 0;
            default -> false;
        };
    }

    /** Log the names of Sodium's settings pages, if Sodium is there. */
    private static void logSodiumPages() {
        try {
            var config = Class.forName("net.caffeinemc.mods.sodium.client.config.ConfigManager")
                .getField("CONFIG").get(null);
            var mods = (java.util.List<?>) config.getClass().getMethod("getModOptions").invoke(config);
            java.util.List<String> names = new java.util.ArrayList<>();
            for (var m : mods) names.add((String) m.getClass().getMethod("name").invoke(m));
            System.out.println("DEVPERF Sodium settings pages: " + names);
        } catch (ReflectiveOperationException | RuntimeException e) {
            System.out.println("DEVPERF no Sodium settings pages: " + e);
        }
    }

    /** Save a screenshot named after the run label and when it was taken. */
    private static void shoot(net.minecraft.client.Minecraft mc, String when) {
        // The label and moment keep each shot's file name apart within a run.
        String name = "bench_" + label + "_" + when + ".png";
        net.minecraft.client.Screenshot.grab(mc.gameDirectory, name, mc.gameRenderer.mainRenderTarget(),
            1, of -> {});
        saved.add(name);
    }

    /** The fewest loaded chunks in a row toward +x from the player, over five rows around it,
     *  capped at the render distance. */
    private static int loadedAhead(net.minecraft.client.Minecraft mc, net.minecraft.client.player.LocalPlayer p) {
        int cx = p.chunkPosition().x(), cz = p.chunkPosition().z();
        // Starts at the cap, so the result never exceeds the render distance.
        int fewest = distance;
        // The worst of five neighbouring rows, so a single row can't overstate it.
        for (int dz = -2; dz <= 2; dz++) {
            int n = 0;
            while (n < distance && mc.level.getChunkSource().hasChunk(cx + n + 1, cz + dz)) n++;
            fewest = Math.min(fewest, n);
        }
        return fewest;
    }

    /** The client's own estimate of how many chunks the server should send it each tick, read
     *  from ClientPacketListener's batch size calculator. */
    private static float chunksAskedFor(net.minecraft.client.Minecraft mc) {
        try {
            var f = net.minecraft.client.multiplayer.ClientPacketListener.class
                .getDeclaredField("chunkBatchSizeCalculator");
            f.setAccessible(true);
            return ((net.minecraft.client.multiplayer.ChunkBatchSizeCalculator) f
                .get(mc.getConnection())).getDesiredChunksPerTick();
        } catch (ReflectiveOperationException | RuntimeException e) {
            // NaN carries into the averages, which the JSON allows.
            return Float.NaN;
        }
    }

    private static String lodMod() {
        var f = net.fabricmc.loader.api.FabricLoader.getInstance();
        // Distant Horizons wins over Voxy, and Voxy over Far View, when several are present.
        return f.isModLoaded("distanthorizons") ? "dh"
            : f.isModLoaded("voxy") ? "voxy"
            : FarView.wanted() ? "far" : "none";
    }

    private static void report(net.minecraft.client.player.LocalPlayer p, double took) {
        // The result goes into one JSON object; the log lines repeat it as prose.
        var json = new com.google.gson.JsonObject();
        json.addProperty("label", label);
        json.addProperty("mode", mode.name().toLowerCase(java.util.Locale.ROOT));
        json.addProperty("lodMod", lodMod());
        json.addProperty("lodDistance", lod);
        json.addProperty("renderDistance", distance);
        json.addProperty("speed", speed);
        json.addProperty("seconds", took);
        json.addProperty("endX", (int) p.getX());
        json.addProperty("endZ", (int) p.getZ());
        System.out.println(String.format("DEVPERF %s %s with %s (far view %d) took %.1f s at render distance %d, ending at %d %d",
            label, json.get("mode").getAsString(), lodMod(), lod, took, distance,
            (int) p.getX(), (int) p.getZ()));
        // Client tick gaps over 100 ms count as hitches.
        List<Long> g = new ArrayList<>(gaps); java.util.Collections.sort(g);
        long hitches = g.stream().filter(v -> v > 100_000_000L).count();
        // Copied under the lock: the server thread adds to it.
        List<Long> s; synchronized (serverTicks) { s = new ArrayList<>(serverTicks); }
        java.util.Collections.sort(s);
        double avgFps = fps.stream().mapToInt(Integer::intValue).average().orElse(0);
        int minFps = fps.stream().mapToInt(Integer::intValue).min().orElse(0);
        json.add("clientTickMs", PerfProbe.percentiles(gaps, 1e6));
        json.addProperty("hitches", hitches);
        json.addProperty("fpsAvg", avgFps);
        json.addProperty("fpsMin", minFps);
        if (!g.isEmpty()) System.out.println(String.format(
            "DEVPERF client ticks p50 %.1f ms, p99 %.1f ms, max %.1f ms, %d hitches over 100 ms; fps avg %.0f, min %d",
            g.get(g.size() / 2) / 1e6, g.get(g.size() * 99 / 100) / 1e6, g.get(g.size() - 1) / 1e6,
            hitches, avgFps, minFps));
        // Frame pacing: percentiles, counts over 25, 50 and 100 ms, and the 1% low as fps over
        // the mean of the slowest 1% of frames.
        List<Long> fr = new ArrayList<>(frames); java.util.Collections.sort(fr);
        com.google.gson.JsonObject fj = PerfProbe.percentiles(fr, 1e6);
        if (!fr.isEmpty()) {
            long n = fr.size();
            long over25 = fr.stream().filter(v -> v > 25_000_000L).count();   // 40 fps
            long over50 = fr.stream().filter(v -> v > 50_000_000L).count();   // 20 fps
            long over100 = fr.stream().filter(v -> v > 100_000_000L).count(); // 10 fps
            // The slowest 1%, never empty. With 1000 frames it holds the last 10. With 50 frames
            // it holds only the slowest one.
            List<Long> slowest = fr.subList((int) (n * 99 / 100), (int) n);
            double mean1 = slowest.stream().mapToLong(Long::longValue).average().orElse(1);
            // Mean nanoseconds to frames per second: a 40 ms mean gives 25 fps.
            double low = 1e9 / mean1;   // the conventional 1% low
            fj.addProperty("over25", over25);
            fj.addProperty("over50", over50);
            fj.addProperty("over100", over100);
            fj.addProperty("low1Fps", low);
            System.out.println(String.format(
                "DEVPERF frames %d: p50 %.1f ms, p99 %.1f ms, p99.9 %.1f ms, max %.1f ms; "
                    + "%d over 50 ms, %d over 100 ms; 1%% low %.0f fps",
                n, fr.get((int) (n / 2)) / 1e6, fr.get((int) (n * 99 / 100)) / 1e6,
                fr.get((int) (n * 999 / 1000)) / 1e6, fr.get((int) (n - 1)) / 1e6,
                over50, over100, low));
        }
        json.add("frameMs", fj);
        // Where the slow frames sit in wall-clock time, and how long each took.
        if (!slow.isEmpty()) {
            StringBuilder b = new StringBuilder("DEVPERF slow frames (end ms, length ms):");
            for (long[] f : slow) b.append(' ').append(f[0]).append(',').append(f[1] / 1_000_000);
            System.out.println(b);
        }
        // The rate chunks arrive at the client, on every mod.
        json.addProperty("chunksInPerSecond", chunksIn / Math.max(took, 1e-3));
        if (!asked.isEmpty()) System.out.println(String.format(
            "DEVPERF chunks in: %.0f a second; the client asked for %.1f a tick on average (%.0f a second), %.1f at the fewest",
            chunksIn / took, asked.stream().mapToDouble(Float::doubleValue).average().orElse(0),
            20 * asked.stream().mapToDouble(Float::doubleValue).average().orElse(0),
            asked.stream().mapToDouble(Float::doubleValue).min().orElse(0)));
        if (!ahead.isEmpty()) {
            double avgAhead = ahead.stream().mapToInt(Integer::intValue).average().orElse(0);
            int minAhead = ahead.stream().mapToInt(Integer::intValue).min().orElse(0);
            json.addProperty("landAheadAvg", avgAhead);
            json.addProperty("landAheadMin", minAhead);
            System.out.println(String.format(
                "DEVPERF land ahead: %.1f chunks on average, %d at the fewest (of %d)",
                avgAhead, minAhead, distance));
        }
        // A server tick over 50 ms is a tick the world model couldn't keep up with.
        com.google.gson.JsonObject sj = PerfProbe.percentiles(s, 1e6);
        json.add("serverTickMs", sj);
        if (!s.isEmpty()) {
            long over = s.stream().filter(v -> v > 50_000_000L).count();
            sj.addProperty("over50", over);
            System.out.println(String.format(
                "DEVPERF server ticks p50 %.1f ms, p95 %.1f ms, max %.1f ms, %d over 50 ms of %d",
                s.get(s.size() / 2) / 1e6, s.get(s.size() * 95 / 100) / 1e6, s.get(s.size() - 1) / 1e6,
                over, s.size()));
        }
        if (mode == Mode.FILL) {
            long last = LodFeedStats.last();
            double filled = FarView.wanted() ? FarView.filledSeconds()
                    : last > joinNanos ? (last - joinNanos) / 1e9 : Double.NaN;
            com.google.gson.JsonObject f = new com.google.gson.JsonObject();
            f.addProperty("sections", LodFeedStats.sections());
            f.addProperty("lastFedSeconds", filled);
            // Complete means the fill stopped on its own rather than the clock ending the run.
            f.addProperty("complete", tick < end);
            json.add("fill", f);
            System.out.println(String.format(
                "DEVPERF fill: %d sections fed, the last %.1f s after the player arrived; %s",
                LodFeedStats.sections(), filled,
                tick < end ? "then none for " + idle + " s" : "still feeding when the time was up"));
        }
        if (mode == Mode.PREGEN) DevPregen.report(json);
        PerfProbe.report(json);
        json.add("shots", new com.google.gson.Gson().toJsonTree(saved));
        System.out.println("DEVPERF " + Profile.summary());
        // Special floating-point values are allowed, since some figures can be NaN.
        String text = new com.google.gson.GsonBuilder().setPrettyPrinting()
            .serializeSpecialFloatingPointValues().create().toJson(json);
        System.out.println("DEVPERF-JSON " + new com.google.gson.GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(json));
        // Also write the pretty JSON to the asked file under the game directory.
        if (out != null) try {
            java.nio.file.Path file = net.fabricmc.loader.api.FabricLoader.getInstance()
                .getGameDir().resolve(out);
            // out resolves under the game directory, so a parent always exists.
            java.nio.file.Files.createDirectories(file.getParent());
            java.nio.file.Files.writeString(file, text);
        } catch (IOException e) {
            System.out.println("DEVPERF couldn't write " + out + ": " + e);
        }
    }
}
