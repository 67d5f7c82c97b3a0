// Stand-in for Fabric API's ServerLivingEntityEvents: a living entity after it took damage.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
    public static final Event<AfterDamage> AFTER_DAMAGE = new Event<>(ls -> (e, s, base, taken, blocked) -> ls.forEach(l -> l.afterDamage(e, s, base, taken, blocked)));

    public interface AfterDamage { void afterDamage(LivingEntity entity, DamageSource source, float baseDamage, float damageTaken, boolean blocked); }
}
