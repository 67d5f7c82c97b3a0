package dev.melvalor.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.melvalor.client.mixin.ServerChunkCacheInvoker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/**
 * Generates the chunks around a centre, ring by ring, in Hilbert-curve order,
 * and hands each finished chunk to Voxy when Voxy is present.
 *
 * <p>Issuing is held back whenever the heap gets near full or Voxy has too
 * many sections waiting, and resumes once both drop again.
 *
 * <p>One radius at a time, each a hole in the one before, so the number it
 * gives per radius is the cost of that ring and not the whole generation run
 * over again.
 */
final class DevPregen {

    /**
     * At least 16 chunk requests in flight, and twice the processor count on larger machines.
     */
    private static final int IN_FLIGHT = Math.max(16, Runtime.getRuntime().availableProcessors() * 2);
    // chunks issued per tick at most while not held back
    private static final int PER_TICK = IN_FLIGHT * 4;
    // hold back while Voxy has more than this many sections waiting
    private static final int VOXY_BACKLOG = 20_000;
    /**
     * Fraction of the maximum heap that may be in use before issuing is held back.
     */
    private static final double HEAP_LIMIT = 0.75;
    // ten seconds between progress lines, in nanoseconds
    private static final long LOG_INTERVAL = 10_000_000_000L;

    /**
     * Centre chunk, index into radii of the ring being made, and side of the power-of-two square
     * the curve walks.
     */
    private static int cx, cz, phase, side;
    // the next index along the Hilbert curve to try
    private static long d;
    private static int[] radii = new int[0];
    /**
     * These are changed in the whenComplete callback, which runs on whichever thread completes the
     * future.
     */
    private static final AtomicInteger inFlight = new AtomicInteger();
    private static final AtomicLong made = new AtomicLong();
    private static final AtomicLong failed = new AtomicLong();
    private static volatile boolean running, complete;
    /**
     * Set once every cell of the current ring has been issued; the ring then waits for its futures
     * and Voxy to drain.
     */
    private static boolean issuedPhase;
    private static long held;
    private static long startNanos, lastLog;
    /**
     * Each entry is {radius, ms since start, chunks made so far}, so counts are cumulative across
     * rings.
     */
    private static final List<long[]> milestones = new ArrayList<>();

    private static Method voxyIngest, voxyInstance, voxyIngestService, voxyTaskCount;

    private DevPregen() {}

    static void start(MinecraftServer server, int x, int z, int[] r) {
        cx = x;
        cz = z;
        // A copy is sorted so the caller's array is untouched and rings grow outwards. A duplicate
        // radius gives an empty ring, and an empty array fails on radii[0] in startPhase.
        radii = r.clone();
        Arrays.sort(radii);
        phase = 0;
        startPhase();
        findVoxy();
        startNanos = lastLog = System.nanoTime();
        running = true;
    }

    static boolean done() {
        return complete;
    }

    private static void startPhase() {
        int radius = radii[phase];
        // Smallest power of two above 2 * radius: radius 10 gives 20, top bit 16, side 32, so
        // offsets -16..15 cover -10..10; radius 0 gives side 2, whose offsets -1..0 hold the centre.
        side = Integer.highestOneBit(Math.max(1, 2 * radius)) << 1;
        d = 0;
        issuedPhase = false;
    }

