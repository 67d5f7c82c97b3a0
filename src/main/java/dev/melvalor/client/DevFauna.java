/*
 * Runs a timed pathfinding trial on creature-category mobs around the first player. Each idle mob
 * is sent to a random land target, and its trip is tracked until it arrives, stops moving or runs
 * out of time. wanted reads the flag's duration and pathfinding switch, and register hooks tick
 * and a damage listener into server events. All counters and maps are static and shared by those
 * two callbacks. start begins trips, detail describes stuck mobs, and report prints running totals
 * until the end tick stops the client.
 */
package dev.melvalor.client;

import dev.melvalor.platform.Events;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.phys.Vec3;

/**
 * Debug: send every nearby creature to a random land target and count which
 * ones get there. Started by devfauna.flag, which may name a duration in
 * seconds; stops the game once that long has passed and reports to the log
 * (DEVFAUNA).
 */
final class DevFauna {
    // Horizontal half-width of the search box around the player.
    private static final int RADIUS = 150;
    /**
     * Trip time limit in ticks: 400 ticks, which is 20 seconds at 20 ticks a second.
     */
    private static final int TRIAL_TICKS = 20 * 20;
    /**
     * last and still are one-element arrays so tick can update the last sampled position and the
     * ticks spent without moving, even though record fields are final.
     */
    private static final record Trial(Vec3 goal, int started, Vec3[] last, int[] still) {}

    /**
     * Run length after warm-up; with the default 600 the run ends at tick 200 + 600 * 20 = 12200.
     */
    private static int seconds = 600;
    /**
     * tick counts only server ticks that had a player online.
     */
    private static int tick, trials, noTarget, noPath, partial, arrived, stuck, embedded, jumps, hurts;
    /**
     * Trips in progress by mob UUID; a mob without an entry is idle and may start a new trip.
     */
    private static final Map<java.util.UUID, Trial> active = new java.util.HashMap<>();
    /**
     * Used as a set: putIfAbsent spots a first sighting, and its size is the animal count in the
     * report.
     */
    private static final Map<java.util.UUID, Boolean> seen = new java.util.HashMap<>();
    /**
     * Whether each mob was rising on the previous tick, so a jump counts only on the change from
     * not rising to rising.
     */
    private static final Map<java.util.UUID, Boolean> airborne = new java.util.HashMap<>();
    /**
     * Sorted map, so damage sources print in order in the report.
     */
    private static final Map<String, Integer> hurtBy = new java.util.TreeMap<>();
    // Per species and width: [trips, no path, arrived].
    private static final Map<String, int[]> bySpecies = new java.util.TreeMap<>();
    /**
     * Fixed seed, so the sampled nopath lines repeat when the calls come in the same order.
     */
    private static final net.minecraft.util.RandomSource random
            = net.minecraft.util.RandomSource.create(1907);

    private DevFauna() {}

    /** Whether the flag file is present; also reads the options written in it. */
    static boolean wanted(Path gameDir) {
        // The flag file lives in the game directory.
        Path flag = gameDir.resolve("devfauna.flag");
        if (!Files.exists(flag)) return false;
        try {
            // Splits on runs of spaces; an empty file gives one empty token, which leaves seconds
            // at its default.
            String[] t = Files.readString(flag).trim().split(" +");
            // A bad number throws, which skips the switch and the print, but the method still
            // returns true.
            if (!t[0].isEmpty()) seconds = Integer.parseInt(t[0]);
            // "old" switches back to the legacy pathfinding.
            dev.melvalor.block.SmoothGround.legacyPaths = t.length > 1 && t[1].equals("old");
            System.out.println("DEVFAUNA pathfinding " + (dev.melvalor.block.SmoothGround.legacyPaths
                    ? "as before" : "fixed"));
        } catch (Exception ignored) {}
        // True whenever the file exists, even if reading it failed.
        return true;
    }

    static void register() {
        // Trips are advanced at the end of every server tick.
        Events.END_SERVER_TICK.add(DevFauna::tick);
        // Log every hurt creature together with where it stood.
        Events.AFTER_DAMAGE.add((entity, source, taken) -> {
            // Same filter as the trip search, so only creatures are counted.
            if (entity instanceof net.minecraft.world.entity.PathfinderMob mob
                    && mob.getType().getCategory() == net.minecraft.world.entity.MobCategory.CREATURE) {
                hurts++;
                String by = source.getMsgId();
                // Counts hurts per damage message id.
                hurtBy.merge(by, 1, Integer::sum);
                net.minecraft.core.BlockPos at = mob.blockPosition();
                net.minecraft.server.level.ServerLevel level = (net.minecraft.server.level.ServerLevel) mob.level();
                System.out.println("DEVFAUNA hurt "
                        + mob.getType().builtInRegistryHolder().key().identifier() + " by " + by + " "
                        + taken + " at " + at.getX() + " " + String.format("%.2f", mob.getY()) + " " + at.getZ()
                        + " feet " + level.getBlockState(at)
                        + " below " + level.getBlockState(at.below())
                        + " fall " + String.format("%.1f", mob.fallDistance)
                        + " eye in " + level.getBlockState(net.minecraft.core.BlockPos.containing(mob.getEyePosition())));
            }
        });
    }

