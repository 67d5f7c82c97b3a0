package dev.melvalor.client;

import dev.melvalor.platform.ClientEvents;
import dev.melvalor.platform.Events;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * DEV-ONLY. Finds trees in the world, or grows vanilla ones, cuts them
 * and takes screenshots of the fall, printing what each cut left behind.
 */
final class DevChop {

    /** Client ticks after the cut at which a screenshot is taken. */
    private static final int[] SHOTS = { 2, 7, 12, 17, 22, 27, 34, 44, 60 };
    /**
     * Server ticks given to each tree, counted from tick 100. Within a tree: teleport at 0, cut at
     * 20, drop reports at 21, 25, 50 and 70, final tally at 220.
     */
    private static final int EACH = 240;
    private static int trees = 3;
    private static int tick;
    private static boolean vanilla;
    private static boolean place; // run the placement and thin-trunk tests

    // Vanilla tree features grown in a prepared strip when the flag asks for them.
    private static final String[] VANILLA = { "oak", "fancy_oak", "birch", "spruce", "dark_oak",
            "jungle_tree", "acacia", "cherry", "mega_spruce" };

    private static final List<BlockPos> found = new ArrayList<>();
    /**
     * Shared between the server tick and the client tick, which run on different threads. A
     * cutTree of -1 means no cut has happened yet. A cutAt of -2 is a marker that the client
     * replaces with its own tick count.
     */
    private static volatile int cutTree = -1, clientTick, cutAt = -1;

    private DevChop() {}

    /**
     * The flag file holds the words "vanilla" and "place" plus an optional tree count, e.g.
     * "vanilla place 5" gives 5. If the leftover text is not a number, trees keeps its value, but
     * vanilla and place stay set.
     */
    static boolean wanted(Path gameDir) {
        var flag = gameDir.resolve("devchop.flag");
        if (!Files.exists(flag)) return false;
        try {
            String t = Files.readString(flag).trim();
            vanilla = t.contains("vanilla");
            place = t.contains("place");
            t = t.replace("vanilla", "").replace("place", "").trim();
            if (!t.isEmpty()) trees = Integer.parseInt(t);
        } catch (Exception ignored) {}
        return true;
    }

    static void register() {
        Events.END_SERVER_TICK.add(DevChop::serverTick);
        ClientEvents.END_TICK.add(DevChop::clientTick);
    }

    private static boolean wood(BlockState s) {
        String path = BuiltInRegistries.BLOCK.getKey(s.getBlock()).getPath();
        return s.is(BlockTags.LOGS) || path.endsWith("_branch") || path.endsWith("_log");
    }

    /**
     * Counts wood from foot upward, foot included, stopping at 60 so a tall column cannot loop for
     * long.
     */
    private static int height(ServerLevel level, BlockPos foot) {
        int h = 0;
        while (h < 60 && wood(level.getBlockState(foot.above(h)))) h++;
        return h;
    }

