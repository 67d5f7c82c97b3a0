package dev.melvalor.world;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.melvalor.block.SmoothGround;
import dev.melvalor.platform.Platform;

import java.io.IOException;
import java.lang.foreign.Arena;
import java.lang.foreign.MemorySegment;
import java.lang.foreign.ValueLayout;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.storage.LevelResource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One open SRTG world. A changed seed or world height opens a fresh one, closing the previous one.
 */
public final class TerrainWorld {
  /**
   * Shared by every world; the static open/close paths and the instances log through the same
   * logger.
   */
  private static final Logger LOGGER = LoggerFactory.getLogger("melvalor");
  private static volatile Path worldDir;
  /**
   * Read without the lock on the fast path of get(); all replacements happen under the class lock.
   */
  private static volatile TerrainWorld current;
  public final long seed;
  public final int minY;
  public final int height;
  private final Native lib;

  private final MemorySegment handle;
  /**
   * Counts calls inside enter()/exit(). close() waits for this to reach 0 before freeing the
   * native handle.
   */
  private final AtomicInteger users = new AtomicInteger();
  private volatile boolean closed;

  private final AtomicReferenceArray<BlockState> states;

  public final String[] biomes;
  public final VanillaStructures vanilla;
  /** The world's terrain mode from its definition ("smooth" unless set); see {@link #blocky()}. */
  public final String terrain;

  /**
   * Order matters: the definition needs worldDir, and blocky() needs terrain.
   * SmoothGround.blockyWorld is set before the native open, so it is already changed if the open
   * throws.
   */
  private TerrainWorld(long seed, int minY, int height, Optional<ContinentsSettings> settings) {
    this.seed = seed;
    this.minY = minY;
    this.height = height;
    lib = Native.get();
    String def = definition(settings);
    vanilla = dev.melvalor.world.VanillaStructures.of(def);
    JsonElement tv = JsonParser.parseString(def).getAsJsonObject().get("terrain");
    this.terrain = tv instanceof JsonPrimitive p && p.isString() ? p.getAsString() : "smooth";
    SmoothGround.blockyWorld = blocky();
    if (blocky()) LOGGER.info("SRTG world's terrain: {} (whole-block ground, no smooth ground)", terrain);
    handle = lib.open(def, seed, minY, height);
    // The native open signals failure with a null (address 0) handle; the reason is only available
    // through lastError().
    if (handle.address() == 0) {
      throw new IllegalStateException("The SRTG world couldn't be opened: " + lib.lastError());
    }
    // All per-state caches are sized once from the native palette, so state indices are valid only
    // in 0 to stateCount() - 1.
    states = new AtomicReferenceArray<>(lib.stateCount());
    blockEntity = new byte[lib.stateCount()];
    flowing = new byte[lib.stateCount()];
    biomes = new String[lib.biomeCount()];
    for (int i = 0; i < biomes.length; i++) biomes[i] = lib.biomeName(i);
  }

  /** The SRTG world for this exact generator shape, replacing any previous one. */
  public static TerrainWorld get(long seed, int minY, int height, Optional<ContinentsSettings> settings) {
    // Lock-free fast path. Only seed, minY and height are compared; settings are not, so a call
    // with other settings but the same shape returns the open world.
    TerrainWorld w = current;
    if (w != null && w.seed == seed && w.minY == minY && w.height == height) return w;
    // Checked again under the lock so two threads asking for a new shape open it only once.
    synchronized (TerrainWorld.class) {
      TerrainWorld cur = current;
      if (cur == null
          || cur.seed != seed
          || cur.minY != minY
          || cur.height != height) {
        // The previous world is closed before the new one opens; close() may wait up to 10 seconds
        // for its users. It stops being current, so a failed open leaves no closed world to close again.
        if (cur != null) cur.close();
        current = null;
        cur = new TerrainWorld(seed, minY, height, settings);
        current = cur;
        LOGGER.info(
            "SRTG world open: seed {}, Y {} to {}",
            seed,
            minY,
            minY + height);
      }
      return cur;
    }
  }

  /** The currently open generator, or null. */
  public static TerrainWorld current() {
    return current;
  }

  /** Note the world folder. An SRTG world that the native generator can't serve fails here, before generating. */
  public static void serverStarting(MinecraftServer server) {
    // Must run before the first get(): definition() reads worldDir to find the definition kept in
    // the save.
    worldDir = server.getWorldPath(LevelResource.ROOT);
    String problem =
        usesContinents(server.registryAccess()) ? Native.problem() : null;
    if (problem != null) {
      LOGGER.error(
          "This server's world is an SRTG world, which can't be made or opened here (above). The server stops before generating anything, so the world is left as it was.");
      throw new IllegalStateException(problem);
    }
  }

