// The start: plays a mod loader's part (a Loader), runs the stand-in server with the mod's continents preset, prints what the world holds.
package launch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class Launch {
    /** The loaders the start can play, by the name on its command line. */
    static final Map<String, Supplier<Loader>> LOADERS = Map.of("fabric", FabricLaunch::new, "forge", ForgeLaunch::new, "neoforge", NeoForgeLaunch::new);
    public static final long SEED = 20261217L;
    public static final Identifier PRESET = Identifier.fromNamespaceAndPath("melvalor", "continents");
    /** The two creative tabs the mod adds to. */
    public static final List<ResourceKey<CreativeModeTab>> TABS = List.of(tab("natural_blocks"), tab("spawn_eggs"));
    static final int TICKS = 20;

    /** What a run left: the stopped server, the player who joined, what the client set from the server's payloads (null without a client) and the creative tabs' contents. */
    public record Run(MinecraftServer server, ServerPlayer player, float healthBefore, Object clientSet, Map<ResourceKey<CreativeModeTab>, List<ItemLike>> tabs) {}

    private Launch() {}

    public static void main(String[] args) throws IOException {
        if (args.length == 0 || !LOADERS.containsKey(args[0])) {
            System.err.println("usage: start " + String.join("|", new TreeMap<>(LOADERS).keySet()) + " [client] [gamedir]");
            System.exit(2);
        }
        boolean client = false;
        Path dir = null;
        for (int i = 1; i < args.length; i++) {
            if (args[i].equals("client")) client = true;
            else dir = Path.of(args[i]);
        }
        if (dir == null) dir = Files.createTempDirectory("melvalor-" + args[0]);
        report(run(LOADERS.get(args[0]).get(), dir, client)).forEach(Launch::say);
    }

    /** Loads the mod, starts the server, ticks, lets a player join (with client, its client receives what was sent) and take a hurt, fills the tabs, ticks, stops. */
    public static Run run(Loader loader, Path gameDir, boolean client) {
        say("game directory " + gameDir + ", seed " + SEED + ", preset " + PRESET);
        loader.load(gameDir, client);
        MinecraftServer server = new MinecraftServer(gameDir, SEED, PRESET);
        loader.hook(server);
        server.start();
        for (int i = 0; i < TICKS; i++) server.tick();
        ServerPlayer player = server.join(loader.channels());
        if (client) player.connection.sent().forEach(loader::receive);
        Object clientSet = client ? blockyFlag() : null;
        float health = player.getHealth();
        player.hurtServer(server.overworld(), server.overworld().damageSources().cactus(), 1);
        Map<ResourceKey<CreativeModeTab>, List<ItemLike>> tabs = new LinkedHashMap<>();
        for (ResourceKey<CreativeModeTab> tab : TABS) {
            List<ItemLike> items = new ArrayList<>();
            loader.fillTab(tab, items::add);
            tabs.put(tab, items);
        }
        for (int i = 0; i < TICKS; i++) server.tick();
        server.stop();
        return new Run(server, player, health, clientSet, tabs);
    }

    /** The mod's blocky-terrain flag, which its client receivers set; read by name, as the launcher, like the stand-ins, imports nothing of the mod. */
    private static Object blockyFlag() {
        try {
            return Class.forName("dev.melvalor.block.SmoothGround").getField("blockyWorld").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A few lines on the world: spawn, its column's blocks and biome, the biomes around, the entities, the player, the tabs. */
    public static List<String> report(Run run) {
        ServerLevel level = run.server().overworld();
        BlockPos spawn = level.getSharedSpawnPos();
        List<String> out = new ArrayList<>();
        out.add("spawn " + spawn.getX() + " " + spawn.getY() + " " + spawn.getZ() + " in " + biome(level.getBiome(spawn)));
        List<String> column = new ArrayList<>();
        for (int y = spawn.getY() - 1; y >= level.getMinY(); y--) {
            int top = y;
            Block b = block(level, spawn, y);
            while (y > level.getMinY() && block(level, spawn, y - 1) == b) y--;
            column.add(BuiltInRegistries.BLOCK.getKey(b) + " " + (y == top ? "" + y : y + ".." + top));
        }
        out.add("column at spawn, top down: " + String.join(", ", column));
        Map<String, Integer> biomes = new TreeMap<>();
        ChunkPos.rangeClosed(new ChunkPos(spawn.getX() >> 4, spawn.getZ() >> 4), MinecraftServer.SPAWN_RADIUS).forEach(c -> {
            for (int x = 2; x < 16; x += 4) for (int z = 2; z < 16; z += 4) {
                int bx = c.getMinBlockX() + x, bz = c.getMinBlockZ() + z;
                biomes.merge(biome(level.getBiome(new BlockPos(bx, spawn.getY(), bz))), 1, Integer::sum);
            }
        });
        out.add("biomes around spawn (4-block cells): " + biomes);
        Map<String, Integer> entities = new TreeMap<>();
        for (Entity e : level.getAllEntities()) {
            Identifier id = e instanceof ServerPlayer ? null : BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
            entities.merge(id == null ? "player" : id.toString(), 1, Integer::sum);
        }
        out.add("entities: " + entities);
        out.add("player: health " + run.healthBefore() + " -> " + run.player().getHealth() + " after a cactus; received " + run.player().connection.sent()
                + (run.clientSet() == null ? "" : "; the client set blocky terrain " + run.clientSet()));
        run.tabs().forEach((k, v) -> out.add("creative tab " + k.identifier() + ": " + v.size() + " entries from the mod"));
        out.add("ticks " + run.server().getTickCount() + ", stopped");
        return out;
    }

    private static Block block(ServerLevel level, BlockPos at, int y) {
        return level.getBlockState(new BlockPos(at.getX(), y, at.getZ())).getBlock();
    }

    private static String biome(Holder<Biome> b) {
        return b.unwrapKey().map(k -> k.identifier().toString()).orElse("?");
    }

    private static ResourceKey<CreativeModeTab> tab(String name) {
        return ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace(name));
    }

    static void say(String line) {
        System.out.println("[start] " + line);
    }

    /** The class under root whose @Mod annotation (the loader's own) names the id, read without loading it. */
    public static String modClass(Class<?> annotation, String id, Path root) throws IOException {
        String mod = Type.getDescriptor(annotation);
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".class")).toList()) {
                ClassReader reader = new ClassReader(Files.readAllBytes(f));
                String[] found = {null};
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        return !descriptor.equals(mod) ? null : new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visit(String name, Object value) { if (id.equals(value)) found[0] = reader.getClassName(); }
                        };
                    }
                }, ClassReader.SKIP_CODE);
                if (found[0] != null) return found[0].replace('/', '.');
            }
        }
        throw new IllegalStateException("No @Mod(\"" + id + "\") class beside " + root);
    }
}
