/*
 * Drives every data-driven animal species with one entity class. The species' plan string chooses
 * its movement, navigation, goals, attributes, diet, breathing and fallback sounds. The plan is
 * looked up from the entity type through Wildlife on each call, not kept in a field. The
 * constructor swaps in flying or swimming controls, and createNavigation picks a water, air or
 * amphibious navigator to match. registerGoals then builds one of three goal sets: aquatic, flying
 * or ground. Species sounds and offspring come from Wildlife, with plan-based sounds as the
 * fallback, and the nested SoarGoal gives idle raptors a circling flight.
 */
package dev.melvalor.fauna;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingLookControl;
import net.minecraft.world.entity.ai.control.SmoothSwimmingMoveControl;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.BreedGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowParentGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.TemptGoal;
import net.minecraft.world.entity.ai.goal.TryFindLiquidGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomFlyingGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.AmphibiousPathNavigation;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.fish.AbstractFish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.PathType;
import net.minecraft.world.phys.Vec3;

/**
 * ONE AI for every data-driven animal. The behaviour comes from the plan of the
 * species registered in {@link Wildlife} for the entity type, so a plan like
 * "crocodilian" gives every animal with that plan its instincts without a new class.
 *
 * The plans:
 *   Mammals:  crocodilian · elephant · ape · pinniped · beaver
 *   Reptiles: snake · lizard
 *   Birds:    songbird (flies) · wader (walks the shallows) · raptor (flies + hunts)
 *   Fishes:   shark (aquatic predator) · ray (aquatic grazer)
 * Species whose show mentions "venom" poison what they bite.
 */
public class PlanAnimal extends Animal {

    public PlanAnimal(EntityType<? extends PlanAnimal> type, Level level) {
        super(type, level);
        // Turns up to 10 degrees per tick and does not hover in place; airborne speed comes from
        // FLYING_SPEED, which createAttributes adds only for raptor and songbird.
        if (flies()) this.moveControl = new FlyingMoveControl(this, 10, false);
        if (aquatic()) {
            // Arguments: pitch turn up to 85 and yaw turn 10 per tick, speed scaled by 0.02 in
            // water and 0.1 out of it, gravity applied.
            this.moveControl = new SmoothSwimmingMoveControl(this, 85, 10, 0.02F, 0.1F, true);
            this.lookControl = new SmoothSwimmingLookControl(this, 10);
            // A malus of 0 makes water nodes cost nothing extra, so paths are not steered around
            // water.
            this.setPathfindingMalus(PathType.WATER, 0.0F);
        }
    }

    /**
     * Returns null for a type Wildlife has no species for, and every caller checks for that. It
     * reads only the entity type, so it already works when the Mob constructor calls
     * createNavigation and registerGoals.
     */
    private Wildlife.Species species() { return Wildlife.of(this.getType()); }

    private String plan() {
        Wildlife.Species s = species();
        // An empty plan matches no case in any switch, so an unregistered type gets every default
        // branch: speed 0.25, wheat as food, ground goals and dolphin hurt and death sounds.
        return s == null ? "" : s.base();
    }

