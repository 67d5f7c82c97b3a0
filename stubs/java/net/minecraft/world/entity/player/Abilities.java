// Stand-in for Minecraft's Abilities: what a player may do, such as flying.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean flying;
    private float flyingSpeed = 0.05F;

    public float getFlyingSpeed() { return flyingSpeed; }

    public void setFlyingSpeed(float speed) { flyingSpeed = speed; }
}
