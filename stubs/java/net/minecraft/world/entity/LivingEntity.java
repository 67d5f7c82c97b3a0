// Stand-in for Minecraft's LivingEntity: an entity with health, attributes and effects.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final AttributeSupplier attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private float health;
    private LivingEntity lastHurtByMob;
    private long lastHurtByMobTimestamp;
    private final Map<EquipmentSlot, ItemStack> equipment = new java.util.EnumMap<>(EquipmentSlot.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = DefaultAttributes.getSupplier(type);
        health = (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public double getAttributeValue(Attribute attribute) { return attributes.getValue(attribute); }
    @Override
    public float maxUpStep() { return 0.6F; }

    public float getSpeed() { return (float) getAttributeValue(Attributes.MOVEMENT_SPEED); }
    public float getHealth() { return health; }
    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    /** The level's game time of the last hurt by a mob. */
    public long getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public boolean isBaby() { return false; }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return equipment.getOrDefault(EquipmentSlot.MAINHAND, ItemStack.EMPTY); }
    /** What that hand holds; there is no off hand here. */
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : ItemStack.EMPTY; }

    /** Whether nothing solid stands between the two entities' eyes. */
    public boolean hasLineOfSight(Entity other) {
        return level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE,
                CollisionContext.empty())).getType() == HitResult.Type.MISS;
    }
    public boolean canBreatheUnderwater() { return false; }
    protected float getWaterSlowDown() { return 0.8F; }

    /**
     * Damage comes straight off health here, with no armor, effects or hurt cooldown, and at zero
     * health the entity is discarded rather than dying with drops, unlike Minecraft.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive()) return false;
        if (source.getEntity() instanceof LivingEntity by) {
            lastHurtByMob = by;
            lastHurtByMobTimestamp = level.getGameTime();
        }
        health -= amount;
        if (health <= 0) discard();
        if (level.getServer() != null) level.getServer().onAfterDamage.forEach(l -> l.afterDamage(this, source, amount));
        return true;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) { return level() instanceof ServerLevel l && hurtServer(l, source, amount); }

    @Override
    public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
        int damage = (int) Math.ceil((fallDistance - 3.0) * multiplier);
        return damage > 0 && hurtServer((ServerLevel) level(), source, damage);
    }

    /**
     * A new effect simply replaces any earlier one of the same kind here; Minecraft also checks
     * whether the entity can be affected and merges it with an effect already running.
     */
    public boolean addEffect(MobEffectInstance effect, Entity source) { effects.put(effect.getEffect(), effect); return true; }
    public boolean hasEffect(Holder<MobEffect> effect) { return effects.containsKey(effect); }

    protected void travelInWater(Vec3 input, double baseGravity, boolean isFalling, double oldY) {
        moveRelative(0.02F, input);
        move(MoverType.SELF, getDeltaMovement());
        setDeltaMovement(getDeltaMovement().scale(getWaterSlowDown()));
    }

    @Override
    public void tick() { super.tick(); aiStep(); }
    public void aiStep() {}

    protected SoundEvent getHurtSound(DamageSource source) { return null; }
    protected SoundEvent getDeathSound() { return null; }
    protected float getSoundVolume() { return 1.0F; }
}
