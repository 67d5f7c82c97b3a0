// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
    protected Player() { super(EntityType.PLAYER, null); }

    public boolean isCreative() { return false; }
    public boolean isSpectator() { return false; }
}
