package dev.melvalor.compat;

/** a diagnosis aid: how many sections went to Distant Horizons, and when the
    last one did. Fed from the far-LOD generator. */
public final class LodFeedStats {
    private static final java.util.concurrent.atomic.AtomicLong SECTIONS = new java.util.concurrent.atomic.AtomicLong();
    private static volatile long last;

    private LodFeedStats() {}

    /**
     * Called only after a fill finished without throwing.
     */
    static void fed() {
        SECTIONS.incrementAndGet();
        last = System.nanoTime();
    }

    public static long sections() {
        return SECTIONS.get();
    }

    /**
     * A System.nanoTime reading, comparable only with other nanoTime values. It is 0 until the
     * first section is fed.
     */
    public static long last() {
        return last;
    }
}
