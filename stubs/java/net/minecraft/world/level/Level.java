// Stand-in for Minecraft's Level: a world that holds block states, runs block updates and ticks, and lights blocks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelReader, ScheduledTickAccess {
    private static final Direction[] UPDATE_ORDER = {Direction.WEST, Direction.EAST, Direction.NORTH, Direction.SOUTH, Direction.DOWN, Direction.UP};

    public final RandomSource random = RandomSource.create();
    private final boolean clientSide;
    private final Map<Long, BlockState> blocks = new HashMap<>();
    /** Positions of blocks that give light, and of blocks that tick at random. */
    private final Set<Long> lights = new HashSet<>(), ticking = new HashSet<>();
    private final List<ScheduledTick> scheduled = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;

    private record ScheduledTick(BlockPos pos, Object type, long due) {}

    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    protected Level(boolean clientSide) { this.clientSide = clientSide; }

    public boolean isClientSide() { return clientSide; }

    public long getGameTime() { return gameTime; }

    public RandomSource getRandom() { return random; }

    public DamageSources damageSources() { return damageSources; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // A position outside build height reads as plain air here, where Minecraft gives void air.
        BlockState state = blocks.get(pos.asLong());
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    @Override
    public boolean hasChunkAt(int x, int z) { return true; }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }

    public boolean setBlock(BlockPos pos, BlockState state, int flags) { return setBlock(pos, state, flags, 512); }

    /** Where the level keeps its block states; a server level keeps them in its chunks. */
    protected void putBlockState(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos.asLong());
        else blocks.put(pos.asLong(), state);
    }

    /**
     * Puts the state in place; unless the flags say the shape is known, each neighbour then adapts its
     * shape to it (and may break), up to recursionLeft steps deep.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (isOutsideBuildHeight(pos)) return false;
        pos = pos.immutable();
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        long key = pos.asLong();
        putBlockState(pos, state);
        if (state.getLightEmission() > 0) lights.add(key);
        else lights.remove(key);
        if (state.isRandomlyTicking()) ticking.add(key);
        else ticking.remove(key);
        if (!clientSide) state.onPlace(this, pos, old, (flags & Block.UPDATE_MOVE_BY_PISTON) != 0);
        // Neighbours only redo their shapes here; Minecraft also sends them neighbour updates when
        // UPDATE_NEIGHBORS is set.
        if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0) {
            int next = flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS);
            for (Direction d : UPDATE_ORDER) {
                BlockPos at = pos.relative(d);
                BlockState there = getBlockState(at);
                Block.updateOrDestroy(there, there.updateShape(this, this, at, d.getOpposite(), pos, state, random), this, at, next, recursionLeft - 1);
            }
        }
        return true;
    }

    public boolean removeBlock(BlockPos pos, boolean moving) {
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (moving ? Block.UPDATE_MOVE_BY_PISTON : 0));
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) { return destroyBlock(pos, drop, null, 512); }

    /** Breaks the block, leaving its fluid behind; nothing drops in the stand-in. */
    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker, int recursionLeft) {
        if (getBlockState(pos).isAir()) return false;
        // The breaker goes unused and no break particles or sound follow, both of which
        // Minecraft's destroyBlock gives.
        return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
    }

    @Override
    public void scheduleTick(BlockPos pos, Block block, int delay) { scheduled.add(new ScheduledTick(pos.immutable(), block, gameTime + delay)); }

    @Override
    public void scheduleTick(BlockPos pos, Fluid fluid, int delay) { scheduled.add(new ScheduledTick(pos.immutable(), fluid, gameTime + delay)); }

    /** One game tick: the block ticks that are due, then random ticks, about three per 4096 ticking blocks. */
    protected void tickBlocks(int randomTickSpeed) {
        gameTime++;
        List<ScheduledTick> due = scheduled.stream().filter(t -> t.due <= gameTime).toList();
        scheduled.removeAll(due);
        for (ScheduledTick t : due) {
            BlockState state = getBlockState(t.pos);
            // A due fluid tick never matches the block here and is dropped without running,
            // whereas Minecraft ticks the fluid.
            if (state.getBlock() == t.type) state.tick(asServer(), t.pos, random);
        }
        for (long key : List.copyOf(ticking)) {
            // Each ticking block is rolled on its own here; Minecraft instead picks
            // randomTickSpeed random positions in each chunk section.
            if (random.nextInt(4096) >= randomTickSpeed) continue;
            BlockPos pos = BlockPos.of(key);
            BlockState state = getBlockState(pos);
            if (state.isRandomlyTicking()) state.randomTick(asServer(), pos, random);
        }
    }

    private net.minecraft.server.level.ServerLevel asServer() { return (net.minecraft.server.level.ServerLevel) this; }

    /**
     * Block light falls off by one a block from each light-giving block; sky light is full where nothing
     * dampens it above.
     */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) {
            int light = 15;
            for (BlockPos.MutableBlockPos m = pos.mutable(); light > 0 && m.getY() < getMaxY(); ) {
                light -= getBlockState(m.move(Direction.UP)).getLightDampening();
            }
            return Math.max(light, 0);
        }
        // Block light here crosses every block unhindered, and sky light only falls straight down;
        // Minecraft's light engine spreads both sideways and opaque blocks stop them.
        int light = 0;
        for (long key : lights) {
            BlockPos at = BlockPos.of(key);
            light = Math.max(light, getBlockState(at).getLightEmission() - at.distManhattan(pos));
        }
        return light;
    }

    /** The level's entities; a level of blocks alone has none. */
    public Iterable<Entity> getAllEntities() { return List.of(); }

    /**
     * Spectators count here; Minecraft's two-argument form leaves them out.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities())
            if (type.isInstance(e) && e.isAlive() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB box, Predicate<? super T> filter) {
        return (List<T>) getEntities((Entity) null, box, e -> e.getType() == type && filter.test((T) e));
    }

    /** The first block whose collision shape the ray enters, found in steps of 1/32 of a block (its face is not worked out); a miss ends at the ray's end. */
    public BlockHitResult clip(ClipContext ray) {
        Vec3 a = ray.from(), b = ray.to();
        int steps = Math.max(1, (int) Math.ceil(a.distanceTo(b) * 32));
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps, x = a.x + (b.x - a.x) * t, y = a.y + (b.y - a.y) * t, z = a.z + (b.z - a.z) * t;
            BlockPos pos = BlockPos.containing(x, y, z);
            for (AABB box : getBlockState(pos).getCollisionShape(this, pos).toAabbs())
                if (x >= pos.getX() + box.minX && x <= pos.getX() + box.maxX && y >= pos.getY() + box.minY && y <= pos.getY() + box.maxY
                        && z >= pos.getZ() + box.minZ && z <= pos.getZ() + box.maxZ)
                    return new BlockHitResult(new Vec3(x, y, z), Direction.UP, pos, i == 0);
        }
        return BlockHitResult.miss(b, Direction.UP, BlockPos.containing(b.x, b.y, b.z));
    }

    /** The nearest player within the distance of the entity, or null. */
    public Player getNearestPlayer(Entity from, double distance) {
        return getEntitiesOfClass(Player.class, from.getBoundingBox().inflate(distance), p -> from.distanceToSqr(p) <= distance * distance)
                .stream().min(Comparator.comparingDouble(from::distanceToSqr)).orElse(null);
    }

    /**
     * Plays nothing here; in Minecraft the sound reaches players near the position other than the
     * one given.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
}
