package dev.melvalor.client;

/**
 * Static hooks for the client; each one does nothing unless a {@link Cine} is set.
 */
public final class DevHooks {
    /** The active callbacks, or null when the hooks are no-ops. */
    public static volatile Cine cine;

    /** Callbacks behind the hooks. */
    public interface Cine {
        /** Camera override, or null for none. */
        double[] camera();
        /** The frame clock: milliseconds in, the clock to use out. */
        long clock(long real);
        /** Called when a frame starts. */
        void frameStart();
        /** Called when a frame ends. */
        void frameEnd();
    }

    private DevHooks() {}

    /**
     * Each hook reads the volatile field once, so clearing it from another thread between the
     * check and the call cannot cause a null dereference.
     */
    public static double[] camera() {
        Cine c = cine;
        return c == null ? null : c.camera();
    }

    /**
     * With no callbacks set, the real time passes through unchanged.
     */
    public static long clock(long real) {
        Cine c = cine;
        return c == null ? real : c.clock(real);
    }

    public static void frameStart() {
        Cine c = cine;
        if (c != null) c.frameStart();
    }

    public static void frameEnd() {
        Cine c = cine;
        if (c != null) c.frameEnd();
    }
}
