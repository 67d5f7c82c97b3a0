/*
 * Every EVERY calls, records each overworld player's horizontal position and, when the movement
 * since the previous check falls in a plausible speed band, projects a point ahead along it. It
 * hands the player and projected points to one background thread that asks the terrain world to
 * prepare each. The speed math assumes one call per server tick at 20 ticks a second, and last
 * carries positions between calls.
 */
package dev.melvalor.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Prepares terrain ahead of moving players: every few ticks, the area around
 * each player is prepared, plus a point projected ahead along the direction
 * they moved since the last check.
 */
public final class Lookahead {

	private static final Logger LOGGER = LoggerFactory.getLogger("melvalor");

	private static final int EVERY = 40;
	private static final int NEAR = 768;
	private static final int AHEAD = 1536;
	private static final double SECONDS = 90;

	private static final Map<UUID, double[]> last = new HashMap<>();
	private static int ticks;

	/** One low-priority worker; the oldest pending batch is superseded. */
	private static final ThreadPoolExecutor builder = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
			new ArrayBlockingQueue<>(1),
			r -> {
				Thread t = new Thread(r, "SRTG lookahead");
				t.setDaemon(true);
				t.setPriority(Thread.MIN_PRIORITY);
				return t;
			},
			new ThreadPoolExecutor.DiscardOldestPolicy());

	private Lookahead() {
	}

	public static void tick(MinecraftServer server) {
		if (++ticks % EVERY != 0) return;
		ServerLevel level = server.getLevel(Level.OVERWORLD);
		TerrainWorld terrain = TerrainWorld.current();
		if (level == null || terrain == null || !(level.getChunkSource().getGenerator() instanceof ContinentsChunkGenerator)) {
			// Forgetting positions here means no prediction is made across a gap in checks.
			last.clear();
			return;
		}
		Map<UUID, double[]> now = new HashMap<>();
		List<int[]> points = new ArrayList<>();
		for (ServerPlayer p : level.players()) {
			double x = p.getX(), z = p.getZ();
			now.put(p.getUUID(), new double[]{x, z});
			double[] was = last.get(p.getUUID());
			if (was != null) {
				double dx = x - was[0], dz = z - was[1];
				// Moving 60 blocks over 40 ticks gives 60 * 20 / 40 = 30 blocks per second.
				double perSecond = Math.sqrt(dx * dx + dz * dz) * 20 / EVERY;
				// Very fast moves are treated as teleports and not
				// predicted from.
				if (perSecond > 2 && perSecond < 200) {
					// For a 60-block step, 1536 / 60 = 25.6 puts the point 1536 blocks ahead; a
					// 10-block step hits the cap of 45, giving 450 blocks.
					double scale = Math.min(45, AHEAD / Math.sqrt(dx * dx + dz * dz));
					points.add(new int[]{(int) (x + dx * scale), (int) (z + dz * scale)});
				}
			}
			points.add(new int[]{(int) x, (int) z});
		}
		// Replacing rather than merging drops players who left the level.
		last.clear();
		last.putAll(now);
		if (points.isEmpty()) return;
		// A batch queued while the worker is busy evicts any batch still waiting.
		builder.execute(() -> {
			long start = System.nanoTime();
			int built = 0;
			for (int[] point : points) built += terrain.prepare(point[0], point[1], NEAR, 1);
			if (built > 0) LOGGER.info("SRTG built {} continent(s) ahead in {} ms", built, (System.nanoTime() - start) / 1_000_000);
		});
	}
}
