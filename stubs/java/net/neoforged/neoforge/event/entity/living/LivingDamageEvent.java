// Stand-in for NeoForge's LivingDamageEvent: a living entity took damage (Post: after it was applied).
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

/**
 * Holds the hurt entity and damage source; Post also carries one fixed damage amount.
 */
public abstract class LivingDamageEvent extends Event {
    private final LivingEntity entity;
    private final DamageSource source;

    LivingDamageEvent(LivingEntity entity, DamageSource source) {
        this.entity = entity;
        this.source = source;
    }

    public LivingEntity getEntity() { return entity; }

    public DamageSource getSource() { return source; }

    public static class Post extends LivingDamageEvent {
        private final float damage;

        public Post(LivingEntity entity, DamageSource source, float damage) {
            super(entity, source);
            this.damage = damage;
        }

        public float getInflictedDamage() { return damage; }
    }
}
