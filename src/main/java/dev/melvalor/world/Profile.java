package dev.melvalor.world;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Per-phase timings for diagnosing generation cost. Off by default
 * and one branch each when off; enable with
 * -Dterraintool.profile=true, call summary() to read the totals.
 */
public final class Profile {

  /**
   * Read once at class load. Setting the property later has no effect.
   */
  public static final boolean ON = Boolean.getBoolean("melvalor.profile");

  public static final AtomicLong CHUNKS = new AtomicLong();
  /** Nanoseconds spent inside the native chunk generator. */
  public static final AtomicLong NATIVE_CHUNK = new AtomicLong();
  /** Nanoseconds spent filling chunks. */
  public static final AtomicLong FILL = new AtomicLong();
  /** Nanoseconds spent on biomes and tile planning. */
  public static final AtomicLong BIOMES = new AtomicLong();
  /** Nanoseconds spent in other mods' ore features. */
  public static final AtomicLong MOD_FEATURES = new AtomicLong();

  private Profile() {}

  /**
   * When off, no clock is read, and add ignores the 0.
   */
  public static long start() {
    return ON ? System.nanoTime() : 0;
  }

  public static void add(AtomicLong to, long since) {
    if (ON) {
      // Threads add concurrently, so totals are summed thread time and can exceed wall time.
      to.addAndGet(System.nanoTime() - since);
    }
  }

  /** A one-line, per-chunk breakdown of the mean phase costs. */
  public static String summary() {
    // At least 1, so an empty run prints zero means instead of dividing by zero.
    long n = Math.max(1, CHUNKS.get());
    return String.format(
        "%d chunks: native chunk %.2f ms, fill %.2f ms, biomes and tile planning %.2f ms, other mods' ores %.2f ms a chunk (thread time)",
        CHUNKS.get(),
        NATIVE_CHUNK.get() / 1e6 / n,
        FILL.get() / 1e6 / n,
        BIOMES.get() / 1e6 / n,
        MOD_FEATURES.get() / 1e6 / n);
  }
}
