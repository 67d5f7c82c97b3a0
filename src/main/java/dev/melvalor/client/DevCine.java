package dev.melvalor.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.buffers.GpuBuffer;
import com.mojang.renderpearl.api.buffers.GpuBufferSlice;
import com.mojang.renderpearl.api.textures.GpuTexture;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.util.Util;
import net.minecraft.world.phys.Vec3;
import net.sprezmods.farview.FarKeys;
import org.lwjgl.glfw.GLFW;

/// Replays a camera script against the live game and films it to video through ffmpeg.
///
/// Enable with -Dterraintool.devCine=<script>.
///
/// Script lines, # starts a comment:
/// out <dir> clips go here, default cine
/// fps <n> capture rate, default 60
/// qp <n> encoder quality, default 14
/// cmd <minecraft command> run as the player
/// far <k=v,...> passed to FarKeys.dev
/// tp <x> <y> <z> <yaw> <pitch> place the camera
/// wait <seconds> camera holds for a while
/// fill [seconds] wait until the far terrain is whole, at most the given time (default 120)
/// shot <name> lock|real <seconds> [smooth]
/// plays the keys below, writes <name>.mp4
/// key <seconds> <x> <y> <z> <yaw> <pitch>
/// end
/// quit write the last shot and close the game
///
/// Camera coordinates are the camera's own eye position; tp commands take feet = eye - 1.62.
///
/// lock: one frame per 1/fps of game time, game clock driven by the frame count
/// real: the camera moves in real time; frames are repeated over hitches
public final class DevCine {
    private static final String SCRIPT = System.getProperty("melvalor.devCine");
    private static final String FFMPEG = System.getProperty("melvalor.devCine.ffmpeg", "ffmpeg");
    private static final Pattern STATUS =
            Pattern.compile("running=(\\w+).*levels=(\\d+), levelsWhole=(\\d+), bandMissing=(-?\\d+).*treesMissing=(-?\\d+)");

    private record Key(double t, double x, double y, double z, double yaw, double pitch) {}
    private record Step(String verb, String[] args, List<Key> keys) {}

    private static final List<Step> steps = new ArrayList<>();
    private static int at = -1;
    private static int tick;
    private static int waitUntil;
    private static int fillSince;
    private static boolean fillSeenOpen;
    private static Path out;
    private static int fps = 60;
    private static int qp = 14;
    private static double[] hold;     // camera {x,y,z,yaw,pitch} held between shots

    private static Step shot;         // the shot now recording, null in holds and between steps
    private static boolean lockMode;
    private static boolean smooth;
    private static double seconds;
    private static int frames;
    private static int nextSlot;      // next frame index owed
    private static int captured;      // Unique frames captured.
    private static int repeated;      // Duplicate frames written over hitches.
    private static long startNanos;   // Zero until the shot's first rendered frame.
    private static double poseTime;   // camera()'s clock: real-time seconds, or the lock frame's time.
    private static boolean captureThis;
    private static int copiesThis;
    private static boolean openSeen;
    private static boolean wholeLogged;

    private static boolean locked;    // The game clock is frozen for the current locked shot.
    private static long lockBase;     // Clock at the locked shot's first frame.
    private static long lastClock;    // The clock last returned; unfreezing resumes from it.
    private static long offset;       // Unlocked clock = game clock - offset.

    private static Writer writer;
    private static int lockFrame;

    private DevCine() {}

    public static boolean wanted() {
        return SCRIPT != null;
    }

