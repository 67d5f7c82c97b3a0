// Stand-in for Minecraft's BlockBehaviour: what every block does, and its properties.
package net.minecraft.world.level.block.state;

import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.google.gson.JsonObject;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Shape checks in getOcclusionShape, propagatesSkylightDown and isPathfindable pass a null level,
 * unlike Minecraft, which passes an empty block getter, so a getShape override that reads the
 * level fails here. WATER pathfinding accepts any fluid, lava included, unlike Minecraft, which
 * needs water. Properties defaults isValidSpawn, isSuffocating and isRedstoneConductor to always
 * true, unlike Minecraft, where spawning needs a sturdy top face and light emission below 14, and
 * suffocation and conduction need a block that blocks motion with a full collision shape.
 */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public Properties properties() { return properties; }

    /** A block type's codec: its properties are no data, so it reads as a block of plain properties and writes no fields. */
    protected static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
        return new MapCodec<>() {
            @Override public DataResult<B> read(DynamicOps<?> ops, JsonObject map) { return DataResult.success(factory.apply(Properties.of())); }

            @Override public DataResult<JsonObject> write(DynamicOps<?> ops, B value, JsonObject map) { return DataResult.success(map); }
        };
    }

    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.isAir ? Shapes.empty() : Shapes.block();
    }

    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? state.getShape(level, pos, context) : Shapes.empty();
    }

    protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
        return getCollisionShape(state, level, pos, CollisionContext.empty());
    }

    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return getCollisionShape(state, level, pos, context);
    }

    protected VoxelShape getOcclusionShape(BlockState state) {
        return properties.canOcclude ? getShape(state, null, BlockPos.ZERO, CollisionContext.empty()) : Shapes.empty();
    }

    protected boolean useShapeForLightOcclusion(BlockState state) { return false; }

    protected float getShadeBrightness(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.isFull(getCollisionShape(state, level, pos, CollisionContext.empty())) ? 0.2f : 1.0f;
    }

    protected boolean propagatesSkylightDown(BlockState state) {
        return !Shapes.isFull(getShape(state, null, BlockPos.ZERO, CollisionContext.empty())) && state.getFluidState().isEmpty();
    }

    protected boolean isPathfindable(BlockState state, PathComputationType type) {
        return switch (type) {
            case LAND, AIR -> !Shapes.isFull(getCollisionShape(state, null, BlockPos.ZERO, CollisionContext.empty()));
            case WATER -> !state.getFluidState().isEmpty();
        };
    }

    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction,
                                     BlockPos neighborPos, BlockState neighborState, RandomSource random) {
        return state;
    }

    protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
        return properties.replaceable && (context.getItemInHand().isEmpty() || !context.getItemInHand().is(((Block) this).asItem()));
    }

    protected FluidState getFluidState(BlockState state) { return Fluids.EMPTY.defaultFluidState(); }

    protected boolean isRandomlyTicking(BlockState state) { return properties.isRandomlyTicking; }

    protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {}

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {}

    protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier effects, boolean past) {}

    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
                                          InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.TRY_WITH_EMPTY_HAND;
    }

    protected BlockState rotate(BlockState state, Rotation rotation) { return state; }

    protected BlockState mirror(BlockState state, Mirror mirror) { return state; }

    public static class Properties {
        ResourceKey<Block> id;
        MapColor mapColor = MapColor.NONE;
        SoundType soundType = SoundType.STONE;
        PushReaction pushReaction = PushReaction.NORMAL;
        OffsetType offsetType = OffsetType.NONE;
        ToIntFunction<BlockState> lightEmission = s -> 0;
        float destroyTime, explosionResistance;
        boolean hasCollision = true, canOcclude = true, isRandomlyTicking, replaceable, requiresCorrectToolForDrops,
                ignitedByLava, isAir;
        StateArgumentPredicate<EntityType<?>> isValidSpawn = (s, l, p, t) -> true;
        StatePredicate isSuffocating = (s, l, p) -> true, isRedstoneConductor = (s, l, p) -> true;

        public static Properties of() { return new Properties(); }

        public Properties setId(ResourceKey<Block> key) { id = key; return this; }

        public Properties mapColor(MapColor color) { mapColor = color; return this; }

        public Properties sound(SoundType sound) { soundType = sound; return this; }

        public Properties pushReaction(PushReaction reaction) { pushReaction = reaction; return this; }

        public Properties offsetType(OffsetType type) { offsetType = type; return this; }

        public Properties lightLevel(ToIntFunction<BlockState> light) { lightEmission = light; return this; }

        public Properties strength(float destroy, float resistance) {
            destroyTime = destroy;
            explosionResistance = resistance;
            return this;
        }

        public Properties strength(float strength) { return strength(strength, strength); }

        public Properties instabreak() { return strength(0); }

        public Properties noCollision() { hasCollision = false; canOcclude = false; return this; }

        public Properties noOcclusion() { canOcclude = false; return this; }

        public Properties randomTicks() { isRandomlyTicking = true; return this; }

        public Properties replaceable() { replaceable = true; return this; }

        public Properties requiresCorrectToolForDrops() { requiresCorrectToolForDrops = true; return this; }

        public Properties ignitedByLava() { ignitedByLava = true; return this; }

        public Properties air() { isAir = true; return this; }

        public Properties isValidSpawn(StateArgumentPredicate<EntityType<?>> test) { isValidSpawn = test; return this; }

        public Properties isSuffocating(StatePredicate test) { isSuffocating = test; return this; }

        public Properties isRedstoneConductor(StatePredicate test) { isRedstoneConductor = test; return this; }
    }

    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public interface StateArgumentPredicate<A> {
        boolean test(BlockState state, BlockGetter level, BlockPos pos, A argument);
    }

    public enum OffsetType {
        NONE, XZ, XYZ
    }
}