    /** Base attributes for a plan, with the species' health. */
    public static AttributeSupplier.Builder createAttributes(String plan, float health) {
        // The 2.0 damage is the base for plans with no damage of their own; crocodilian, elephant,
        // ape, pinniped, snake, raptor and shark set ATTACK_DAMAGE again.
        AttributeSupplier.Builder b = Animal.createAnimalAttributes()
                .add(Attributes.MAX_HEALTH, health)
                .add(Attributes.ATTACK_DAMAGE, 2.0D);
        return switch (plan) {
            case "crocodilian" -> b.add(Attributes.MOVEMENT_SPEED, 0.18D)
                    .add(Attributes.ATTACK_DAMAGE, 6.0D).add(Attributes.ARMOR, 4.0D)
                    .add(Attributes.FOLLOW_RANGE, 12.0D);
            case "elephant" -> b.add(Attributes.MOVEMENT_SPEED, 0.20D)
                    .add(Attributes.ATTACK_DAMAGE, 10.0D).add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                    .add(Attributes.ATTACK_KNOCKBACK, 1.5D);
            // The threshold is strict: an ape with 20 health keeps 2.0 damage, one with 21 gets
            // 8.0.
            case "ape" -> b.add(Attributes.MOVEMENT_SPEED, 0.27D)
                    .add(Attributes.ATTACK_DAMAGE, health > 20 ? 8.0D : 2.0D);
            case "pinniped" -> b.add(Attributes.MOVEMENT_SPEED, 0.15D)
                    .add(Attributes.ATTACK_DAMAGE, health > 20 ? 6.0D : 2.0D);
            case "beaver" -> b.add(Attributes.MOVEMENT_SPEED, 0.20D);
            case "snake" -> b.add(Attributes.MOVEMENT_SPEED, 0.20D)
                    .add(Attributes.ATTACK_DAMAGE, health > 12 ? 4.0D : 2.0D)
                    .add(Attributes.FOLLOW_RANGE, 6.0D);
            case "lizard" -> b.add(Attributes.MOVEMENT_SPEED, 0.32D);
            case "wader" -> b.add(Attributes.MOVEMENT_SPEED, 0.22D);
            // A follow range of 32 lets raptor target goals look much farther than any other plan.
            case "raptor" -> b.add(Attributes.MOVEMENT_SPEED, 0.20D).add(Attributes.FLYING_SPEED, 0.7D)
                    .add(Attributes.ATTACK_DAMAGE, 4.0D).add(Attributes.FOLLOW_RANGE, 32.0D);
            case "songbird" -> b.add(Attributes.MOVEMENT_SPEED, 0.20D).add(Attributes.FLYING_SPEED, 0.5D);
            // Above 30 health the bite rises from 5.0 to 8.0; a follow range of 16 bounds how far
            // fish targets are searched.
            case "shark" -> b.add(Attributes.MOVEMENT_SPEED, 1.1D)
                    .add(Attributes.ATTACK_DAMAGE, health > 30 ? 8.0D : 5.0D).add(Attributes.FOLLOW_RANGE, 16.0D);
            case "ray" -> b.add(Attributes.MOVEMENT_SPEED, 0.8D);
            default -> b.add(Attributes.MOVEMENT_SPEED, 0.25D);
        };
    }

    private boolean amphibious() {
        return switch (plan()) { case "crocodilian", "pinniped", "beaver" -> true; default -> false; };
    }

    boolean flies() {
        String p = plan();
        return p.equals("raptor") || p.equals("songbird");
    }

    private boolean aquatic() {
        String p = plan();
        return p.equals("shark") || p.equals("ray");
    }

    /**
     * This is a case-sensitive substring test, so any show text containing "venom", such as
     * "venomous", counts.
     */
    private boolean venomous() {
        Wildlife.Species s = species();
        return s != null && s.show().contains("venom");
    }