    public static void register() {
        try {
            parse(Files.readAllLines(Path.of(SCRIPT)));
        } catch (IOException | RuntimeException e) {
            System.out.println("DEVCINE script unreadable: " + e);
            return;
        }
        out = Path.of(System.getProperty("melvalor.devCine.out", "cine"));
        DevHooks.cine = new DevHooks.Cine() {
            @Override public double[] camera() { return DevCine.camera(); }
            @Override public long clock(long ms) { return DevCine.clock(ms); }
            @Override public void frameStart() { DevCine.frameStart(); }
            @Override public void frameEnd() { DevCine.frameEnd(); }
        };
        ClientTickEvents.END_CLIENT_TICK.register(DevCine::tick);
        // Click through the missing-content warning screen.
        ScreenEvents.AFTER_INIT.register((mc, screen, width, height) -> {
            if (!screen.getTitle().getString().toLowerCase(Locale.ROOT).contains("missing content")) return;
            var buttons = Screens.getWidgets(screen).stream()
                    .filter(w -> w instanceof Button).map(w -> (Button) w).toList();
            System.out.println("DEVCINE missing content; buttons: "
                    + buttons.stream().map(b -> b.getMessage().getString()).toList());
            buttons.stream()
                    .filter(b -> b.getMessage().getString().matches("(?i)i know what i.m doing!?"))
                    .findFirst()
                    .ifPresent(b -> b.onPress(new KeyEvent(GLFW.GLFW_KEY_ENTER, 0, 0)));
        });
        System.out.println("DEVCINE " + steps.size() + " steps from " + SCRIPT);
    }

    private static void parse(List<String> lines) {
        Step open = null;
        for (String raw : lines) {
            String line = raw.strip();
            int hash = line.indexOf('#');
            if (hash >= 0) line = line.substring(0, hash).strip();
            if (line.isEmpty()) continue;
            // A limit of 2 keeps the whole remainder after the verb.
            String[] parts = line.split("\\s+", 2);
            String verb = parts[0].toLowerCase(Locale.ROOT);
            String rest = parts.length > 1 ? parts[1] : "";
            if (open != null) {
                if (verb.equals("key")) {
                    // Takes the first six numbers; fewer throw, and the script is reported
                    // unreadable.
                    double[] v = Arrays.stream(rest.split("\\s+")).mapToDouble(Double::parseDouble).toArray();
                    open.keys().add(new Key(v[0], v[1], v[2], v[3], v[4], v[5]));
                } else if (verb.equals("end")) {
                    if (open.keys().isEmpty()) {
                        throw new IllegalArgumentException("shot with no keys: " + String.join(" ", open.args()));
                    }
                    steps.add(open);
                    open = null;
                } else {
                    throw new IllegalArgumentException("in a shot: " + line);
                }
                continue;
            }
            // `cmd` keeps its raw remainder: the inner command must not lose its inner spaces.
            String[] args = verb.equals("cmd") ? new String[]{rest} : rest.isEmpty() ? new String[0] : rest.split("\\s+");
            if (verb.equals("shot")) {
                open = new Step(verb, args, new ArrayList<>());
            } else {
                steps.add(new Step(verb, args, List.of()));
            }
        }
        if (open != null) throw new IllegalArgumentException("shot with no end");
    }

    private static void tick(Minecraft mc) {
        // Ticks count only while in a world with no screen open.
        if (mc.player == null || mc.gui.screen() != null) return;
        tick++;
        // Runs once: hides the HUD and switches to spectator.
        if (tick == 2) {
            if (!mc.gui.hud.isHidden()) mc.gui.hud.toggle();
            mc.player.connection.sendCommand("gamemode spectator");
        }
        // The script starts after 40 ticks, 2 s at 20 ticks per second.
        if (tick < 40) return;

        // Pin the player to the camera every tick, held poses included.
        double[] cam = shot != null ? pose(poseTime) : hold;
        if (cam != null) {
            // Camera poses are eye positions; the player is placed by its feet.
            mc.player.setPos(cam[0], cam[1] - mc.player.getEyeHeight(), cam[2]);
            mc.player.setDeltaMovement(Vec3.ZERO);
            mc.player.setYRot((float) cam[3]);
            mc.player.setXRot((float) cam[4]);
        }

        if (shot != null) {
            // Only real-time shots log when the terrain becomes whole again.
            if (!lockMode) noteFill();
            return;
        }
        if (at >= steps.size()) return;
        // at < 0 means the first step has not begun yet.
        if (at < 0 || done(mc)) {
            at++;
            if (at >= steps.size()) {
                System.out.println("DEVCINE script done");
                return;
            }
            begin(mc, steps.get(at));
        }
    }

