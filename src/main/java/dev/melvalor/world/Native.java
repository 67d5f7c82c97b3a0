package dev.melvalor.world;

import dev.melvalor.platform.Platform;

import java.io.IOException;
import java.io.InputStream;
import java.lang.foreign.Arena;
import java.lang.foreign.FunctionDescriptor;
import java.lang.foreign.Linker;
import java.lang.foreign.MemorySegment;
import java.lang.foreign.SymbolLookup;
import java.lang.invoke.MethodHandle;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BiFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import static java.lang.foreign.ValueLayout.ADDRESS;
import static java.lang.foreign.ValueLayout.JAVA_BYTE;
import static java.lang.foreign.ValueLayout.JAVA_FLOAT;
import static java.lang.foreign.ValueLayout.JAVA_INT;
import static java.lang.foreign.ValueLayout.JAVA_LONG;
import static java.nio.file.StandardCopyOption.ATOMIC_MOVE;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;

/**
 * The native terrain generator, called through the foreign function API. Loading
 * extracts the library bundled for this OS and architecture.
 */
public final class Native {

  private static final Logger LOGGER = LoggerFactory.getLogger("melvalor");

  private static final int API_VERSION = 9;

  /** The value the native calls return when they fail. */
  public static final int FAILED = Integer.MIN_VALUE;

  private static volatile Native instance;
  private static volatile String loadError;
  /** Why the generator isn't available on this system. */
  private static volatile String problem;

  private final MethodHandle hOpen;
  private final MethodHandle hClose;
  private final MethodHandle hStateCount;
  private final MethodHandle hStateString;
  private final MethodHandle hBiomeCount;
  private final MethodHandle hBiomeName;
  private final MethodHandle hChunk;
  private final MethodHandle hBiomes;
  private final MethodHandle hGround;
  private final MethodHandle hSpawn;
  private final MethodHandle hDescribe;
  private final MethodHandle hBuiltinWorld;
  private final MethodHandle hLastError;
  private final MethodHandle hLayout;
  private final MethodHandle hPreviewCell;
  private final MethodHandle hPreviewRecipe;
  private final MethodHandle hTravel;
  private final MethodHandle hFauna;
  private final MethodHandle hMarks;
  private final MethodHandle hSites;
  private final MethodHandle hStructureKinds;
  private final MethodHandle hPrepare;
  private final MethodHandle hBiomes3d;
  private final MethodHandle hLod;
  private final MethodHandle hTrees;

