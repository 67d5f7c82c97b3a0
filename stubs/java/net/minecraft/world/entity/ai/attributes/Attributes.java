// Stand-in for Minecraft's Attributes: the mob statistics.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /**
     * These attributes carry only a default, with no range, unlike Minecraft's, which clamp their
     * values.
     */
    public static final Attribute ARMOR = new Attribute("armor", 0), ATTACK_DAMAGE = new Attribute("attack_damage", 2),
            ATTACK_KNOCKBACK = new Attribute("attack_knockback", 0), FLYING_SPEED = new Attribute("flying_speed", 0.4),
            FOLLOW_RANGE = new Attribute("follow_range", 32), KNOCKBACK_RESISTANCE = new Attribute("knockback_resistance", 0),
            MAX_HEALTH = new Attribute("max_health", 20), MOVEMENT_SPEED = new Attribute("movement_speed", 0.7);

    private Attributes() {}
}