    private static boolean done(Minecraft mc) {
        Step s = steps.get(at);
        return switch (s.verb()) {
            case "wait" -> tick >= waitUntil;
            case "fill" -> {
                boolean whole = whole();
                // Remembers an open state, so a status that reads whole only before loading begins
                // does not end the wait early.
                if (!whole) fillSeenOpen = true;
                boolean over = tick >= waitUntil;
                // Whole counts once an open state was seen or after 3 s; the timeout ends it regardless.
                if (whole && (fillSeenOpen || tick >= fillSince + 60) || over) {
                    System.out.printf(Locale.ROOT, "DEVCINE fill %s after %.1f s%n",
                            whole ? "whole" : "cut off", (tick - fillSince) / 20.0);
                    yield true;
                }
                yield false;
            }
            // The step also waits for ffmpeg to finish writing the file.
            case "shot" -> shot == null && (writer == null || writer.finished());
            case "quit" -> {
                // The step never completes; it keeps checking each tick until the last clip is
                // written.
                if (writer == null || writer.finished()) mc.stop();
                yield false;
            }
            default -> true;
        };
    }

    private static void begin(Minecraft mc, Step s) {
        String[] a = s.args();
        switch (s.verb()) {
            case "out" -> out = Path.of(a[0]);
            case "fps" -> fps = Integer.parseInt(a[0]);
            case "qp" -> qp = Integer.parseInt(a[0]);
            case "cmd" -> mc.player.connection.sendCommand(a[0]);
            case "far" -> FarKeys.dev(a[0]);
            case "tp" -> {
                hold = new double[]{d(a[0]), d(a[1]), d(a[2]), d(a[3]), d(a[4])};
                mc.player.connection.sendCommand(String.format(Locale.ROOT,
                        "tp @s %.2f %.2f %.2f %.1f %.1f",
                        hold[0], hold[1] - 1.62, hold[2], hold[3], hold[4]));
            }
            // Seconds become ticks, e.g. 2.5 s gives 50 ticks.
            case "wait" -> waitUntil = tick + (int) Math.round(d(a[0]) * 20);
            case "fill" -> {
                fillSince = tick;
                fillSeenOpen = false;
                // The default limit of 120 s is 2400 ticks.
                waitUntil = tick + (int) Math.round((a.length > 0 ? d(a[0]) : 120.0) * 20);
            }
            case "shot" -> startShot(mc, s);
            case "quit" -> System.out.println("DEVCINE quitting once the last shot is written");
            default -> System.out.println("DEVCINE unknown step " + s.verb());
        }
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static boolean whole() {
        Matcher m = STATUS.matcher(FarKeys.devStatus());
        // An unmatched or non-running status counts as whole, so fill never waits on a stopped
        // terrain system.
        if (!m.find() || !m.group(1).equals("true")) return true;
        return m.group(2).equals(m.group(3))
                && Integer.parseInt(m.group(4)) <= 0
                && Integer.parseInt(m.group(5)) <= 0;
    }

    private static void noteFill() {
        if (wholeLogged) return;
        boolean whole = whole();
        double t = (System.nanoTime() - startNanos) / 1e9;
        // Log the first time the terrain is whole again after being seen open.
        if (!whole) openSeen = true;
        else if (openSeen) {
            wholeLogged = true;
            System.out.printf(Locale.ROOT, "DEVCINE %s: whole again at %.2f s (%s)%n",
                    shot.args()[0], t, FarKeys.devStatus());
        }
    }

    private static void startShot(Minecraft mc, Step s) {
        String name = s.args()[0];
        lockMode = s.args()[1].equals("lock");
        seconds = d(s.args()[2]);
        smooth = s.args().length > 3 && s.args()[3].equals("smooth");
        shot = s;
        // For example, 4.5 s at 60 fps gives 270 frames.
        frames = (int) Math.round(seconds * fps);
        nextSlot = 0;
        captured = 0;
        repeated = 0;
        startNanos = 0;   // The first frame arms it.
        poseTime = 0;
        openSeen = false;
        wholeLogged = false;

        // Teleport to the first key only when it is far from the held pose.
        double[] first = pose(0);
        // Nearby starts are left to the per-tick setPos; only a start over 256 blocks away
        // horizontally, or with no held pose, sends a teleport.
        if (hold == null || Math.hypot(first[0] - hold[0], first[2] - hold[2]) > 256) {
            mc.player.connection.sendCommand(String.format(Locale.ROOT,
                    "tp @s %.2f %.2f %.2f %.1f %.1f",
                    first[0], first[1] - 1.62, first[2], first[3], first[4]));
        }

        RenderTarget target = mc.gameRenderer.mainRenderTarget();
        try {
            Files.createDirectories(out);
            writer = new Writer(out.resolve(name + ".mp4"), target.width, target.height);
        } catch (IOException e) {
            System.out.println("DEVCINE no ffmpeg: " + e);
            // With no writer the shot is dropped, and the shot step then counts as done.
            shot = null;
            return;
        }
        if (lockMode) {
            // The locked clock starts where the clock last stood, so entering the shot causes no
            // jump.
            lockBase = lastClock;
            locked = true;
        }
        System.out.printf(Locale.ROOT, "DEVCINE shot %s: %s, %.2f s, %d frames at %dx%d%n",
                name, lockMode ? "locked" : "real time", seconds, frames, target.width, target.height);
    }

    private static void endShot() {
        String name = shot.args()[0];
        // The camera holds at the shot's last pose.
        hold = pose(seconds);
        if (locked) {
            locked = false;
            // Offset is chosen so the next unlocked clock() returns about lastClock, so the clock
            // resumes from the frozen value instead of jumping ahead by the shot's wall time.
            offset = Util.getMillis() - lastClock;
        }
        // Only flags the writer; ffmpeg finishes later, and the shot step waits on finished().
        writer.close();
        double wall = (System.nanoTime() - startNanos) / 1e9;
        System.out.printf(Locale.ROOT, "DEVCINE shot %s filmed: %d frames (%d repeats over hitches) in %.1f s%n",
                name, captured + repeated, repeated, wall);
        shot = null;
    }

    /// {x, y, z, yaw, pitch} at shot time t, clamped to the path's ends. Two keys interpolate
    /// linearly, more keys by Catmull-Rom; smooth eases the time along the whole path.
    private static double[] pose(double t) {
        List<Key> k = shot.keys();
        if (k.size() == 1) {
            Key a = k.get(0);
            return new double[]{a.x(), a.y(), a.z(), a.yaw(), a.pitch()};
        }
        double t0 = k.get(0).t();
        double t1 = k.get(k.size() - 1).t();
        // Clamps to the path's ends; the 1e-9 floor avoids dividing by zero when the first and
        // last keys share a time.
        double u = Math.max(0, Math.min(1, (t - t0) / Math.max(1e-9, t1 - t0)));
        // Smoothstep eases both ends, e.g. u = 0.25 becomes 0.15625.
        if (smooth) u = u * u * (3 - 2 * u);
        double time = t0 + u * (t1 - t0);
        int i = 0;
        while (i < k.size() - 2 && time > k.get(i + 1).t()) i++;
        // At the path's ends the end keys stand in for the missing neighbours.
        Key p0 = k.get(Math.max(0, i - 1)), p1 = k.get(i), p2 = k.get(i + 1);
        Key p3 = k.get(Math.min(k.size() - 1, i + 2));
        double s = (time - p1.t()) / Math.max(1e-9, p2.t() - p1.t());
        if (k.size() == 2) {
            return new double[]{
                    lerp(p1.x(), p2.x(), s), lerp(p1.y(), p2.y(), s), lerp(p1.z(), p2.z(), s),
                    lerp(p1.yaw(), p2.yaw(), s), lerp(p1.pitch(), p2.pitch(), s)};
        }
        // Catmull-Rom through four keys.
        return new double[]{
                cr(p0.x(), p1.x(), p2.x(), p3.x(), s), cr(p0.y(), p1.y(), p2.y(), p3.y(), s),
                cr(p0.z(), p1.z(), p2.z(), p3.z(), s), cr(p0.yaw(), p1.yaw(), p2.yaw(), p3.yaw(), s),
                cr(p0.pitch(), p1.pitch(), p2.pitch(), p3.pitch(), s)};
    }

    private static double lerp(double a, double b, double s) {
        return a + (b - a) * s;
    }

    private static double cr(double a, double b, double c, double d, double s) {
        double s2 = s * s, s3 = s2 * s;
        // Uniform Catmull-Rom: returns b at s = 0 and c at s = 1, with slopes taken from the
        // neighbouring keys.
        return 0.5 * (2 * b + (c - a) * s + (2 * a - 5 * b + 4 * c - d) * s2
                + (3 * b - a - 3 * c + d) * s3);
    }

    // DevHooks.Cine surface.

    public static double[] camera() {
        return shot != null ? pose(poseTime) : hold;
    }

    public static long clock(long ms) {
        // Locked shots return lockBase plus frame time, e.g. at 60 fps frame 3 reads lockBase + 50
        // ms, so each frame advances the game clock by exactly one frame. Unlocked, the wall clock
        // is shifted by offset.
        lastClock = locked ? lockBase + Math.round(lockFrame * 1000.0 / fps) : ms - offset;
        return lastClock;
    }

    public static void frameStart() {
        captureThis = false;
        if (shot == null) return;
        if (startNanos == 0) {
            // The shot's first rendered frame starts its clock.
            startNanos = System.nanoTime();
            // Resetting here keeps the locked clock at lockBase for the shot's first frame.
            lockFrame = 0;
        }
        if (lockMode) {
            // In lock mode every frame is one new slot, so repeated stays 0 and captured is the
            // frame index.
            poseTime = (double) captured / fps;
            captureThis = true;
            copiesThis = 1;
            return;
        }
        // Real time: capture when a frame slot is due, repeating it over skipped slots.
        double t = (System.nanoTime() - startNanos) / 1e9;
        // The 2 ms slack counts a frame rendered just before its slot as on time, and the cap
        // keeps the last slot at frames - 1. At 60 fps, t = 0.0498 gives slot 3; with nextSlot 1
        // the frame is written 3 times, covering slots 1 to 3.
        int due = Math.min(frames - 1, (int) Math.floor((t + 0.002) * fps));
        if (due >= nextSlot) {
            copiesThis = due - nextSlot + 1;
            poseTime = due / (double) fps;
            captureThis = true;
            nextSlot = due + 1;
        } else {
            poseTime = t;
        }
    }

    public static void frameEnd() {
        if (shot == null || !captureThis) return;
        Minecraft mc = Minecraft.getInstance();
        writer.capture(mc.gameRenderer.mainRenderTarget(), copiesThis);
        captured++;
        repeated += copiesThis - 1;
        if (lockMode) lockFrame++;
        // The shot ends once unique plus repeated frames fill every slot.
        if (captured + repeated >= frames) endShot();
    }

    /// Reads frames back from the GPU asynchronously and streams them to ffmpeg on its own thread.
    private static final class Writer {
        private final Process process;
        /// Frames read back and waiting for ffmpeg.
        private final BlockingQueue<Frame> queue = new ArrayBlockingQueue<>(32);
        private final BlockingQueue<byte[]> free = new ArrayBlockingQueue<>(48);
        private final AtomicInteger pending = new AtomicInteger();
        private final AtomicInteger made = new AtomicInteger();
        private final Thread thread;
        private final int bytes;
        private volatile boolean closing;
        private volatile boolean finished;
        private boolean formatNoted;

        Writer(Path file, int w, int h) throws IOException {
            // Four bytes per RGBA pixel, e.g. 1920x1080 gives 8,294,400 bytes.
            bytes = w * h * 4;
            // Tag the stream BT.709 and log ffmpeg's output next to the clip.
            var cmd = List.of(FFMPEG,
                    "-hide_banner", "-loglevel", "warning", "-y",
                    "-f", "rawvideo", "-pix_fmt", "rgba", "-s", w + "x" + h,
                    "-framerate", Integer.toString(fps), "-i", "-",
                    // OpenGL's origin is the lower left; write the frame top row first. Limited range output.
                    "-vf", "vflip,scale=out_color_matrix=bt709:out_range=tv,format=yuv420p",
                    "-c:v", "hevc_nvenc", "-preset", "p6", "-tune", "hq",
                    "-rc", "constqp", "-qp", Integer.toString(qp),
                    "-colorspace", "bt709", "-color_primaries", "bt709",
                    "-color_trc", "bt709", "-color_range", "tv", file.toString());
            // clip.mp4 logs to clip.ffmpeg.log.
            var log = new File(file.toString().replaceAll("\\.mp4$", ".ffmpeg.log"));
            process = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log).start();
            thread = new Thread(this::run, "DevCine writer");
            // A daemon thread does not keep the game process alive on exit.
            thread.setDaemon(true);
            thread.start();
        }

        void capture(RenderTarget target, int copies) {
            GpuTexture texture = target.getColorTexture();
            if (!formatNoted) {
                formatNoted = true;
                // Log the framebuffer format once.
                System.out.println("DEVCINE framebuffer " + target.width + "x" + target.height
                        + " " + texture.getFormat());
            }
            long size = (long) target.width * target.height * texture.getFormat().blockSize();
            // ffmpeg was started with a fixed frame size, so a frame of any other size is skipped.
            if (size != bytes) {
                System.out.println("DEVCINE framebuffer changed size: " + size + " bytes, not " + bytes);
                return;
            }
            GpuBuffer buffer = RenderSystem.getDevice().createBuffer(
                    () -> "DevCine frame", 9, size);
            // Counts readbacks still in flight so the writer thread does not exit before they
            // arrive.
            pending.incrementAndGet();
            RenderSystem.getDevice().createCommandEncoder().copyTextureToBuffer(texture, buffer, 0, () -> {
                // Reuses a spent pixel array when one is free, otherwise allocates one.
                byte[] pixels = free.poll();
                if (pixels == null) pixels = new byte[bytes];
                try (GpuBufferSlice.MappedView view = buffer.map(true, false)) {
                    view.data().get(0, pixels, 0, bytes);
                }
                buffer.close();
                try {
                    // Waits while 32 frames are waiting, until the writer drains one; once the writer
                    // has finished (ffmpeg gone), the frame is dropped.
                    Frame frame = new Frame(pixels, copies);
                    while (!finished && !queue.offer(frame, 50, TimeUnit.MILLISECONDS)) {
                        // Rechecks every 50 ms that the writer is still there.
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                pending.decrementAndGet();
            }, 0);
        }

        private void run() {
            // Closing the stream ends ffmpeg's input, letting it finish the file before waitFor.
            try (OutputStream os = process.getOutputStream()) {
                while (true) {
                    Frame f = queue.poll(50, TimeUnit.MILLISECONDS);
                    if (f != null) {
                        for (int i = 0; i < f.copies(); i++) {
                            os.write(f.pixels());
                            made.incrementAndGet();
                        }
                        // When 48 arrays are already pooled, this one is dropped.
                        free.offer(f.pixels());
                        continue;
                    }
                    // The 50 ms poll lets the loop recheck; it exits only once closed, with no
                    // readbacks pending and nothing queued.
                    if (closing && pending.get() == 0 && queue.isEmpty()) break;
                }
            } catch (IOException | InterruptedException e) {
                System.out.println("DEVCINE writer: " + e);
            }
            try {
                int code = process.waitFor();
                System.out.println("DEVCINE written: " + made.get() + " frames, ffmpeg exit " + code);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Set even after an error, so steps waiting on the writer do not wait forever.
            finished = true;
        }

        void close() {
            closing = true;
        }

        boolean finished() {
            return finished;
        }
    }

    private record Frame(byte[] pixels, int copies) {}
}