  private Native(SymbolLookup lib) {
    Linker linker = Linker.nativeLinker();
    BiFunction<String, FunctionDescriptor, MethodHandle> d =
        (name, sig) -> linker.downcallHandle(
            lib.find(name)
                .orElseThrow(() -> new IllegalStateException("no " + name + " in the terrain library")),
            sig);

    // The version check runs before any other symbol is bound, so a library built for another API
    // fails here with both numbers, not later with a missing symbol or a call through a mismatched
    // signature.
    int got = (int) invoke(d.apply("tt_api_version", FunctionDescriptor.of(JAVA_INT)));
    if (got != API_VERSION) {
      throw new IllegalStateException(
          "the terrain library speaks API " + got + ", this mod " + API_VERSION);
    }

    hOpen = d.apply("tt_open", FunctionDescriptor.of(ADDRESS, ADDRESS, JAVA_LONG, JAVA_LONG, JAVA_INT,
            JAVA_INT));
    hClose = d.apply("tt_close", FunctionDescriptor.ofVoid(ADDRESS));
    hStateCount = d.apply("tt_state_count", FunctionDescriptor.of(JAVA_INT));
    hStateString = d.apply("tt_state_string", FunctionDescriptor.of(JAVA_LONG, JAVA_INT, ADDRESS,
            JAVA_LONG));
    hBiomeCount = d.apply("tt_biome_count", FunctionDescriptor.of(JAVA_INT));
    hBiomeName = d.apply("tt_biome_name", FunctionDescriptor.of(JAVA_LONG, JAVA_INT, ADDRESS, JAVA_LONG));
    hChunk = d.apply("tt_chunk", FunctionDescriptor.of(JAVA_INT, ADDRESS, JAVA_INT, JAVA_INT, ADDRESS,
            ADDRESS));
    hBiomes = d.apply("tt_biomes", FunctionDescriptor.of(JAVA_INT, ADDRESS, JAVA_INT, JAVA_INT,
            ADDRESS));
    hGround = d.apply("tt_ground", FunctionDescriptor.of(JAVA_INT, ADDRESS, JAVA_INT, JAVA_INT, ADDRESS));
    hSpawn = d.apply("tt_spawn", FunctionDescriptor.of(JAVA_INT, ADDRESS, ADDRESS));
    hDescribe = d.apply("tt_describe", FunctionDescriptor.of(JAVA_LONG, ADDRESS, JAVA_INT, JAVA_INT,
            ADDRESS, JAVA_LONG));
    hBuiltinWorld = d.apply("tt_builtin_world", FunctionDescriptor.of(JAVA_LONG, ADDRESS, JAVA_LONG));
    hLastError = d.apply("tt_last_error", FunctionDescriptor.of(JAVA_LONG, ADDRESS, JAVA_LONG));
    hLayout = d.apply("tt_layout", FunctionDescriptor.of(JAVA_INT, ADDRESS, JAVA_FLOAT, JAVA_FLOAT,
            JAVA_FLOAT, JAVA_FLOAT, JAVA_INT, ADDRESS));
    hPreviewCell = d.apply("tt_preview_cell", FunctionDescriptor.of(JAVA_INT, ADDRESS, JAVA_INT,
            JAVA_INT, JAVA_INT, ADDRESS));
    hPreviewRecipe = d.apply("tt_preview_recipe", FunctionDescriptor.of(JAVA_INT, ADDRESS, JAVA_INT,
            JAVA_INT, JAVA_INT, ADDRESS, ADDRESS));
    hTravel = d.apply("tt_travel", FunctionDescriptor.of(JAVA_INT, ADDRESS, ADDRESS));
    hFauna = d.apply("tt_fauna", FunctionDescriptor.of(JAVA_LONG, ADDRESS, JAVA_INT, JAVA_INT, ADDRESS,
            JAVA_LONG));
    hMarks = d.apply("tt_marks", FunctionDescriptor.of(JAVA_LONG, ADDRESS, JAVA_INT, JAVA_INT, ADDRESS,
            JAVA_LONG));
    hSites = d.apply("tt_sites", FunctionDescriptor.of(JAVA_LONG, ADDRESS, JAVA_INT, JAVA_INT,
            JAVA_INT, ADDRESS, JAVA_LONG));
    hStructureKinds = d.apply("tt_structure_kinds", FunctionDescriptor.of(JAVA_LONG, ADDRESS,
            JAVA_LONG));
    hPrepare = d.apply("tt_prepare", FunctionDescriptor.of(JAVA_INT, ADDRESS, JAVA_INT, JAVA_INT,
            JAVA_INT, JAVA_INT));
    hBiomes3d = d.apply("tt_biomes3d", FunctionDescriptor.of(JAVA_INT, ADDRESS, JAVA_INT, JAVA_INT,
            ADDRESS, JAVA_LONG));
    hLod = d.apply("tt_lod", FunctionDescriptor.of(JAVA_INT, ADDRESS, JAVA_INT, JAVA_INT, JAVA_INT,
            JAVA_INT, ADDRESS, ADDRESS, JAVA_LONG));
    hTrees = d.apply("tt_trees", FunctionDescriptor.of(JAVA_INT, ADDRESS, JAVA_INT, JAVA_INT, JAVA_INT,
            JAVA_INT, ADDRESS, JAVA_LONG));
  }

  /** The loaded library, loading it on first use. @throws IllegalStateException when it can't be loaded. */
  public static Native get() {
    // Double-checked locking: one volatile read on the fast path. The lock is taken only until a
    // load succeeds.
    Native n = instance;
    if (n != null) {
      return n;
    }
    synchronized (Native.class) {
      if (instance == null) {
        // A failed load is remembered. Later calls throw at once instead of extracting and linking
        // again.
        if (loadError != null) {
          throw new IllegalStateException(loadError);
        }
        try {
          // The global arena is never closed, so the library stays mapped for the life of the
          // process, as the handles require.
          instance = new Native(SymbolLookup.libraryLookup(extract(), Arena.global()));
          LOGGER.info("Terrain generator loaded ({}): {} block states, {} biomes", platform(),
              instance.stateCount(), instance.biomeCount());
        } catch (Throwable t) {
          // A missing bundled library is the expected answer on platforms
          // with no binary; say so in one sentence, not a trace.
          if (t instanceof Missing) {
            problem = "This copy of SRTG doesn't include a terrain generator for " + describe()
                + ", so it can't make or open SRTG worlds on this computer. "
                + "SRTG's generator runs on Windows and Linux, on 64-bit Intel and AMD processors.";
            LOGGER.error("{} ({})", problem, t.getMessage());
          } else {
            problem = "SRTG's terrain generator wouldn't load on "
                + "this computer (" + describe() + "), so it can't make or open "
                + "SRTG worlds here: " + t.getMessage();
            LOGGER.error(problem, t);
          }
          // loadError keeps the exception's class and message for every later throw.
          loadError = "The SRTG generator couldn't be loaded: " + t;
          throw new IllegalStateException(loadError, t);
        }
      }
      return instance;
    }
  }

