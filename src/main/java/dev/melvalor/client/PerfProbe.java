/*
 * start() clears earlier samples, snapshots each collector's count and time, and turns measuring
 * on. frameStart() and frameEnd() then bracket each frame with GL timestamp queries, and sample()
 * is polled for memory and CPU readings until stop(). Each frame uses the next of RING query
 * pairs, and its result is read back when the ring returns to that slot RING frames later.
 * report() turns the gathered lists into percentiles and MB statistics and prints DEVPERF lines.
 * All state is static, and the GL calls must run on the thread that holds the GL context.
 */
package dev.melvalor.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.management.OperatingSystemMXBean;

import java.lang.management.BufferPoolMXBean;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL33;

/**
 * Performance instrumentation: GPU frame times via a ring of timestamp
 * queries, sampled heap, committed and direct memory and CPU load, and GC
 * counts differenced across the run.  Everything accumulates between start()
 * and stop() and is folded into the JSON report by {@link #report}.
 */
public final class PerfProbe {
    /**
     * Number of query pairs in flight, giving the GPU that many frames to finish a pair before
     * GL_QUERY_RESULT, which waits for the result, is read.
     */
    private static final int RING = 8;
    /**
     * Query object names, created on the first measured frame.
     */
    private static int[] starts, ends;
    /**
     * True between a slot's start query and its end query, so frameEnd() only closes a frame that
     * frameStart() opened.
     */
    private static final boolean[] open = new boolean[RING];
    /* True for a slot whose pair of queries was issued but not yet read back. */
    private static final boolean[] pending = new boolean[RING];
    private static int slot;
    /**
     * Read by the frame hooks and sample(); volatile makes a change from start() or stop() visible
     * to any thread.
     */
    private static volatile boolean measuring;

    /**
     * GPU frame times in nanoseconds, the unit of GL timestamps.
     */
    private static final List<Long> gpu = new ArrayList<>();
    /**
     * Byte readings, one per sample() call.
     */
    private static final List<Long> heap = new ArrayList<>();
    private static final List<Long> committed = new ArrayList<>();
    private static final List<Long> direct = new ArrayList<>();
    private static final List<Double> cpu = new ArrayList<>();
    private static final Map<String, long[]> gcAtStart = new LinkedHashMap<>();
    private static long startMillis, endMillis;
    /**
     * Process CPU time and System.nanoTime() at the previous sample; cpuAt 0 means there is no
     * baseline yet.
     */
    private static long cpuNanos, cpuAt;

    private PerfProbe() {}

    static void start() {
        gpu.clear();
        heap.clear();
        committed.clear();
        direct.clear();
        cpu.clear();
        // Resetting cpuAt makes the first sample only set a baseline.
        cpuAt = 0;
        gcAtStart.clear();
        for (GarbageCollectorMXBean b : ManagementFactory.getGarbageCollectorMXBeans())
            gcAtStart.put(b.getName(), new long[] {b.getCollectionCount(), b.getCollectionTime()});
        startMillis = System.currentTimeMillis();
        measuring = true;
    }

    static void stop() {
        measuring = false;
        endMillis = System.currentTimeMillis();
    }

    public static void frameStart() {
        if (!measuring) return;
        if (starts == null) {
            starts = new int[RING];
            ends = new int[RING];
            for (int i = 0; i < RING; i++) {
                starts[i] = GL15.glGenQueries();
                ends[i] = GL15.glGenQueries();
            }
        }
        // The slot still holds the query pair from RING frames ago, and the pair's difference is
        // that frame's GPU time.
        if (pending[slot]) {
            long a = GL33.glGetQueryObjectui64(starts[slot], GL15.GL_QUERY_RESULT);
            long b = GL33.glGetQueryObjectui64(ends[slot], GL15.GL_QUERY_RESULT);
            gpu.add(b - a);
            pending[slot] = false;
        }
        GL33.glQueryCounter(starts[slot], GL33.GL_TIMESTAMP);
        open[slot] = true;
    }

    public static void frameEnd() {
        // Nothing to close if queries were never created or this frame was not opened, as when
        // measuring was off at frameStart().
        if (starts == null) return;
        if (!open[slot]) return;
        GL33.glQueryCounter(ends[slot], GL33.GL_TIMESTAMP);
        open[slot] = false;
        pending[slot] = true;
        // Advances the ring only after a full pair, so the next frame uses the next slot.
        slot = (slot + 1) % RING;
    }

    static void sample() {
        if (!measuring) return;
        heap.add(ManagementFactory.getMemoryMXBean().getHeapMemoryUsage().getUsed());
        if (ManagementFactory.getOperatingSystemMXBean() instanceof OperatingSystemMXBean os) {
            committed.add(os.getCommittedVirtualMemorySize());
            long used = os.getProcessCpuTime();
            long at = System.nanoTime();
            // Load is CPU time over wall time per processor: 2e9 ns of CPU across 1e9 ns on 4
            // processors gives 0.5. A negative CPU time, which means unsupported, or a clock that
            // has not advanced, skips the reading.
            if (cpuAt != 0 && used >= 0 && at > cpuAt)
                cpu.add((double) (used - cpuNanos) / (at - cpuAt)
                        / Runtime.getRuntime().availableProcessors());
            cpuNanos = used;
            cpuAt = at;
        }
        // Only the pool named direct is recorded.
        for (BufferPoolMXBean b : ManagementFactory.getPlatformMXBeans(BufferPoolMXBean.class))
            if (b.getName().equals("direct")) direct.add(b.getMemoryUsed());
    }