  /** Whether this registry access's overworld is an SRTG world, from its live generator. */
  public static boolean usesContinents(RegistryAccess registries) {
    return registries
        .lookup(Registries.LEVEL_STEM)
        .flatMap(
            r ->
                r.getOptional(
                    LevelStem
                        .OVERWORLD))
        .map(s -> s.generator() instanceof ContinentsChunkGenerator)
        .orElse(false);
  }

  /** Close the open world when the server stops. */
  public static void serverStopped(MinecraftServer server) {
    synchronized (TerrainWorld.class) {
      if (current != null) {
        current.close();
        current = null;
      }
      // Cleared so a later world without a server folder doesn't read or write the last save's
      // definition.
      worldDir = null;
      SmoothGround.blockyWorld = false;
    }
  }

  /**
   * closed is set first, so new callers are turned away by enter() while this waits for the
   * current ones to leave.
   */
  private void close() {
    closed = true;
    long until = System.currentTimeMillis() + 10_000;
    while (users.get() > 0) {
      // After 10 seconds the handle is left unfreed rather than freed under a running native call.
      if (System.currentTimeMillis() > until) {
        LOGGER.warn("SRTG world closed with the generator still in use; not freed");
        return;
      }
      Thread.onSpinWait();
      Thread.yield();
    }
    lib.close(handle);
  }

  /**
   * Increment first, then check closed. Either close() sees this user in the count, or this call
   * sees closed and backs out; the handle is never freed during a call.
   */
  private boolean enter() {
    users.incrementAndGet();
    if (closed) {
      users.decrementAndGet();
      return false;
    }
    return true;
  }

  private void exit() {
    users.decrementAndGet();
  }

  private IllegalStateException closedError() {
    return new IllegalStateException("The SRTG world is closed");
  }

  /**
   * A fresh world's definition: the tuner's {@code world.json} when present, else the built-in
   * default.
   */
  public static String newWorldDefinition(Native lib) {
    Path tuner = Platform.get().configDir().resolve("melvalor").resolve("world.json");
    if (Files.exists(tuner)) {
      try {
        String def = Files.readString(tuner, StandardCharsets.UTF_8);
        LOGGER.info(
            "New SRTG world from the tuner's World view ({})",
            tuner);
        return def;
      } catch (IOException e) {
        LOGGER.error(
            "Couldn't read the tuner's world ({}), using the built-in continents",
            tuner,
            e);
      }
    }
    LOGGER.info("New SRTG world from the built-in continents");
    return lib.builtinWorld();
  }

  /**
   * The definition to open: the version kept in this SRTG save when present, otherwise the current built-in
   * or tuner world, which is then kept in the save.
   */
  private String definition(Optional<ContinentsSettings> settings) {
    // Read once into a local, since serverStopped() may clear the field meanwhile.
    Path dir = worldDir;
    Path kept = dir == null ? null : dir.resolve("melvalor").resolve("world.json");
    try {
      // A kept definition wins outright; settings are not applied to an existing save.
      if (kept != null && Files.exists(kept)) { // an existing world keeps its definition
        LOGGER.info("SRTG world as kept in its save ({})", kept);
        return ContinentsSettings.asKept(Files.readString(kept, StandardCharsets.UTF_8));
      }
      // A new world's definition is made and kept in its save.
      String def = newWorldDefinition(lib);
      if (settings.isPresent()) {
        def = settings.get().apply(def);
        LOGGER.info("Customized: {}", settings.get());
      }
      def = ContinentsSettings.forNewWorld(def);
      if (kept != null) {
        Files.createDirectories(kept.getParent());
        Files.writeString(kept, def, StandardCharsets.UTF_8);
      }
      return def;
    } catch (IOException e) {
      LOGGER.error("Couldn't read or keep the SRTG world's definition", e);
      // On an I/O error nothing is kept, and the built-in world is used even when a tuner file
      // exists.
      return settings.map(s -> s.apply(lib.builtinWorld())).orElseGet(lib::builtinWorld);
    }
  }

  /** Whether this world's terrain is whole blocks, that is anything but "smooth". */
  public boolean blocky() {
    return !terrain.equals("smooth");
  }

  public int stateCount() {
    return states.length();
  }

  /**
   * Parsed lazily and cached per index. Two threads racing here parse the same text, and either
   * result is stored.
   */
  public BlockState state(int i) {
    BlockState s = states.get(i);
    if (s == null) {
      String text = lib.stateString(i);
      try {
        s = Substitutes.parse(text);
      } catch (CommandSyntaxException | RuntimeException e) {
        LOGGER.warn(
            "Unknown block state from the generator: {} ({})",
            text,
            e.getMessage());
        // An unparsable state becomes stone and is cached, so the warning appears about once per
        // index.
        s = Blocks.STONE.defaultBlockState();
      }
      states.set(i, s);
    }
    return s;
  }

