// Stand-in for Minecraft's Entity: anything that moves in a level; its moves collide with the blocks' collision shapes and step up within its step height.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Entity {
    private static final java.util.concurrent.atomic.AtomicInteger IDS = new java.util.concurrent.atomic.AtomicInteger();
    public boolean horizontalCollision, minorHorizontalCollision;
    public double fallDistance;
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private final EntityType<?> type;
    private final Level level;
    private double x, y, z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private int airSupply = 300;
    private boolean removed;
    private float yRot, xRot;
    private boolean sprinting;
    private final int id = IDS.incrementAndGet();
    private final java.util.UUID uuid = java.util.UUID.randomUUID();

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder data = new SynchedEntityData.Builder(this);
        defineSynchedData(data);
        this.entityData = data.build();
    }

    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public RandomSource getRandom() { return random; }
    public java.util.UUID getUUID() { return uuid; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public void snapTo(double x, double y, double z, float yRot, float xRot) { setPos(x, y, z); this.yRot = yRot; this.xRot = xRot; }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public float getXRot() { return xRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    public int getId() { return id; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public Vec3 getEyePosition() { return new Vec3(x, y + getEyeHeight(), z); }
    public net.minecraft.world.level.ChunkPos chunkPosition() { return new net.minecraft.world.level.ChunkPos(blockPosition()); }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean sprinting) { this.sprinting = sprinting; }

    /** The horizontal direction the entity faces: south at 0 degrees, west at 90. */
    public Direction getDirection() {
        return Direction.Plane.HORIZONTAL.stream().toList().get(Math.floorMod(Math.round(yRot / 90) + 2, 4));
    }

    /** A player's click on it with the item in that hand; plain entities do nothing. */
    public InteractionResult interact(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** Whether the damage was taken; plain entities take none. */
    public boolean hurt(DamageSource source, float amount) { return false; }

    /** Whether a block's collision shape lies just under its feet. */
    public boolean onGround() {
        AABB box = getBoundingBox();
        return !level().noCollision(this, new AABB(box.minX, box.minY - 1.0E-3, box.minZ, box.maxX, box.minY, box.maxZ));
    }

    /** How high it steps up without jumping. */
    public float maxUpStep() { return 0; }

    /** The stand-in's entities ride nothing. */
    public boolean isPassenger() { return false; }

    public BlockPos blockPosition() { return BlockPos.containing(x, y, z); }
    public float getBbWidth() { return type.getWidth(); }
    public float getBbHeight() { return type.getHeight(); }
    public float getEyeHeight() { return getBbHeight() * 0.85F; }

    public AABB getBoundingBox() {
        double r = getBbWidth() / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + getBbHeight(), z + r);
    }

    public double distanceToSqr(Entity e) {
        double dx = x - e.x, dy = y - e.y, dz = z - e.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean isAlive() { return !removed; }
    public void discard() { removed = true; }
    public boolean isRemoved() { return removed; }
    public boolean isDiscrete() { return false; }
    public boolean hasCustomName() { return false; }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 motion) { deltaMovement = motion; }

    /** Moves by as much of the movement as the blocks allow. */
    public void move(MoverType type, Vec3 by) {
        Vec3 moved = collide(by);
        horizontalCollision = moved.x != by.x || moved.z != by.z;
        setPos(x + moved.x, y + moved.y, z + moved.z);
    }

    /** The part of the movement that the blocks' collision shapes allow. A grounded move that they stop sideways tries the heights
     * where the shapes' tops lie within the step height, lowest first, and takes the first that carries it further. */
    private Vec3 collide(Vec3 movement) {
        AABB box = getBoundingBox();
        Vec3 moved = collideWithShapes(movement, box, collisions(box.expandTowards(movement.x, movement.y, movement.z)));
        float step = maxUpStep();
        boolean grounded = onGround() || movement.y < 0 && moved.y != movement.y;
        if (step > 0 && grounded && (moved.x != movement.x || moved.z != movement.z)) {
            List<VoxelShape> around = collisions(box.expandTowards(movement.x, moved.y, movement.z).expandTowards(0, step, 0));
            for (float height : collectCandidateStepUpHeights(box, around, step, (float) moved.y)) {
                Vec3 up = collideWithShapes(new Vec3(movement.x, height, movement.z), box, around);
                if (up.horizontalDistanceSqr() > moved.horizontalDistanceSqr() + 1.0E-7) return up;
            }
        }
        return moved;
    }

    private List<VoxelShape> collisions(AABB area) {
        List<VoxelShape> shapes = new ArrayList<>();
        level.getBlockCollisions(this, area).forEach(shapes::add);
        return shapes;
    }

    /** The heights over the box's bottom, above blockPartialStepHeight and below stepHeight, where a shape's top lies, in order; then
     * stepHeight. */
    private static float[] collectCandidateStepUpHeights(AABB box, List<VoxelShape> collisions, float stepHeight, float blockPartialStepHeight) {
        TreeSet<Float> heights = new TreeSet<>();
        for (VoxelShape shape : collisions) {
            for (AABB b : shape.toAabbs()) {
                float height = (float) (b.maxY - box.minY);
                if (height > blockPartialStepHeight && height < stepHeight) heights.add(height);
            }
        }
        heights.add(stepHeight);
        float[] out = new float[heights.size()];
        int i = 0;
        for (float height : heights) out[i++] = height;
        return out;
    }

    /** The movement as far as the shapes let the box go: up or down first, then along the longer of x and z, then the other. */
    private static Vec3 collideWithShapes(Vec3 movement, AABB entityBox, List<VoxelShape> collisions) {
        double dy = Shapes.collide(Direction.Axis.Y, entityBox, collisions, movement.y);
        AABB box = entityBox.move(0, dy, 0);
        boolean xFirst = Math.abs(movement.x) >= Math.abs(movement.z);
        double dx = xFirst ? Shapes.collide(Direction.Axis.X, box, collisions, movement.x) : 0;
        double dz = Shapes.collide(Direction.Axis.Z, box.move(dx, 0, 0), collisions, movement.z);
        if (!xFirst) dx = Shapes.collide(Direction.Axis.X, box.move(0, 0, dz), collisions, movement.x);
        return new Vec3(dx, dy, dz);
    }

    public void moveRelative(float speed, Vec3 input) { deltaMovement = deltaMovement.add(input.x * speed, input.y * speed, input.z * speed); }
    public boolean isInWater() { return level.getFluidState(blockPosition()).is(FluidTags.WATER); }
    public int getAirSupply() { return airSupply; }
    public void setAirSupply(int air) { airSupply = air; }
    public DamageSources damageSources() { return level.damageSources(); }
    public double getFluidJumpThreshold() { return 0.4; }
    public boolean isPushedByFluid() { return true; }
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) { return false; }

    public void baseTick() {}
    public void tick() { baseTick(); }

    protected void addAdditionalSaveData(ValueOutput out) {}
    protected void readAdditionalSaveData(ValueInput in) {}
    public void saveWithoutId(ValueOutput out) { addAdditionalSaveData(out); }
    public void load(ValueInput in) { readAdditionalSaveData(in); }
}
