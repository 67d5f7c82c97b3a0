/*
 * Defines a deer animal whose antlers flag is stored in synced entity data, so clients can read
 * it. The flag is chosen on spawn or breeding, written to and read from save data under "Antlers",
 * and forced on for species whose antler type is "reindeer". Behaviour comes from prioritized
 * goals, including fleeing from predators via Hunting.flee. Sounds and offspring defer to Wildlife
 * first, with fixed fallbacks.
 */
package dev.melvalor.fauna;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Deer extends Animal {
    /**
     * Registered against Deer.class so subclasses share the same data slot.
     */
    private static final EntityDataAccessor<Boolean> ANTLERS =
            SynchedEntityData.defineId(Deer.class, EntityDataSerializers.BOOLEAN);

    public Deer(EntityType<? extends Deer> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Gives 12 health points and a base movement speed of 0.25 on top of the standard animal
        // attributes.
        return Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, 12.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts false; finalizeSpawn, getBreedOffspring or readAdditionalSaveData set the real
        // value afterwards.
        builder.define(ANTLERS, false);
    }

    public boolean hasAntlers() {
        return this.entityData.get(ANTLERS);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals compete for the same controls, so floating, then panic,
        // then fleeing take precedence over breeding and wandering.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new PanicGoal(this, 2.0));
        // Flees players within 10 blocks at speed 1.4, or 1.9 when close; sneaking players and
        // those in creative or spectator mode are ignored.
        this.goalSelector.addGoal(2, new AvoidEntityGoal<>(this, Player.class, 10.0F, 1.4, 1.9,
                e -> !e.isDiscrete() && EntitySelector.NO_CREATIVE_OR_SPECTATOR.test(e)));
        // Shares priority 2 with the player avoidance, so threats from grown predators and from
        // players are weighed equally.
        this.goalSelector.addGoal(2, Hunting.flee(this));
        this.goalSelector.addGoal(3, new BreedGoal(this, 1.0));
        // The true flag lets sudden player movement scare the deer off instead of letting it
        // follow the held food.
        this.goalSelector.addGoal(4, new TemptGoal(this, 1.1, this::isFood, true));
        this.goalSelector.addGoal(5, new FollowParentGoal(this, 1.15));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.9));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
    }

    public boolean isFood(ItemStack stack) {
        // Wheat and apples both tempt the deer through TemptGoal.
        return stack.is(Items.WHEAT) || stack.is(Items.APPLE);
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob mate) {
        // This assumes Wildlife.offspring returns a Deer. A null result passes straight
        // through as no offspring.
        Deer young = Wildlife.offspring(this, level);
        // Picks a fresh coin toss for the young, so antlers are not inherited from either parent.
        if (young != null) young.entityData.set(ANTLERS, antlered(level.getRandom().nextBoolean()));
        return young;
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, SpawnGroupData group) {
        // Set before the parent call so the flag is already in place when spawn setup finishes.
        this.entityData.set(ANTLERS, antlered(level.getRandom().nextBoolean()));
        return super.finalizeSpawn(level, difficulty, reason, group);
    }

    private boolean antlered(boolean stag) {
        Wildlife.Species s = Wildlife.of(getType());
        // For example, a coin toss of false still gives antlers when the species' antlers value is
        // "reindeer"; for an unknown type with no species, the toss alone decides.
        return stag || (s != null && s.antlers().equals("reindeer"));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putBoolean("Antlers", hasAntlers());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        // A save without the key loads as false.
        this.entityData.set(ANTLERS, in.getBooleanOr("Antlers", false));
    }

    // Species sounds come from Wildlife where defined; otherwise the defaults below are used.
    private SoundEvent getHurtSoundOf(DamageSource source) { return SoundEvents.GOAT_HURT; }
    /**
     * Like getHurtSoundOf, this is only reached when Wildlife gives no death sound.
     */
    private SoundEvent getDeathSoundOf() { return SoundEvents.GOAT_DEATH; }
    @Override protected float getSoundVolume() { return 0.6F; }
    @Override protected SoundEvent getAmbientSound() {
        // Slot 0 is used for ambient sound, 1 for hurt and 2 for death; a null result means the
        // species defines none.
        SoundEvent own = Wildlife.sound(this, 0);
        return own != null ? own : super.getAmbientSound();
    }
    @Override protected SoundEvent getHurtSound(DamageSource source) {
        SoundEvent own = Wildlife.sound(this, 1);
        return own != null ? own : getHurtSoundOf(source);
    }
    @Override protected SoundEvent getDeathSound() {
        SoundEvent own = Wildlife.sound(this, 2);
        return own != null ? own : getDeathSoundOf();
    }
}
