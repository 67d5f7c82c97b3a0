package dev.melvalor.client;

import dev.melvalor.world.Native;

import java.lang.foreign.MemorySegment;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Previews of a seed while it is still being chosen: the layout of the
 * continents around the origin, and a small picture of each.
 *
 * <p>Everything here runs on one background thread behind one shared world.
 * Each request carries a generation number, and work whose number is out of
 * date is skipped. Finished work is queued for the screen to poll.
 */
final class ContinentPreviews implements AutoCloseable {

    private static final Logger LOGGER = LoggerFactory.getLogger("melvalor");

    /** Pixels across the drawn square. */
    static final int MAP_PX = 256;

    /** Widths, in blocks, that the drawn square is rounded up to. */
    private static final int[] SPANS = {8000, 12000, 16000, 24000, 32000, 48000, 64000, 96000, 128000, 192000};
    /** How many continent pitches the drawn square spans at least. */
    private static final float SPAN_PITCHES = 3.2f;

    private final Native lib;
    /** One background thread, which alone touches the shared world. */
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SRTG preview");
        t.setDaemon(true);
        return t;
    });
    /** Bumped by every request; work whose number has moved on is thrown away. */
    private final AtomicInteger generation = new AtomicInteger();

    /**
     * Holds Layout, Thumb and Failed records. The reader checks each one's generation against its
     * latest request.
     */
    private final ConcurrentLinkedQueue<Object> results = new ConcurrentLinkedQueue<>();

    /** The shared world, and the seed and settings it was opened at; worker
     *  thread only. */
    private MemorySegment handle;
    private String opened;

    /** Drawn continent pictures by recipe, seed, scale and width, worker
     *  thread only; the least recently used are dropped past 400. */
    private final Map<String, byte[]> thumbs = new LinkedHashMap<>(256, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, byte[]> eldest) {
            return size() > 400;
        }
    };

    ContinentPreviews(Native lib) {
        this.lib = lib;
    }

    record Layout(int generation, float continent, float sea, float pitch, int span,
            int cx, int cz, List<Native.Placed> placed) {}

    record Thumb(int generation, Native.Placed placed, int w, byte[] rgba) {}

    record Failed(int generation, String message) {}

    /** Asks for one seed, and for the continents a map of it would hold.
     *  Returns the number this request has been given. */
    int request(String json, long seed, double scale) {
        // The counter is bumped before queuing, so every earlier run still waiting sees itself as
        // stale.
        int gen = generation.incrementAndGet();
        worker.execute(() -> run(gen, json, seed, scale));
        return gen;
    }

    Object poll() {
        return results.poll();
    }

    /** One entry's picture-recipe, run on the same thread as the rest of this. */
    CompletableFuture<byte[]> recipe(int k, int seed, int w, int[] size) {
        // Runs on the worker, after any queued runs. It yields null while no world is open.
        return CompletableFuture.supplyAsync(
                () -> handle == null ? null : lib.previewRecipe(handle, k, seed, w, size), worker);
    }

    private boolean stale(int gen) {
        return gen != generation.get();
    }

    private void run(int gen, String json, long seed, double scale) {
        if (stale(gen)) {
            return;
        }
        try {
            // The world is reopened only when seed or settings change. Scale is not part of this
            // key; it is part of the thumbnail key.
            String key = seed + "\n" + json;
            if (!key.equals(opened)) {
                // The old world is closed only after the new one opens, so a failed open keeps the
                // previous one.
                MemorySegment h = lib.open(json, seed, -64, 1088);
                if (h.address() == 0) {
                    results.add(new Failed(gen, lib.lastError()));
                    return;
                }
                if (handle != null) {
                    lib.close(handle);
                }
                handle = h;
                opened = key;
            }
            float[] t = lib.travel(handle);
            if (t == null) {
                results.add(new Failed(gen, lib.lastError()));
                return;
            }
            float pitch = t[2];
            // The smallest span that holds SPAN_PITCHES pitches, else the largest.
            int span = SPANS[SPANS.length - 1];
            for (int s : SPANS) {
                if (s >= SPAN_PITCHES * pitch) {
                    span = s;
                    break;
                }
            }
            // Centred on the continent in cell (0, 0).
            int cx = 0, cz = 0;
            // Looks one pitch each way around the origin for the continent in cell (0, 0). If none
            // is found, the map stays centred on (0, 0).
            for (Native.Placed p : lib.layout(handle, -pitch, -pitch, pitch, pitch, 64)) {
                if (p.i() == 0 && p.j() == 0) {
                    cx = p.x() + p.size() / 2;
                    cz = p.z() + p.size() / 2;
                }
            }
            float h = span / 2f;
            List<Native.Placed> placed = lib.layout(handle, cx - h, cz - h, cx + h, cz + h, 400);
            // The layout is posted before any thumbnail, so the screen can place them as they
            // come.
            results.add(new Layout(gen, t[0], t[1], pitch, span, cx, cz, placed));
            for (Native.Placed p : placed) {
                // Checked between pictures, so a newer request doesn't wait for the whole batch.
                if (stale(gen)) {
                    return;
                }
                // Pixels by how much of the drawn square a continent takes.
                int w = Math.clamp(Math.round((float) p.size() / span * MAP_PX), 32, 192);
                String k = p.recipe() + ":" + p.seed() + ":" + scale + ":" + w;
                byte[] rgba = thumbs.get(k);
                if (rgba == null) {
                    rgba = lib.previewCell(handle, p.i(), p.j(), w);
                    if (rgba == null) {
                        // A failed picture is neither cached nor posted, and is tried again on a
                        // later request.
                        continue;
                    }
                    thumbs.put(k, rgba);
                }
                results.add(new Thumb(gen, p, w, rgba));
            }
        } catch (RuntimeException e) {
            LOGGER.warn("SRTG preview failed", e);
            results.add(new Failed(gen, String.valueOf(e.getMessage())));
        }
    }

    @Override
    public void close() {
        // Bumping the generation makes queued runs quit. The close is queued behind them, and
        // shutdown still lets it run.
        generation.incrementAndGet();
        worker.execute(() -> {
            if (handle != null) {
                lib.close(handle);
                handle = null;
            }
        });
        worker.shutdown();
    }
}
