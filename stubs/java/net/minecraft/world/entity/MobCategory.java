// Stand-in for Minecraft's MobCategory: the spawn groups.
package net.minecraft.world.entity;

public enum MobCategory {
    /**
     * Minecraft's monster, ambient and other categories are absent here.
     */
    CREATURE("creature"), WATER_CREATURE("water_creature"), WATER_AMBIENT("water_ambient"), AXOLOTLS("axolotls"), MISC("misc");

    private final String name;

    MobCategory(String name) { this.name = name; }

    public String getSerializedName() { return name; }
}