    private static void tick(MinecraftServer server) {
        // Takes the first listed player; with no one online nothing runs and tick does not
        // advance.
        var player = server.getPlayerList().getPlayers().isEmpty() ? null
                : server.getPlayerList().getPlayers().get(0);
        if (player == null) return;
        tick++;
        // One second in, switch everyone to spectator.
        if (tick == 20) {
            server.getCommands().performPrefixedCommand(
                    server.createCommandSourceStack(), "gamemode spectator @a");
            System.out.println("DEVFAUNA start at " + player.blockPosition() + " for "
                    + seconds + " s");
        }
        // The first 200 ticks are warm-up, and tick 200 is also the zero point for the seconds
        // shown in report.
        if (tick < 200) return;

        var level = player.level();
        // Box around the player's block, grown by 150 horizontally and 128 vertically, keeping
        // only creatures in entity-ticking positions.
        var mobs = level.getEntitiesOfClass(net.minecraft.world.entity.PathfinderMob.class,
                new net.minecraft.world.phys.AABB(player.blockPosition())
                        .inflate(RADIUS, 128, RADIUS),
                m -> m.getType().getCategory() == net.minecraft.world.entity.MobCategory.CREATURE
                        && level.isPositionEntityTicking(m.blockPosition()));

        for (var mob : mobs) {
            var id = mob.getUUID();
            // Count an animal once if it first shows up overlapping blocks.
            if (seen.putIfAbsent(id, true) == null
                    && !level.noCollision(mob, mob.getBoundingBox().deflate(0.02))) {
                embedded++;
                System.out.println("DEVFAUNA embedded "
                        + mob.getType().builtInRegistryHolder().key().identifier() + " at "
                        + String.format("%.2f %.2f %.2f", mob.getX(), mob.getY(), mob.getZ())
                        + " in " + level.getBlockState(mob.blockPosition()));
            }
            // A jump is counted when a creature starts rising off the ground.
            boolean up = !mob.onGround() && mob.getDeltaMovement().y > 0.2;
            if (up && !airborne.getOrDefault(id, false)) jumps++;
            airborne.put(id, up);
            var t = active.get(id);

            if (t == null) {
                // Staggers trip starts: a mob with id 45 may start only on ticks where tick % 20
                // is 5, which spreads path searches over each second.
                if (tick % 20 == mob.getId() % 20) start(level, mob);
                continue;
            }
            // Horizontal distance only; being within 1.6 blocks of the goal counts as arrival
            // whatever the height.
            double left = Math.hypot(mob.getX() - t.goal.x, mob.getZ() - t.goal.z);
            if (left < 1.6) {
                arrived++;
                // Species key is the type path plus the width, such as "wolf 0.6"; slot 2 counts
                // arrivals.
                bySpecies.computeIfAbsent(mob.getType().builtInRegistryHolder().key().identifier().getPath()
                        + " " + mob.getBbWidth(),
                        k -> new int[3])[2]++;
                active.remove(id);
                continue;
            }
            // Progress is sampled once a second.
            if (tick % 20 == 0) {
                // Moving less than 0.5 blocks since the last recorded position adds 20 ticks; more
                // movement resets the count and records the new position.
                if (mob.position().distanceTo(t.last[0]) < 0.5) t.still[0] += 20;
                else { t.still[0] = 0; t.last[0] = mob.position(); }
                // Give up after 100 ticks without moving, or once the trial runs out of time.
                if (t.still[0] >= 100 || tick - t.started > TRIAL_TICKS) {
                    // If a mob is both still and out of time, it counts as stuck.
                    if (t.still[0] >= 100) {
                        stuck++;
                        // Only the first 40 stuck mobs are logged in full.
                        if (stuck <= 40) {
                            net.minecraft.core.BlockPos at = mob.blockPosition();
                            System.out.println("DEVFAUNA stuck "
                                    + mob.getType().builtInRegistryHolder().key().identifier() + " at "
                                    + String.format("%.2f %.2f %.2f", mob.getX(), mob.getY(), mob.getZ())
                                    + " feet " + level.getBlockState(at)
                                    + " below " + level.getBlockState(at.below())
                                    + " " + String.format("%.1f", left) + " short, path "
                                    + (mob.getNavigation().getPath() == null ? "none"
                                        : mob.getNavigation().getPath().getNextNodeIndex()
                                            + "/" + mob.getNavigation().getPath().getNodeCount())
                                    + detail(level, mob));
                        }
                    } else partial++;
                    // Navigation is stopped and the trip dropped, so the mob is idle again and can
                    // get a new trip.
                    mob.getNavigation().stop();
                    active.remove(id);
                }
            }
        }

        // End of run; between runs of the else branch, a report prints every 1200 ticks, which is
        // once a minute.
        if (tick >= 200 + seconds * 20) {
            report();
            bySpecies.forEach((k, v) -> System.out.println("DEVFAUNA species " + k
                    + ": " + v[0] + " trips, " + v[1] + " without a path, " + v[2] + " arrived"));
            // The stop is handed to the client's executor.
            net.minecraft.client.Minecraft.getInstance().execute(
                    () -> net.minecraft.client.Minecraft.getInstance().stop());
            // Setting tick to the minimum value keeps the warm-up check returning early, so no
            // trips, reports or second stop follow.
            tick = Integer.MIN_VALUE;
        } else if (tick % 1200 == 0) report();
    }

