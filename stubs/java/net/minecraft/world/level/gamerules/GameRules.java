// Stand-in for Minecraft's GameRules: a level's rule values (the stand-in's levels keep every rule at its default).
package net.minecraft.world.level.gamerules;

public class GameRules {
    public static final GameRule<Boolean> SPAWN_MOBS = new GameRule<>(true);

    public <T> T get(GameRule<T> rule) {
        return rule.defaultValue();
    }
}