  // ==== Chunk generation ====

  /** This thread's own buffers, reused between calls. */
  private static final ThreadLocal<MemorySegment[]> BUFFERS = new ThreadLocal<>();

  /** The ints per tree in {@link #trees}' output. */
  public static final int TREE_INTS = 10;

  private MemorySegment[] buffers() {
    MemorySegment[] b = BUFFERS.get();
    // A buffer is regrown when a taller world needs more: one int per block of a 16x16 column
    // stack, e.g. height 384 gives 384 * 256 * 4 = 393,216 bytes. b[1] holds the 16 biome ids.
    if (b == null || b[0].byteSize() < (long) height * 256 * 4) {
      // An automatic arena frees the memory only once the thread-local no longer refers to it.
      Arena a = Arena.ofAuto();
      b =
          new MemorySegment[] {
            a.allocate((long) height * 256 * 4, 4), a.allocate(16)
          };
      BUFFERS.set(b);
    }
    return b;
  }

  /** One generated chunk: its state-palette indices, its 16 biome ids and its top. */
  public record Chunk(MemorySegment states, byte[] biomes, int top) {
    /** The state index at {@code i}. */
    public int state(int i) {
      return states.getAtIndex(ValueLayout.JAVA_INT, i);
    }
  }

  /**
   * Generate one chunk natively, reusing this thread's buffers; the states stay valid only until this thread's
   * next call.
   */
  public Chunk chunk(int cx, int cz) {
    if (!enter()) throw closedError();
    try {
      MemorySegment[] b = buffers();
      // Integer.MIN_VALUE is the native failure signal, shared by all generator calls here.
      int top = lib.chunk(handle, cx, cz, b[0], b[1]);
      if (top == Integer.MIN_VALUE) {
        throw new IllegalStateException(
            "The SRTG generator failed on chunk "
                + cx
                + ", "
                + cz
                + ": "
                + lib.lastError());
      }
      // states is this thread's b[0] itself, not a copy; the biomes are copied out.
      return new Chunk(b[0], b[1].toArray(ValueLayout.JAVA_BYTE), top);
    } finally {
      exit();
    }
  }

  /** The biome ids of the chunk's 4x4x4 cells over the world's height. */
  public byte[] biomes3d(int cx, int cz) {
    // One id per 4x4x4 cell: e.g. height 384 gives 96 layers * 16 = 1536 bytes. Once closed, all
    // zeros are returned instead of throwing.
    int n = (height / 4) * 16;
    if (!enter()) return new byte[n];
    try (Arena a = Arena.ofConfined()) {
      MemorySegment out = a.allocate(n);
      if (lib.biomes3d(handle, cx, cz, out) == Integer.MIN_VALUE) {
        throw new IllegalStateException(
            "The SRTG generator failed on chunk "
                + cx
                + ", "
                + cz
                + "'s biomes: "
                + lib.lastError());
      }
      return out.toArray(ValueLayout.JAVA_BYTE);
    } finally {
      exit();
    }
  }

  /** The biome ids of the chunk's 16 horizontal 4x4 cells. */
  public byte[] biomes(int cx, int cz) {
    if (!enter()) return new byte[16];
    try {
      // Shares chunk()'s biome buffer on this thread; the copy below keeps the result independent
      // of it.
      MemorySegment b = buffers()[1];
      if (lib.biomes(handle, cx, cz, b) == Integer.MIN_VALUE) {
        throw new IllegalStateException(
            "The SRTG generator failed on chunk "
                + cx
                + ", "
                + cz
                + "'s biomes: "
                + lib.lastError());
      }
      return b.toArray(ValueLayout.JAVA_BYTE);
    } finally {
      exit();
    }
  }

  /** The ground (water included when asked) at one column. */
  public int ground(int x, int z, boolean wet) {
    // Without a generator, or when it fails, the column reports minY + 64.
    if (!enter()) return minY + 64;
    try {
      // The native call writes the water level into water[0].
      int[] water = new int[1];
      int y = lib.ground(handle, x, z, water);
      if (y == Integer.MIN_VALUE) return minY + 64; // fallback when the generator fails
      return wet ? Math.max(y, water[0]) : y;
    } finally {
      exit();
    }
  }

  /** The spawn from the generator, or null once closed. */
  public int[] spawn() {
    if (!enter()) return null;
    try {
      return lib.spawn(handle);
    } finally {
      exit();
    }
  }