    static void tick(MinecraftServer server) {
        if (!running) return;
        ServerLevel level = server.overworld();
        int radius = radii[phase];
        int inner = phase == 0 ? -1 : radii[phase - 1];
        // Squared in long to avoid overflow; the first ring uses -1 as its hole so the centre
        // (distance 0) passes "dist2 > in".
        long out = (long) radius * radius, in = inner < 0 ? -1L : (long) inner * inner;
        long total = (long) side * side;

        Runtime rt = Runtime.getRuntime();
        boolean heapFull = (rt.totalMemory() - rt.freeMemory()) > HEAP_LIMIT * rt.maxMemory();
        boolean hold = heapFull || voxyTasks() > VOXY_BACKLOG;
        if (hold) held++;

        int issued = 0;
        // Stops for the tick once the ring is issued, on hold, at the in-flight cap, or at
        // PER_TICK.
        while (!issuedPhase && !hold && inFlight.get() < IN_FLIGHT && issued < PER_TICK) {
            // the whole square has been walked once the curve index runs out
            if (d >= total) {
                issuedPhase = true;
                break;
            }
            int[] p = hilbert(side, d++);
            // Moves the curve's 0..side-1 corner origin to the centre chunk.
            int dx = p[0] - side / 2;
            int dz = p[1] - side / 2;
            long dist2 = (long) dx * dx + (long) dz * dz;
            // only cells inside this radius and outside the one before
            if (dist2 <= out && dist2 > in) {
                inFlight.incrementAndGet();
                issued++;
                ChunkPos pos = new ChunkPos(cx + dx, cz + dz);
                level.getChunkSource().addTicketWithRadius(TicketType.SPAWN_SEARCH, pos, 0);
                ((ServerChunkCacheInvoker) level.getChunkSource())
                        .melvalor$getChunkFutureMainThread(cx + dx, cz + dz, ChunkStatus.FULL, true)
                        .whenComplete((result, error) -> {
                    // Only a future that finished without error and holds a LevelChunk counts as
                    // made; anything else counts as failed.
                    LevelChunk chunk = error == null && result != null && result.orElse(null) instanceof LevelChunk c
                            ? c : null;
                    if (chunk != null) {
                        made.incrementAndGet();
                        ingest(chunk);
                    } else {
                        failed.incrementAndGet();
                    }
                    // Released on both paths so a failed chunk never keeps a slot taken.
                    inFlight.decrementAndGet();
                });
            }
        }

        long now = System.nanoTime();
        if (now - lastLog > LOG_INTERVAL) {
            lastLog = now;
            // At least ten seconds have passed here, so the rate never divides by zero.
            double sec = (now - startNanos) / 1e9;
            System.out.printf("DEVPERF pregen %.0f s: %d chunks (%.0f a second), radius %d, %d sections waiting for Voxy, heap %d MB, held back %d ticks%n",
                    sec, made.get(), made.get() / sec, radius, voxyTasks(),
                    (rt.totalMemory() - rt.freeMemory()) >> 20, held);
        }

        // The ring's time includes Voxy working through its backlog; without Voxy the task count
        // is 0.
        if (issuedPhase && inFlight.get() == 0 && voxyTasks() == 0) {
            long ms = (now - startNanos) / 1_000_000;
            milestones.add(new long[]{radius, ms, made.get()});
            System.out.printf("DEVPERF pregen radius %d done after %.1f s: %d chunks made, %d failed%n",
                    radius, ms / 1e3, made.get(), failed.get());
            if (++phase < radii.length) startPhase();
            else { running = false; complete = true; }
        }
    }

    /**
     * Reads 0 when Voxy is absent or any reflective call fails, so a broken lookup never holds
     * issuing back.
     */
    static int voxyTasks() {
        if (voxyTaskCount == null) return 0;
        try {
            Object instance = voxyInstance.invoke(null);
            return instance == null ? 0 : (int) voxyTaskCount.invoke(voxyIngestService.invoke(instance));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return 0;
        }
    }

    static void report(JsonObject root) {
        JsonArray arr = new JsonArray();
        for (long[] m : milestones) {
            JsonObject o = new JsonObject();
            o.addProperty("radius", m[0]);
            o.addProperty("seconds", m[1] / 1000.0);
            o.addProperty("chunks", m[2]);
            arr.add(o);
        }
        JsonObject p = new JsonObject();
        p.add("milestones", arr);
        p.addProperty("made", made.get());
        p.addProperty("failed", failed.get());
        p.addProperty("voxy", voxyIngest != null);
        p.addProperty("ticksHeldBack", held);
        root.add("pregen", p);
    }

    private static void ingest(LevelChunk chunk) {
        if (voxyIngest != null) {
            try {
                voxyIngest.invoke(null, chunk);
            } catch (ReflectiveOperationException | RuntimeException e) {
                System.out.println("DEVPERF Voxy refused a chunk: " + e);
                // After one refusal no further chunks are handed to Voxy.
                voxyIngest = null;
            }
        }
    }

    /**
     * Any missing class or method clears both gate fields, turning off ingest and backlog checks
     * together.
     */
    private static void findVoxy() {
        try {
            voxyIngest = Class.forName("me.cortex.voxy.common.world.service.VoxelIngestService")
                    .getMethod("tryAutoIngestChunk", LevelChunk.class);
            voxyInstance = Class.forName("me.cortex.voxy.commonImpl.VoxyCommon").getMethod("getInstance");
            voxyIngestService = Class.forName("me.cortex.voxy.commonImpl.VoxyInstance").getMethod("getIngestService");
            voxyTaskCount = Class.forName("me.cortex.voxy.common.world.service.VoxelIngestService")
                    .getMethod("getTaskCount");
            System.out.println("DEVPERF pregen hands each chunk to Voxy");
        } catch (ReflectiveOperationException e) {
            voxyIngest = null;
            voxyTaskCount = null;
        }
    }

    /** Standard Hilbert curve index-to-point, for a power-of-two side. */
    private static int[] hilbert(int n, long d) {
        int x = 0, y = 0;
        long t = d;
        for (int s = 1; s < n; s *= 2) {
            // rx and ry are the two bits of the current base-4 digit of d, picking the quadrant.
            int rx = (int) (1 & (t / 2)), ry = (int) (1 & (t ^ rx));
            // Lower quadrants are flipped and transposed so the curve stays continuous.
            if (ry == 0) {
                if (rx == 1) {
                    x = s - 1 - x;
                    y = s - 1 - y;
                }
                int tx = x;
                x = y;
                y = tx;
            }
            x += s * rx;
            y += s * ry;
            t /= 4;
        }
        return new int[]{x, y};
    }
}