    private static void serverTick(MinecraftServer server) {
        var players = server.getPlayerList().getPlayers();
        // With no player the tick counter does not advance, so every scheduled step counts from
        // the first tick that has a player.
        if (players.isEmpty()) return;
        ServerPlayer sp = players.get(0);
        ServerLevel level = sp.level();
        tick++;

        // All place steps recompute positions from the player's current block, so they only line
        // up if the player does not move between ticks 30 and 95.
        if (place && tick == 30) placeTest(server, sp, level);
        // Cut a thin trunk, then report what came down two ticks later.
        if (place && tick == 40) thinTree(server, sp, level, true);
        if (place && tick == 42) thinTree(server, sp, level, false);
        if (place && tick == 95) {
            BlockPos me = sp.blockPosition();
            // Capped 12 below the top so that y0 + 9 stays inside the world.
            int y0 = Math.min(level.getMaxY() - 12, me.getY() + 40);
            // Clear the test area and the items it left behind.
            var src = server.createCommandSourceStack().withLevel(level).withPosition(sp.position()).withSuppressedOutput();
            server.getCommands().performPrefixedCommand(src,
                    "fill " + me.getX() + " " + y0 + " " + (me.getZ() - 12)
                    + " " + (me.getX() + 14) + " " + (y0 + 9) + " " + (me.getZ() + 12) + " air");
            server.getCommands().performPrefixedCommand(src,
                    "kill @e[type=item,distance=..80]");
        }

        // Prepare a strip of dirt under grass, clear the air above it, and
        // place vanilla tree features on it in a grid.
        if (vanilla && tick == 40) {
            BlockPos me = sp.blockPosition();
            int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, me.getX(), me.getZ());
            int x0 = me.getX() - 20, x1 = me.getX() + 52, z0 = me.getZ() - 8, z1 = me.getZ() + 80;
            var src = server.createCommandSourceStack().withLevel(level).withSuppressedOutput();
            server.getCommands().performPrefixedCommand(src,
                    "fill " + x0 + " " + (y - 3) + " " + z0 + " " + x1 + " " + (y - 2) + " " + z1 + " dirt");
            server.getCommands().performPrefixedCommand(src,
                    "fill " + x0 + " " + (y - 1) + " " + z0 + " " + x1 + " " + (y - 1) + " " + z1 + " grass_block");
            // Air is cleared in 8 slabs of 5 layers, covering y to y + 39. Each slab is 73 × 89 ×
            // 5 = 32485 blocks, under the fill command's 32768 block limit.
            for (int k = 0; k < 8; k++)
                server.getCommands().performPrefixedCommand(src,
                        "fill " + x0 + " " + (y + 5 * k) + " " + z0 + " " + x1 + " "
                                + (y + 5 * k + 4) + " " + z1 + " air");
            // At most nine features, in rows of three. Tree 4 goes at x + 16, z + 28, and the
            // farthest goes at x + 32, z + 56, inside the prepared strip.
            for (int i = 0; i < VANILLA.length && i < trees; i++) {
                BlockPos at = new BlockPos(me.getX() + 16 * (i % 3), y, me.getZ() + 28 * (i / 3));
                server.getCommands().performPrefixedCommand(src,
                        "place feature minecraft:" + VANILLA[i] + " " + at.getX() + " " + at.getY() + " " + at.getZ());
                found.add(at);
            }
            System.out.println("DEVCHOP grew vanilla trees at " + found);
        }

        // Search outward in square rings for standing trunks.
        if (tick == 60 && !vanilla) {
            BlockPos me = sp.blockPosition();
            // Rings grow by 2 and only even offsets are tried, so one column in four is checked.
            // The search stops as soon as enough trunks are found.
            for (int r = 0; r <= 64 && found.size() < trees; r += 2)
                for (int dx = -r; dx <= r && found.size() < trees; dx += 2)
                    for (int dz = -r; dz <= r && found.size() < trees; dz += 2) {
                        if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue; // ring only
                        int x = me.getX() + dx, z = me.getZ() + dz;
                        int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                        // The heightmap ignores leaves, so top - 1 is the highest non-leaf block
                        // in the column.
                        BlockPos p = new BlockPos(x, top - 1, z);
                        if (!wood(level.getBlockState(p))) continue;
                        while (wood(level.getBlockState(p.below())) && p.getY() > top - 60) p = p.below();
                        // Skip branch tips, thin trunks, and wood not standing on solid dry ground.
                        var ground = level.getBlockState(p.below());
                        var head = level.getBlockState(p);
                        String props = head.toString();
                        // The trailing comma keeps "thickness=1" from matching longer numbers that
                        // start with 1.
                        if (props.contains("up=false") || props.contains("thickness=1,")
                                || ground.isAir() || wood(ground)
                                || !ground.getFluidState().isEmpty()) continue;
                        // Columns shorter than 4 wood blocks are not counted as trees.
                        if (height(level, p) < 4) continue;
                        BlockPos foot = p;
                        // Trunks within Manhattan distance 12 of one already found are treated as
                        // the same tree.
                        if (found.stream().noneMatch(f -> f.distManhattan(foot) < 12)) found.add(foot);
                    }
            System.out.println("DEVCHOP found " + found.size() + " trees: " + found);
            sp.setGameMode(GameType.SURVIVAL);
        }

