// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    /**
     * Unregistered, unlike Minecraft's registered holder.
     */
    public static final Holder<MobEffect> POISON = Holder.direct(new MobEffect());

    private MobEffects() {}
}