  /** Why the generator isn't usable here, or null when it is. Calls {@link #get()}. */
  public static String problem() {
    // Only one of the two is ever set. instance means loaded, and problem means a load failed, so
    // neither triggers a new load.
    if (instance != null || problem != null) {
      return problem;
    }
    try {
      get();
      return null;
    } catch (IllegalStateException e) {
      return problem;
    }
  }

  /** No native bundled for this OS and architecture: an expected limitation, not a failure. */
  private static final class Missing extends IOException {
    Missing(String message) {
      super(message);
    }
  }

  /**
   * This machine in the words jar resources use ("windows-x86_64", "linux-aarch64").
   * <p>"amd64" and "x86_64" both name 64-bit Intel and AMD; "aarch64" and "arm64"
   * both name 64-bit ARM. Other names are kept, stripped of odd characters.
   */
  static String platform() {
    // A missing property gives "" and an id such as "-" rather than a null.
    String os = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);
    String arch = System.getProperty("os.arch", "").toLowerCase(Locale.ROOT);
    // For example, "Windows 11" and "amd64" give "windows-x86_64", and "Mac OS X" and "arm64" give
    // "macos-aarch64".
    String osId = os.contains("win") ? "windows"
        : os.contains("mac") || os.contains("darwin") ? "macos"
        : os.contains("linux") ? "linux"
        : os.replaceAll("[^a-z0-9]", "");
    String archId = (arch.equals("amd64") || arch.equals("x86_64")) ? "x86_64"
        : (arch.equals("aarch64") || arch.equals("arm64")) ? "aarch64"
        : arch.replaceAll("[^a-z0-9_]", "");
    return osId + "-" + archId;
  }

  /** This machine in ordinary words, for the message the player reads. */
  private static String describe() {
    String plat = platform();
    String os = plat.startsWith("windows-") ? "Windows"
        : plat.startsWith("macos-") ? "macOS"
        : plat.startsWith("linux-") ? "Linux"
        : System.getProperty("os.name", "this system");
    // The common x86_64 case shows the OS name alone.
    return plat.endsWith("-x86_64") ? os
        : plat.endsWith("-aarch64") ? os + " on ARM"
        : os + " (" + System.getProperty("os.arch", "") + ")";
  }

  private static Path extract() throws IOException {
    String platform = platform();
    // The file name follows each platform's library naming, so resource lookup fails cleanly with
    // Missing where no binary is bundled.
    String file = platform.startsWith("windows-") ? "terrain_native.dll"
        : platform.startsWith("macos-") ? "libterrain_native.dylib" : "libterrain_native.so";
    String resource = "/natives/" + platform + "/" + file;
    try (InputStream in = Native.class.getResourceAsStream(resource)) {
      if (in == null) {
        throw new Missing("this jar has no " + resource);
      }
      // The stamp depends only on the bytes, so the same library always maps to the same file and
      // is not rewritten on every start.
      byte[] bytes = in.readAllBytes();
      // The file name carries a hash and the length of the bytes, so a changed
      // library is written to a fresh file.
      String stamp = Integer.toHexString(Arrays.hashCode(bytes)) + "-" + bytes.length;
      Path dir = Platform.get().gameDir().resolve(".melvalor").resolve("natives");
      Files.createDirectories(dir);
      Path out = dir.resolve(stamp + "-" + file);
      // A file with the right name but the wrong size, for example from a partial copy, is written
      // again.
      if (!Files.exists(out) || Files.size(out) != bytes.length) {
        // The bytes go to a temp file in the same directory and are then moved atomically. Another
        // process loading the same path sees either the old file or the whole new one.
        Path tmp = Files.createTempFile(dir, "terrain", ".tmp");
        Files.write(tmp, bytes);
        Files.move(tmp, out, REPLACE_EXISTING, ATOMIC_MOVE);
      }
      return out;
    }
  }

  /**
   * Any Throwable from the downcall, checked or not, surfaces as IllegalStateException.
   */
  private static Object invoke(MethodHandle h, Object... args) {
    try {
      return h.invokeWithArguments(args);
    } catch (Throwable t) {
      throw new IllegalStateException(t);
    }
  }

  /** Calls a getter twice: first for the length, then with a buffer of that size. */
  private String string(MethodHandle h, Object... argsThenBuf) {
    try (Arena arena = Arena.ofConfined()) {
      long len = (long) invoke(h, withBuffer(argsThenBuf, MemorySegment.NULL, 0));
      MemorySegment buf = arena.allocate(Math.max(1, len));
      invoke(h, withBuffer(argsThenBuf, buf, len));
      return new String(buf.asSlice(0, len).toArray(JAVA_BYTE), StandardCharsets.UTF_8);
    }
  }

  /**
   * The buffer and its byte capacity are always the last two native parameters, matching every
   * string getter's descriptor.
   */
  private static Object[] withBuffer(Object[] argsThenBuf, MemorySegment buf, long len) {
    Object[] a = Arrays.copyOf(argsThenBuf, argsThenBuf.length + 2);
    a[a.length - 2] = buf;
    a[a.length - 1] = len;
    return a;
  }

  public String lastError() {
    return string(hLastError);
  }

  public int stateCount() {
    return (int) invoke(hStateCount);
  }

  public String stateString(int i) {
    return string(hStateString, i);
  }

  public int biomeCount() {
    return (int) invoke(hBiomeCount);
  }

  public String biomeName(int i) {
    return string(hBiomeName, i);
  }

  /** The world spec built into the library. */
  public String builtinWorld() {
    return string(hBuiltinWorld);
  }

  /** Opens a world from its JSON spec; release it with {@link #close}. */
  public MemorySegment open(String json, long seed, int minY, int height) {
    // The JSON copy lives only for the duration of this call and is freed on return. Its length is
    // passed explicitly and no terminator is appended.
    try (Arena arena = Arena.ofConfined()) {
      byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
      MemorySegment copy = arena.allocate(Math.max(1, bytes.length));
      copy.copyFrom(MemorySegment.ofArray(bytes));
      // The returned handle is native memory outside any Java arena. It stays valid until close is
      // called with it.
      return (MemorySegment) invoke(hOpen, copy, (long) bytes.length, seed, minY, height);
    }
  }

  public void close(MemorySegment g) {
    invoke(hClose, g);
  }

  public int chunk(MemorySegment g, int cx, int cz, MemorySegment states, MemorySegment biomes) {
    return (int) invoke(hChunk, g, cx, cz, states, biomes);
  }

  public int biomes(MemorySegment g, int cx, int cz, MemorySegment biomes) {
    return (int) invoke(hBiomes, g, cx, cz, biomes);
  }

  /** A chunk's 3D biome cells, written into out up to its size. */
  public int biomes3d(MemorySegment g, int cx, int cz, MemorySegment out) {
    // The segment's full byte size is passed as the capacity, so out must be sized for one chunk's
    // cells.
    return (int) invoke(hBiomes3d, g, cx, cz, out, out.byteSize());
  }

  /**
   * Ground height at (x, z) as the library reports it; {@code topWater}
   * receives the water value it writes alongside.
   */
  public int ground(MemorySegment g, int x, int z, int[] topWater) {
    try (Arena arena = Arena.ofConfined()) {
      MemorySegment water = arena.allocate(JAVA_INT);
      int y = (int) invoke(hGround, g, x, z, water);
      // topWater needs at least one element; only index 0 is written.
      topWater[0] = water.get(JAVA_INT, 0);
      return y;
    }
  }

  /** Spawn as three ints, or null when the library fails to find one. */
  public int[] spawn(MemorySegment g) {
    try (Arena arena = Arena.ofConfined()) {
      MemorySegment out = arena.allocate(JAVA_INT, 3);
      // toArray copies the three ints out before the arena frees the buffer.
      return (int) invoke(hSpawn, g, out) == FAILED ? null : out.toArray(JAVA_INT);
    }
  }

  /** One placed structure as the layout reports it. */
  public record Placed(int i, int j, int recipe, int seed, int x, int z, int size) {
  }

  /** The structures placed in a rectangle, at most {@code limit} of them. */
  public List<Placed> layout(MemorySegment g, float x0, float z0, float x1, float z1, int limit) {
    try (Arena arena = Arena.ofConfined()) {
      // Each record is seven ints, 28 bytes, so limit 100 needs 2800 bytes. A limit of zero or
      // less still allocates one record.
      MemorySegment out = arena.allocate(JAVA_INT, 7L * Math.max(1, limit));
      int count = (int) invoke(hLayout, g, x0, z0, x1, z1, limit, out);
      List<Placed> list = new ArrayList<>();
      // A negative count, including FAILED, gives an empty list.
      for (int k = 0; k < Math.max(0, count); k++) {
        // The long offset keeps k * 28 from overflowing int.
        int[] a = out.asSlice(k * 28L, 28).toArray(JAVA_INT);
        list.add(new Placed(a[0], a[1], a[2], a[3], a[4], a[5], a[6]));
      }
      return list;
    }
  }

  /** A preview cell as w×w four-byte pixels; null when the library fails. */
  public byte[] previewCell(MemorySegment g, int i, int j, int w) {
    try (Arena arena = Arena.ofConfined()) {
      // Four bytes per pixel, so w = 256 needs 262144 bytes. The long factor keeps large w from
      // overflowing int.
      MemorySegment out = arena.allocate(4L * w * w);
      int peak = (int) invoke(hPreviewCell, g, i, j, w, out);
      return peak == FAILED ? null : out.toArray(JAVA_BYTE);
    }
  }

  /** A recipe's preview; its size goes to {@code size[0]}. */
  public byte[] previewRecipe(MemorySegment g, int k, int seed, int w, int[] size) {
    try (Arena arena = Arena.ofConfined()) {
      MemorySegment out = arena.allocate(4L * w * w);
      MemorySegment sz = arena.allocate(JAVA_INT);
      int peak = (int) invoke(hPreviewRecipe, g, k, seed, w, out, sz);
      // size[0] is set even on failure. Arena memory starts zeroed, so it reads 0 if the library
      // wrote nothing.
      size[0] = sz.get(JAVA_INT, 0);
      return peak == FAILED ? null : out.toArray(JAVA_BYTE);
    }
  }

  /** Four floats describing a find, or null when the library fails. */
  public float[] travel(MemorySegment g) {
    try (Arena arena = Arena.ofConfined()) {
      MemorySegment out = arena.allocate(JAVA_FLOAT, 4);
      return (int) invoke(hTravel, g, out) == FAILED ? null : out.toArray(JAVA_FLOAT);
    }
  }

  /** The library's description of (x, z). */
  public String describe(MemorySegment g, int x, int z) {
    return string(hDescribe, g, x, z);
  }

  /** The fauna at (x, z), as text from the library. */
  public String fauna(MemorySegment g, int x, int z) {
    return string(hFauna, g, x, z);
  }

  /** The marks of chunk (cx, cz), as text from the library. */
  public String marks(MemorySegment g, int cx, int cz) {
    return string(hMarks, g, cx, cz);
  }

  /** The structure kinds, as text from the library. */
  public String structureKinds() {
    return string(hStructureKinds);
  }

  /** The structure sites within a radius of a block, as text from the library. */
  public String sites(MemorySegment g, int bx, int bz, int radius) {
    return string(hSites, g, bx, bz, radius);
  }

  /** Prepares the area around a block. */
  public int prepare(MemorySegment g, int x, int z, int radius, int biomeSampleChunks) {
    return (int) invoke(hPrepare, g, x, z, radius, biomeSampleChunks);
  }

  /** Fills the out and keys buffers for an n×n grid sampled every {@code step} blocks. */
  public int lod(MemorySegment g, int cx, int cz, int n, int step, MemorySegment out,
      MemorySegment keys, long keyBytes) {
    try {
      // invokeExact needs the exact static types of the descriptor: the (int) cast, int
      // coordinates and a long keyBytes. Changing one gives WrongMethodTypeException at call time.
      // Unlike invoke(), it boxes nothing and copies no argument array.
      return (int) hLod.invokeExact(g, cx, cz, n, step, out, keys, keyBytes);
    } catch (Throwable t) {
      throw new IllegalStateException(t);
    }
  }

  /** Writes the trees of an n×n grid sampled every {@code stride} blocks into out. */
  public int trees(MemorySegment g, int cx, int cz, int n, int stride, MemorySegment out, long capacity) {
    try {
      // The same exact-type rule as lod applies: the descriptor's int result, four ints, a segment
      // and a long capacity.
      return (int) hTrees.invokeExact(g, cx, cz, n, stride, out, capacity);
    } catch (Throwable t) {
      throw new IllegalStateException(t);
    }
  }

}