  /** One column's description from the generator. */
  public String describe(int x, int z) {
    return text(() -> lib.describe(handle, x, z));
  }

  /** Pre-build the continents around one point; 0 when that fails or once closed. */
  public int prepare(int x, int z, int r, int most) {
    if (!enter()) return 0;
    try {
      int n = lib.prepare(handle, x, z, r, most);
      if (n != Integer.MIN_VALUE) return n;
      LOGGER.warn("SRTG couldn't build the continents near {}, {}: {}", x, z, lib.lastError());
      return 0;
    } finally {
      exit();
    }
  }

  /** The far ground's columns and runs, retried once with room for as many runs as the generator asks. */
  public FarColumns lod(int x0, int z0, int n, int stride) {
    if (!enter()) throw closedError();
    try (Arena a = Arena.ofConfined()) {
      // 16 ints per column; the run buffer starts at 6 ints per column, e.g. n = 32 gives 16,384
      // and 6,144 ints.
      MemorySegment out = a.allocate(ValueLayout.JAVA_INT, (long) n * n * FarColumns.INTS);
      long cap = (long) n * n * 6;
      MemorySegment runs = a.allocate(ValueLayout.JAVA_INT, cap);
      int took = lib.lod(handle, x0, z0, n, stride, out, runs, cap);
      // A result above cap is the number of ints the generator needs. It is retried once with
      // exactly that room; a second overflow fails.
      if (took > cap) {
        cap = took; // too many runs: grow and retry
        runs = a.allocate(ValueLayout.JAVA_INT, cap);
        took = lib.lod(handle, x0, z0, n, stride, out, runs, cap);
      }
      if (took == Integer.MIN_VALUE || took > cap) {
        throw new IllegalStateException(
            "The SRTG generator failed on the far ground at "
                + x0
                + ", "
                + z0
                + ": "
                + lib.lastError());
      }
      return new FarColumns(
          out.toArray(ValueLayout.JAVA_INT),
          runs.asSlice(0, (long) took * 4).toArray(ValueLayout.JAVA_INT));
    } finally {
      exit();
    }
  }

  /** The far trees, TREE_INTS ints each, retried once with room for as many as the generator asks. */
  public int[] trees(int x0, int z0, int n, int stride) {
    if (!enter()) throw closedError();
    try (Arena a = Arena.ofConfined()) {
      // Room for 4096 trees at first.
      long cap = 4096L * TREE_INTS;
      MemorySegment out = a.allocate(ValueLayout.JAVA_INT, cap);
      int took = lib.trees(handle, x0, z0, n, stride, out, cap);
      if (took > cap) {
        cap = took;
        out = a.allocate(ValueLayout.JAVA_INT, cap);
        took = lib.trees(handle, x0, z0, n, stride, out, cap);
      }
      if (took == Integer.MIN_VALUE || took > cap) {
        throw new IllegalStateException(
            "The SRTG generator failed on the far trees at "
                + x0
                + ", "
                + z0
                + ": "
                + lib.lastError());
      }
      return out.asSlice(0, (long) took * 4).toArray(ValueLayout.JAVA_INT);
    } finally {
      exit();
    }
  }

  /** The generator's marks for the chunk at [cx, cz]. */
  public String marks(int cx, int cz) {
    return text(() -> lib.marks(handle, cx, cz));
  }

  public String sites(int x, int z, int r) {
    return text(() -> lib.sites(handle, x, z, r));
  }

  private String text(Supplier<String> call) {
    if (!enter()) throw closedError();
    try {
      return call.get();
    } finally {
      exit();
    }
  }

  // ==== Per-state hints ====

  /** Whether the state's text ends with {@code [level=0]}. */
  public boolean flows(int i) {
    byte k = flowing[i];
    if (k == 0) {
      // Reads the raw state text, so this doesn't parse the block state.
      k = lib.stateString(i).endsWith("[level=0]") ? (byte) 2 : (byte) 1;
      flowing[i] = k;
    }
    return k == 2;
  }

  public boolean hasBlockEntity(int i) {
    byte k = blockEntity[i];
    if (k == 0) {
      k = state(i).hasBlockEntity() ? (byte) 2 : (byte) 1;
      blockEntity[i] = k;
    }
    return k == 2;
  }

  private final byte[] flowing, blockEntity; // 0 unknown, 1 no, 2 yes (a benign data race at worst recomputes)

  /** The fauna text at one column, from the generator. */
  String fauna(int x, int z) {
    return text(() -> lib.fauna(handle, x, z));
  }

  private final Fauna fauna = new Fauna(this);

  public Fauna fauna() {
    return fauna;
  }
}