    /** Writes the probe's measurements into {@code json} and logs a digest. */
    static void report(JsonObject json) {
        json.addProperty("startMillis", startMillis);
        json.addProperty("endMillis", endMillis);
        json.add("gpuMs", percentiles(gpu, 1e6));
        System.out.println("DEVPERF gpu frame " + summary(json.getAsJsonObject("gpuMs")));

        JsonObject mem = new JsonObject();
        mem.add("heapMb", stats(heap));
        mem.add("committedMb", stats(committed));
        mem.add("directMb", stats(direct));
        json.add("memory", mem);
        // NaN when fewer than two samples produced a load reading.
        double avgCpu = cpu.stream().mapToDouble(Double::doubleValue).average().orElse(Double.NaN);
        json.addProperty("cpuPercent", 100 * avgCpu);

        JsonObject gc = new JsonObject();
        StringBuilder b = new StringBuilder("DEVPERF gc:");
        for (GarbageCollectorMXBean bean : ManagementFactory.getGarbageCollectorMXBeans()) {
            // A collector missing from the start snapshot is counted from zero.
            long[] s = gcAtStart.getOrDefault(bean.getName(), new long[2]);
            JsonObject g = new JsonObject();
            long n = bean.getCollectionCount() - s[0];
            long ms = bean.getCollectionTime() - s[1];
            g.addProperty("count", n);
            g.addProperty("ms", ms);
            gc.add(bean.getName(), g);
            b.append(' ').append(bean.getName()).append(' ').append(n)
                    .append(" (").append(ms).append(" ms);");
        }
        json.add("gc", gc);
        System.out.println(b);
        System.out.printf(
                "DEVPERF memory: heap avg %.0f MB, max %.0f MB; committed avg %.0f MB, max %.0f MB; direct max %.0f MB; cpu %.0f%% of all processors%n",
                mem.getAsJsonObject("heapMb").get("avg").getAsDouble(),
                mem.getAsJsonObject("heapMb").get("max").getAsDouble(),
                mem.getAsJsonObject("committedMb").get("avg").getAsDouble(),
                mem.getAsJsonObject("committedMb").get("max").getAsDouble(),
                mem.getAsJsonObject("directMb").get("max").getAsDouble(),
                100 * avgCpu);
    }

    /**
     * Percentiles index the sorted copy without interpolation: for 10 values, p50 is index 5, and
     * p90, p99 and p999 are all index 9. Each value is divided by unit, so 1e6 turns nanoseconds
     * into milliseconds.
     */
    static JsonObject percentiles(List<Long> values, double unit) {
        List<Long> v = new ArrayList<>(values);
        Collections.sort(v);
        JsonObject o = new JsonObject();
        int n = v.size();
        o.addProperty("n", n);
        if (n > 0) {
            o.addProperty("p50", v.get(n / 2) / unit);
            o.addProperty("p90", v.get(n * 90 / 100) / unit);
            o.addProperty("p99", v.get(n * 99 / 100) / unit);
            o.addProperty("p999", v.get(Math.min(n - 1, n * 999 / 1000)) / unit);
            o.addProperty("max", v.get(n - 1) / unit);
            double mean = v.stream().mapToLong(Long::longValue).average().orElse(0);
            o.addProperty("avg", mean / unit);
            /* Standard deviation over all samples. */
            double sq = 0;
            for (long x : v) sq += (x - mean) * (x - mean);
            // Population form, dividing by n.
            o.addProperty("sd", Math.sqrt(sq / n) / unit);
        }
        return o;
    }

    static String summary(JsonObject p) {
        // An empty run prints a placeholder, since the percentile fields are absent.
        if (p.get("n").getAsInt() == 0) return "none measured";
        return String.format("p50 %.1f ms, p90 %.1f ms, p99 %.1f ms, max %.1f ms (%d frames)",
                p.get("p50").getAsDouble(), p.get("p90").getAsDouble(),
                p.get("p99").getAsDouble(), p.get("max").getAsDouble(), p.get("n").getAsInt());
    }

    private static JsonObject stats(List<Long> bytes) {
        JsonObject o = new JsonObject();
        // Bytes become MiB by dividing by 1 << 20; an empty list gives 0 for avg, min and max.
        o.addProperty("avg", bytes.stream().mapToLong(Long::longValue).average().orElse(0) / (1 << 20));
        o.addProperty("min", bytes.stream().mapToLong(Long::longValue).min().orElse(0) / (double) (1 << 20));
        o.addProperty("max", bytes.stream().mapToLong(Long::longValue).max().orElse(0) / (double) (1 << 20));
        return o;
    }

    /**
     * Copies each int into a JsonArray in order.
     */
    static JsonArray array(int[] values) {
        JsonArray a = new JsonArray();
        for (int v : values) a.add(v);
        return a;
    }
}