    /** Fierce = fights back: the predator plans, elephants, and any heavy species but rays. */
    private boolean fierce() {
        // Example: a pinniped with 25 health is fierce, a ray with 40 is not, and a snake is
        // fierce at any health; raptor is not listed, so its fighting comes only from its flying
        // goal set.
        Wildlife.Species s = species();
        return s != null && (s.base().equals("crocodilian") || s.base().equals("elephant") || s.base().equals("snake")
                || s.base().equals("shark") || (s.health() > 20 && !s.base().equals("ray")));
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Repeats the aquatic, flies and amphibious tests inline; this choice must stay in step
        // with those helpers and the constructor's controls, or a swimmer could get a land
        // navigator.
        Wildlife.Species s = Wildlife.of(this.getType());
        if (s != null && (s.base().equals("shark") || s.base().equals("ray"))) {
            return new WaterBoundPathNavigation(this, level);
        }
        if (s != null && (s.base().equals("raptor") || s.base().equals("songbird"))) {
            FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
            // Birds cannot open doors and may plan routes across the water surface.
            nav.setCanOpenDoors(false);
            nav.setCanFloat(true);
            return nav;
        }
        if (s != null && (s.base().equals("crocodilian") || s.base().equals("pinniped") || s.base().equals("beaver"))) {
            AmphibiousPathNavigation nav = new AmphibiousPathNavigation(this, level);
            // With floating off, and with no FloatGoal in registerGoals, amphibious plans are not
            // held at the surface.
            nav.setCanFloat(false);
            return nav;
        }
        return super.createNavigation(level);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win in the goal selector; the aquatic and flying branches return early, so
        // those plans never receive the ground goals.
        String plan = plan();

        if (aquatic()) {
            // At priority 0, a swimmer stranded on land first tries to get back into water.
            this.goalSelector.addGoal(0, new TryFindLiquidGoal(this, FluidTags.WATER));
            if (plan.equals("shark")) {
                this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2D, true));
                this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
                // Looks for fish at a random interval of about 100 ticks, needs to see the target
                // but not to reach it, and uses no extra predicate.
                this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, AbstractFish.class, 100, true, false, null));
            } else this.goalSelector.addGoal(1, new PanicGoal(this, 1.5D));
            // An interval of 10 makes random swims start often.
            this.goalSelector.addGoal(4, new RandomSwimmingGoal(this, 1.0D, 10));
            this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 6.0F));
            return;
        }

        if (flies()) {
            // FloatGoal keeps birds from sinking when they land in water.
            this.goalSelector.addGoal(0, new FloatGoal(this));
            if (plan.equals("raptor")) {
                // The hunter attacks from the air and soars in circles high above when idle.
                this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.4D, true));
                this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
                this.targetSelector.addGoal(2, Hunting.hunt(this));
                // Priority 5 ranks circling below combat but above the wander at 6, so an idle
                // raptor soars instead of drifting.
                this.goalSelector.addGoal(5, new SoarGoal(this));
            } else {
                this.goalSelector.addGoal(1, new PanicGoal(this, 1.4D));
                // Songbirds keep 8 blocks from players, moving off at 1.2x and at 1.5x when close;
                // this shares priority 2 with the flee goal.
                this.goalSelector.addGoal(2, new AvoidEntityGoal<>(this, Player.class, 8.0F, 1.2D, 1.5D));
                this.goalSelector.addGoal(2, Hunting.flee(this));
            }
            this.goalSelector.addGoal(3, new BreedGoal(this, 1.0D));
            this.goalSelector.addGoal(6, new WaterAvoidingRandomFlyingGoal(this, 1.0D));
            this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
            return;
        }

        // Amphibious plans skip FloatGoal so they can stay submerged, while other ground plans
        // swim up to the surface.
        if (!amphibious()) this.goalSelector.addGoal(0, new FloatGoal(this));

        if (fierce()) {
            // Crocodilians charge at 1.5x speed and other fierce plans at 1.25x; the true flag
            // keeps the chase going when the target is out of sight.
            this.goalSelector.addGoal(1, new MeleeAttackGoal(this, plan.equals("crocodilian") ? 1.5D : 1.25D, true));
            this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        } else this.goalSelector.addGoal(1, new PanicGoal(this, 1.7D));
        // Crocodilians and snakes strike at players who come within a few blocks;
        // crocodilians also hunt. Animals that do not fight back flee instead.
        if (plan.equals("crocodilian")) {
            // The predicate compares squared distance, so 16.0 means players within 4 blocks.
            this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                    (e, lvl) -> this.distanceToSqr(e) < 16.0D));
            this.targetSelector.addGoal(3, Hunting.hunt(this));
        } else if (plan.equals("snake")) {
            // 6.25 is 2.5 blocks squared, so snakes strike only at very close range.
            this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                    (e, lvl) -> this.distanceToSqr(e) < 6.25D));
        } else if (!fierce()) this.goalSelector.addGoal(1, Hunting.flee(this));

        // Lizards keep 6 blocks from players, walking away at 1.3x and sprinting at 1.8x.
        if (plan.equals("lizard")) this.goalSelector.addGoal(2, new AvoidEntityGoal<>(this, Player.class, 6.0F, 1.3D, 1.8D));

        this.goalSelector.addGoal(3, new BreedGoal(this, 1.0D));
        // Players holding an item accepted by isFood lure the animal, and the false flag means
        // sudden player movement does not scare it away.
        this.goalSelector.addGoal(4, new TemptGoal(this, 1.1D, this::isFood, false));
        this.goalSelector.addGoal(5, new FollowParentGoal(this, 1.1D));
        // Amphibious plans try swimming at 6 before strolling at 7. Waders get the plain stroll,
        // which does not avoid water, and every other ground plan avoids water.
        if (amphibious()) {
            this.goalSelector.addGoal(6, new RandomSwimmingGoal(this, 1.0D, 20));
            this.goalSelector.addGoal(7, new RandomStrollGoal(this, 0.8D));
        } else if (plan.equals("wader")) {
            this.goalSelector.addGoal(6, new RandomStrollGoal(this, 0.8D));       // waders walk the shallows
        } else this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(9, new RandomLookAroundGoal(this));
    }

    @Override
    public boolean isFood(ItemStack stack) {
        // Cases must match the plan strings used above; this test also decides what the animal
        // breeds on and what tempts it, and an empty plan accepts only wheat.
        return switch (plan()) {
            case "crocodilian" -> stack.is(Items.BEEF) || stack.is(Items.CHICKEN) || stack.is(Items.COD) || stack.is(Items.SALMON);
            case "pinniped", "wader" -> stack.is(Items.COD) || stack.is(Items.SALMON);
            case "shark", "ray" -> stack.is(Items.COD) || stack.is(Items.SALMON) || stack.is(Items.TROPICAL_FISH);
            case "ape" -> stack.is(Items.APPLE) || stack.is(Items.MELON_SLICE) || stack.is(Items.SWEET_BERRIES);
            case "elephant" -> stack.is(Items.WHEAT) || stack.is(Items.HAY_BLOCK) || stack.is(Items.APPLE);
            case "snake", "lizard" -> stack.is(Items.SPIDER_EYE);
            case "beaver" -> stack.is(Items.STICK);
            case "raptor" -> stack.is(Items.RABBIT) || stack.is(Items.CHICKEN) || stack.is(Items.COD);
            case "songbird" -> stack.is(Items.WHEAT_SEEDS) || stack.is(Items.SWEET_BERRIES);
            default -> stack.is(Items.WHEAT);
        };
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob mate) {
        // The mate is not passed on, so Wildlife builds the child from this parent alone.
        return Wildlife.offspring(this, level);
    }

    /** Only amphibious and aquatic plans breathe underwater. */
    @Override
    public boolean canBreatheUnderwater() { return amphibious() || aquatic(); }

    @Override
    protected void travelInWater(Vec3 input, double baseGravity, boolean isFalling, double oldY) {
        // Non-aquatic plans keep vanilla water movement.
        if (!aquatic()) { super.travelInWater(input, baseGravity, isFalling, oldY); return; }
        this.moveRelative(this.getSpeed(), input);
        this.move(MoverType.SELF, this.getDeltaMovement());
        // Velocity keeps 90% each tick, so 0.10 becomes 0.09 and then 0.081.
        this.setDeltaMovement(this.getDeltaMovement().scale(0.9D));
        // Without a target, an extra 0.005 per tick downward makes idle sharks and rays drift
        // toward the bottom.
        if (this.getTarget() == null) this.setDeltaMovement(this.getDeltaMovement().add(0.0D, -0.005D, 0.0D));
    }

    @Override
    public void baseTick() {
        // Air is read before super.baseTick, which can change it, so the countdown below continues
        // from the previous tick's value.
        int air = this.getAirSupply();
        super.baseTick();
        if (aquatic() && this.level() instanceof ServerLevel level) {
            // Only a living swimmer out of water loses air; in water, or once dead, air goes
            // straight back to 300.
            if (this.isAlive() && !this.isInWater()) {
                this.setAirSupply(air - 1);
                // Example: from 300 air the count reaches -20 after 320 ticks on land, deals 2
                // drowning damage and restarts at 0, so later hits come every 20 ticks.
                if (this.getAirSupply() <= -20) {
                    this.setAirSupply(0);
                    this.hurtServer(level, this.damageSources().drown(), 2.0F);
                }
            } else this.setAirSupply(300);
        }
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        // Flying plans never take fall damage; all others follow the vanilla rule.
        return flies() ? false : super.causeFallDamage(fallDistance, multiplier, source);
    }

    /** Circling high above the bird's position: radius 10–23 blocks, 18–33 blocks
     *  above the ground or the bird, until a target shows up or time runs out. */
    static final class SoarGoal extends Goal {

        private final PlanAnimal bird;
        /**
         * cx and cz fix the ring centre where the goal started, y is the cruise height, r the
         * radius and angle the current bearing on the ring.
         */
        private double cx, cz, y, r, angle;
        /**
         * Remaining ticks before the goal gives up.
         */
        private int left;

        SoarGoal(PlanAnimal bird) {
            this.bird = bird;
            // With the MOVE flag, higher-priority movement goals such as the melee attack preempt
            // this goal, and it blocks lower ones such as wandering.
            this.setFlags(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            // Starts on roughly 1 tick in 120 while the bird has no target.
            return bird.getTarget() == null && bird.getRandom().nextInt(120) == 0;
        }

        @Override
        public boolean canContinueToUse() { return left > 0 && bird.getTarget() == null; }

        @Override
        public void start() {
            cx = bird.getX(); cz = bird.getZ();
            // The radius is 10 to 23 blocks.
            r = 10 + bird.getRandom().nextInt(14);
            // Takes the top motion-blocking height at the centre column, so the ring clears the
            // terrain below it.
            int ground = bird.level().getHeight(Heightmap.Types.MOTION_BLOCKING,
                    (int) Math.floor(cx), (int) Math.floor(cz));
            // Example: ground at 70, bird at 75 and a roll of 5 give a cruise height of 75 + 18 +
            // 5 = 98.
            y = Math.max(ground, bird.getY()) + 18 + bird.getRandom().nextInt(16);
            angle = Math.atan2(bird.getZ() - cz, bird.getX() - cx);
            left = 600 + bird.getRandom().nextInt(900);                // 30-75 s on station
        }

        @Override
        public void tick() {
            left--;
            // The step in radians is arc length divided by radius; with r = 10 the bird gains 0.06
            // rad per tick and laps the ring in about 105 ticks.
            angle += 0.6D / r;                                         // 0.6 blocks per tick along the ring
            // Only the wanted point is set each tick; the flying move control does the steering at
            // speed factor 1.0.
            bird.getMoveControl().setWantedPosition(cx + r * Math.cos(angle), y, cz + r * Math.sin(angle), 1.0D);
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        // Poison follows only a hit that vanilla reports as landed, and only on living targets.
        if (hit && venomous() && target instanceof LivingEntity living) {
            // 5 * 20 ticks gives 5 seconds of Poison at amplifier 0, level I, credited to this
            // animal.
            living.addEffect(new MobEffectInstance(MobEffects.POISON, 5 * 20, 0), this);
        }
        return hit;
    }

    private SoundEvent getAmbientSoundOf() {
        return switch (plan()) {
            // Snakes hiss on one ambient call in three and are silent otherwise, since a null
            // ambient sound plays nothing.
            case "snake" -> this.random.nextInt(3) == 0 ? SoundEvents.CAT_HISS_BABY.value() : null;
            case "raptor", "songbird" -> SoundEvents.PARROT_AMBIENT;
            default -> super.getAmbientSound();
        };
    }

    /** Amphibians lose less speed in water. */
    @Override
    protected float getWaterSlowDown() { return amphibious() ? 0.95F : super.getWaterSlowDown(); }

    /** Waders only start swimming in deeper water. */
    @Override
    public double getFluidJumpThreshold() {
        // Waders start swimming only when the water reaches 80% of eye height.
        return this.plan().equals("wader") ? this.getEyeHeight() * 0.8D : super.getFluidJumpThreshold();
    }

    /** Currents do not push amphibians. */
    @Override
    public boolean isPushedByFluid() { return !amphibious() && super.isPushedByFluid(); }

    private SoundEvent getHurtSoundOf(DamageSource source) {
        return switch (plan()) {
            case "crocodilian" -> SoundEvents.TURTLE_HURT;
            case "ape" -> SoundEvents.PANDA_HURT;
            case "elephant" -> SoundEvents.RAVAGER_HURT;
            case "shark", "ray" -> SoundEvents.COD_HURT;
            case "snake" -> SoundEvents.CAT_HISS_BABY.value();
            case "lizard" -> SoundEvents.SILVERFISH_HURT;
            case "beaver" -> SoundEvents.RABBIT_HURT;
            case "raptor", "songbird" -> SoundEvents.PARROT_HURT;
            case "wader" -> SoundEvents.PARROT_HURT;
            default -> SoundEvents.DOLPHIN_HURT;
        };
    }

    private SoundEvent getDeathSoundOf() {
        return switch (plan()) {
            case "crocodilian" -> SoundEvents.TURTLE_DEATH;
            case "ape" -> SoundEvents.PANDA_DEATH;
            case "elephant" -> SoundEvents.RAVAGER_DEATH;
            case "shark", "ray" -> SoundEvents.COD_DEATH;
            case "snake", "lizard" -> SoundEvents.SILVERFISH_DEATH;
            case "beaver" -> SoundEvents.RABBIT_DEATH;
            case "raptor", "songbird" -> SoundEvents.PARROT_DEATH;
            case "wader" -> SoundEvents.PARROT_DEATH;
            default -> SoundEvents.DOLPHIN_DEATH;
        };
    }

    // A species' own sound takes precedence over the plan's default.
    @Override protected SoundEvent getAmbientSound() {
        // Slot 0 is the ambient sound, 1 hurt and 2 death; a null from Wildlife falls back to the
        // plan's sound.
        SoundEvent own = Wildlife.sound(this, 0); return own != null ? own : getAmbientSoundOf();
    }
    @Override protected SoundEvent getHurtSound(DamageSource source) {
        SoundEvent own = Wildlife.sound(this, 1); return own != null ? own : getHurtSoundOf(source);
    }
    @Override protected SoundEvent getDeathSound() {
        SoundEvent own = Wildlife.sound(this, 2); return own != null ? own : getDeathSoundOf();
    }
}