    /** Navigation and movement state of a stuck mob, for its log line. */
    private static String detail(net.minecraft.server.level.ServerLevel level,
            net.minecraft.world.entity.PathfinderMob mob) {
        // The path may be null or finished; next-node details are added only when a path is still
        // being followed.
        var path = mob.getNavigation().getPath();
        StringBuilder b = new StringBuilder(" | step " + mob.maxUpStep()
                + " width " + mob.getBbWidth()
                + " hcoll " + mob.horizontalCollision
                + " onGround " + mob.onGround());
        if (path != null && !path.isDone()) {
            // Shows where the path leads next, with its node type and computed floor level, so it
            // can be compared to the mob's own floor.
            var n = path.getNextNode();
            var np = n.asBlockPos();
            b.append(" next ").append(np.getX()).append(' ').append(np.getY()).append(' ').append(np.getZ())
             .append(' ').append(n.type)
             .append(" floor ").append(String.format("%.2f",
                    net.minecraft.world.level.pathfinder.WalkNodeEvaluator.getFloorLevel(level, np)))
             .append(" at ").append(level.getBlockState(np))
             .append(" under ").append(level.getBlockState(np.below()));
        }
        // The position the move control is steering toward, if any.
        var mc = mob.getMoveControl();
        b.append(" wants ").append(mc.hasWanted()
                ? String.format("%.2f %.2f %.2f", mc.getWantedX(), mc.getWantedY(), mc.getWantedZ())
                : "nothing");
        // And the floor level where the mob actually stands.
        net.minecraft.core.BlockPos at = mob.blockPosition();
        // The floor level under the mob, to compare with the next node's floor.
        b.append(" own floor ").append(String.format("%.2f",
                net.minecraft.world.level.pathfinder.WalkNodeEvaluator.getFloorLevel(level, at)));
        return b.toString();
    }

    private static void start(net.minecraft.server.level.ServerLevel level,
            net.minecraft.world.entity.PathfinderMob mob) {
        // Random land position within 10 blocks horizontally and 7 vertically; it may be null.
        var to = net.minecraft.world.entity.ai.util.LandRandomPos.getPos(mob, 10, 7);
        // Trips and species trips are counted before the target check, so they include mobs with
        // nowhere to go.
        trials++;
        var species = bySpecies.computeIfAbsent(mob.getType().builtInRegistryHolder().key().identifier().getPath()
                + " " + mob.getBbWidth(), k -> new int[3]);
        species[0]++;
        if (to == null) { noTarget++; return; }
        // A path that exists but cannot reach its goal ends short and counts as no path.
        var path = mob.getNavigation().createPath(to.x, to.y, to.z, 1);
        if (path == null || !path.canReach()) {
            noPath++;
            species[1]++;
            // Log the first 30, then a sample of grouse and wolves.
            if (noPath <= 30 || (mob.getType().builtInRegistryHolder().key().identifier().getPath().matches(
                    "grouse|wolf") && random.nextInt(8) == 0)) {
                var g = net.minecraft.core.BlockPos.containing(to);
                System.out.println("DEVFAUNA nopath "
                        + mob.getType().builtInRegistryHolder().key().identifier().getPath()
                        + " from " + String.format("%.2f %.2f %.2f", mob.getX(), mob.getY(), mob.getZ())
                        + " to " + String.format("%.1f %.1f %.1f", to.x, to.y, to.z)
                        + " at " + level.getBlockState(g)
                        + " under " + level.getBlockState(g.below())
                        + (path == null ? " no path" : " ends " + path.getEndNode().asBlockPos()
                                + " " + path.getEndNode().type
                                + " after " + path.getNodeCount() + " nodes, "
                                + String.format("%.1f", Math.sqrt(path.getEndNode().asBlockPos().distSqr(g)))
                                + " short"));
            }
            return;
        }
        mob.getNavigation().moveTo(path, 1.0);
        // The trip records its goal, the starting tick, the current position as the first sample,
        // and a still count of zero.
        active.put(mob.getUUID(), new Trial(to, tick, new Vec3[] {mob.position()}, new int[1]));
    }

    private static void report() {
        // Elapsed seconds run from tick 200; the first periodic report, at tick 1200, shows 50 s.
        System.out.println("DEVFAUNA after " + (tick - 200) / 20 + " s: "
                + seen.size() + " animals, " + trials + " trips, "
                + noTarget + " with nowhere to go, "
                + noPath + " without a path, " + arrived + " arrived, "
                + stuck + " stuck, " + partial + " ran out of time, "
                + embedded + " in the ground, "
                + jumps + " jumps, "
                + hurts + " hurts " + hurtBy);
    }
}