        // For example, tick 100 gives k=0, t=0 and tick 585 gives k=2, t=5. Before tick 100 the
        // division truncates toward zero, so k is 0 and t is negative, which is why tick < 100 is
        // checked separately.
        int k = (tick - 100) / EACH, t = (tick - 100) % EACH;
        if (tick < 100 || k >= found.size()) {
            // Stops the client once, at the start of the first slot after the last tree. With no
            // trees found this happens at tick 100.
            if (tick >= 100 && k >= found.size() && t == 0)
                Minecraft.getInstance().execute(() -> Minecraft.getInstance().stop());
            return;
        }
        BlockPos foot = found.get(k);
        int h = height(level, foot);

        if (t == 0) {
            // Stand just north of the trunk with an axe in hand.
            sp.setGameMode(GameType.SURVIVAL);
            sp.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_AXE));
            // Two blocks toward negative Z, at ground height there but never below the foot. Yaw 0
            // faces positive Z, toward the trunk.
            int gz = foot.getZ() - 2;
            int gy = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, foot.getX(), gz);
            sp.teleportTo(level, foot.getX() + 0.5, Math.max(gy, foot.getY()), gz + 0.5,
                    Set.of(), 0f, 0f, true);
        }
        if (t == 20) {
            System.out.println("DEVCHOP tree " + k + " at " + foot + " trunk " + h
                    + " " + level.getBlockState(foot));
            // Break any wood columns right beside the trunk first.
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos side = foot.offset(dx, 0, dz);
                    // Only neighbours with wood above them are broken, so that 2×2 trunks such as
                    // dark_oak and mega_spruce are cut all the way through.
                    if ((dx != 0 || dz != 0) && wood(level.getBlockState(side))
                            && wood(level.getBlockState(side.above())))
                        sp.gameMode.destroyBlock(side);
                }
            // Break the trunk through the player's game mode, as a survival player would.
            boolean broke = sp.gameMode.destroyBlock(foot);
            // Count the wood still standing above the cut.
            int left = height(level, foot.above());
            System.out.println("DEVCHOP tree " + k + " cut: " + broke
                    + ", wood left standing above the cut " + left);
            // Move a spectator camera off to the side to watch the fall.
            int vx = foot.getX() - Math.max(10, (int) (h * 1.1));
            int vz = foot.getZ() + Math.max(3, h / 2);
            sp.setGameMode(GameType.SPECTATOR);
            sp.teleportTo(level, vx + 0.5, foot.getY() + Math.max(3, h / 3), vz + 0.5,
                    Set.of(), -90f, 12f, true);
            // cutTree is set before the marker, so the client never sees a marker without a tree
            // number.
            cutTree = k;
            // The client starts counting screenshot ticks from the first tick it sees this.
            cutAt = -2;
        }
        // What the cut block itself dropped, one tick after the cut.
        if (t == 21) {
            var drops = new TreeMap<String, Integer>();
            // Only items within 1.5 blocks, meaning those from the broken block itself.
            for (var e : level.getEntitiesOfClass(ItemEntity.class, new AABB(foot).inflate(1.5))) {
                drops.merge(BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).getPath(),
                        e.getItem().getCount(), Integer::sum);
            }
            System.out.println("DEVCHOP tree " + k + " cut block dropped " + drops);
        }
        // Report any falling_tree entities near the stump.
        if (t == 25 || t == 50 || t == 70) {
            for (var e : level.getEntities((Entity) null,
                    new AABB(foot).inflate(4),
                    e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath().equals("falling_tree")))
                System.out.println("DEVCHOP tree " + k + " t" + (t - 20) + " falling tree at " + e.position());
        }
        // 200 ticks after the cut. Items within 40 blocks are discarded so the next tree's tally
        // starts from nothing.
        if (t == 220) {
            // Tally and clear every item dropped around the tree.
            var drops = new TreeMap<String, Integer>();
            for (var e : level.getEntitiesOfClass(ItemEntity.class, new AABB(foot).inflate(40))) {
                drops.merge(BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).getPath(),
                        e.getItem().getCount(), Integer::sum);
                e.discard();
            }
            System.out.println("DEVCHOP tree " + k + " dropped " + drops
                    + "; axe " + sp.getMainHandItem().getDamageValue() + " damage");
            // Count wooden fences left hanging over air.
            int stubs = 0;
            // Searches a 17 × 40 × 17 box above the foot.
            for (BlockPos q : BlockPos.betweenClosed(foot.offset(-8, 1, -8), foot.offset(8, 40, 8)))
                if (level.getBlockState(q).is(BlockTags.WOODEN_FENCES)
                        && level.getBlockState(q.below()).isAir()) stubs++;
            System.out.println("DEVCHOP tree " + k + " fences left in the air " + stubs);
        }
    }

    /**
     * Places cobblestone against a stone block beside a loose grass layer,
     * on top of a grass layer, and against a stone block beside a stone
     * layer, on a platform above the player, and prints the resulting states.
     */
    private static void placeTest(MinecraftServer server, ServerPlayer sp, ServerLevel level) {
        BlockPos me = sp.blockPosition();
        // Capped 4 below the top so the air fill up to y0 + 3 fits.
        int x0 = me.getX() + 3, y0 = Math.min(level.getMaxY() - 4, me.getY() + 40), z0 = me.getZ();
        var src = server.createCommandSourceStack().withLevel(level).withSuppressedOutput();
        var run = (Consumer<String>) c -> server.getCommands().performPrefixedCommand(src, c);
        // A stone floor with three blocks of air above it.
        run.accept("fill " + x0 + " " + y0 + " " + (z0 - 1) + " " + (x0 + 8) + " " + y0 + " " + (z0 + 1)
                + " stone");
        run.accept("fill " + x0 + " " + (y0 + 1) + " " + (z0 - 1) + " " + (x0 + 8) + " " + (y0 + 3)
                + " " + (z0 + 1) + " air");
        // A stone block with a grass layer east of it, a lone grass layer,
        // and a stone block with a stone layer east of it.
        BlockPos wall = new BlockPos(x0, y0 + 1, z0);
        BlockPos loose = wall.east();
        BlockPos onTop = wall.east(3);
        BlockPos rockWall = wall.east(5);
        BlockPos rock = rockWall.east();
        run.accept("setblock " + wall.getX() + " " + wall.getY() + " " + wall.getZ() + " stone");
        run.accept("setblock " + loose.getX() + " " + loose.getY() + " " + loose.getZ()
                + " melvalor:grass_layer[layers=4]");
        run.accept("setblock " + onTop.getX() + " " + onTop.getY() + " " + onTop.getZ()
                + " melvalor:grass_layer[layers=4]");
        run.accept("setblock " + rockWall.getX() + " " + rockWall.getY() + " " + rockWall.getZ() + " stone");
        run.accept("setblock " + rock.getX() + " " + rock.getY() + " " + rock.getZ()
                + " melvalor:stone_layer[layers=4]");

        // Creative mode keeps placing from using up the stack, so the same stack serves all three
        // clicks.
        sp.setGameMode(GameType.CREATIVE);
        var stone = new ItemStack(Items.COBBLESTONE, 64);
        sp.setItemSlot(EquipmentSlot.MAINHAND, stone);
        var hand = InteractionHand.MAIN_HAND;

        // Click the east face of the stone block.
        sp.gameMode.useItemOn(sp, level, stone, hand,
                new BlockHitResult(Vec3.atCenterOf(wall).add(.5, 0, 0), Direction.EAST, wall, false));
        System.out.println("DEVCHOP place against a stone, into a loose layer: "
                + level.getBlockState(loose));

        // Click the top of a grass layer.
        sp.gameMode.useItemOn(sp, level, stone, hand,
                new BlockHitResult(Vec3.atCenterOf(onTop).add(0, -.25, 0), Direction.UP, onTop, false));
        System.out.println("DEVCHOP place on a loose layer's top: " + level.getBlockState(onTop)
                + ", above it " + level.getBlockState(onTop.above()));

        sp.gameMode.useItemOn(sp, level, stone, hand,
                new BlockHitResult(Vec3.atCenterOf(rockWall).add(.5, 0, 0), Direction.EAST, rockWall, false));
        System.out.println("DEVCHOP place against a stone, into a rock layer: "
                + level.getBlockState(rock));
        run.accept("fill " + x0 + " " + y0 + " " + (z0 - 1) + " " + (x0 + 8) + " " + (y0 + 3)
                + " " + (z0 + 1) + " air");
        // The game mode is restored so the tree cuts that follow run in survival.
        sp.setGameMode(GameType.SURVIVAL);
    }

    /**
     * With {@code cut} set, builds a six-block thin birch trunk with foliage
     * and breaks it at the foot. Without it, reports what the cut dropped
     * and whether a falling tree is near.
     */
    private static void thinTree(MinecraftServer server, ServerPlayer sp, ServerLevel level, boolean cut) {
        BlockPos me = sp.blockPosition();
        int x = me.getX() + 3, y0 = Math.min(level.getMaxY() - 12, me.getY() + 40), z = me.getZ();
        var src = server.createCommandSourceStack().withLevel(level).withSuppressedOutput();
        var run = (Consumer<String>) c -> server.getCommands().performPrefixedCommand(src, c);
        // One block above the dirt floor filled at y0.
        BlockPos foot = new BlockPos(x, y0 + 1, z);
        // The second call, two ticks after the cut, recomputes the same foot from the player's
        // position.
        if (!cut) {
            var drops = new TreeMap<String, Integer>();
            for (var e : level.getEntitiesOfClass(ItemEntity.class, new AABB(foot).inflate(1.5)))
                drops.merge(BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).getPath(),
                        e.getItem().getCount(), Integer::sum);
            boolean falling = !level.getEntities((Entity) null,
                    new AABB(foot).inflate(4), e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())
                            .getPath().equals("falling_tree")).isEmpty();
            System.out.println("DEVCHOP thin trunk cut dropped " + drops + "; tree falling " + falling);
            return;
        }
        run.accept("fill " + (x - 3) + " " + y0 + " " + (z - 3) + " " + (x + 3) + " " + y0 + " " + (z + 3)
                + " dirt");
        run.accept("fill " + (x - 3) + " " + (y0 + 1) + " " + (z - 3) + " " + (x + 3) + " " + (y0 + 9)
                + " " + (z + 3) + " air");
        // Each segment connects down except the bottom one and up except the top one, forming a
        // single column.
        for (int h = 1; h <= 6; h++)
            run.accept("setblock " + x + " " + (y0 + h) + " " + z
                    + " melvalor:birch_branch[thickness=3,down=" + (h > 1) + ",up=" + (h < 6) + "]");
        // Foliage only replaces air, so the trunk at y0 + 5 and y0 + 6 stays.
        run.accept("fill " + (x - 1) + " " + (y0 + 5) + " " + (z - 1) + " " + (x + 1) + " " + (y0 + 7) + " "
                + (z + 1) + " melvalor:birch_foliage[persistent=true] replace air");
        sp.setGameMode(GameType.SURVIVAL);
        sp.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_AXE));
        sp.gameMode.destroyBlock(foot);
        System.out.println("DEVCHOP thin trunk cut at " + foot + ", wood left above it "
                + height(level, foot.above()));
    }

    private static void clientTick(Minecraft mc) {
        clientTick++;
        if (cutTree < 0) return;
        // The first client tick after a cut fixes the start. Later ticks keep that value until the
        // next cut writes -2 again.
        if (cutAt == -2) cutAt = clientTick;
        int since = clientTick - cutAt;
        for (int s : SHOTS) if (since == s) {
            // For example, tree 1 at 7 ticks is saved as chop_1_07.png.
            String name = "chop_" + cutTree + "_" + String.format("%02d", s) + ".png";
            Screenshot.grab(mc.gameDirectory, name,
                    mc.gameRenderer.mainRenderTarget(), 1, c -> {});
        }
    }
}
