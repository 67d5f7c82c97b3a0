// Stand-in for Minecraft's MapColor: a block's colour on maps.
package net.minecraft.world.level.material;

/**
 * Each colour keeps only its RGB value here, and those values differ from Minecraft's; Minecraft's
 * MapColor also gives each colour a numeric id, which map data stores.
 */
public final class MapColor {
    public static final MapColor NONE = new MapColor(0);
    public static final MapColor GRASS = new MapColor(0x70B040);
    public static final MapColor SAND = new MapColor(0xF0E0A0);
    public static final MapColor WOOL = new MapColor(0xC0C0C0);
    public static final MapColor FIRE = new MapColor(0xFF0000);
    public static final MapColor ICE = new MapColor(0xA0A0FF);
    public static final MapColor PLANT = new MapColor(0x008000);
    public static final MapColor SNOW = new MapColor(0xFFFFFF);
    public static final MapColor DIRT = new MapColor(0x906040);
    public static final MapColor STONE = new MapColor(0x707070);
    public static final MapColor WATER = new MapColor(0x4040FF);
    public static final MapColor WOOD = new MapColor(0x907040);
    public static final MapColor QUARTZ = new MapColor(0xFFF8F0);
    public static final MapColor COLOR_ORANGE = new MapColor(0xE08030);
    public static final MapColor COLOR_LIGHT_GREEN = new MapColor(0x80D020);
    public static final MapColor COLOR_PINK = new MapColor(0xF080A0);
    public static final MapColor COLOR_PURPLE = new MapColor(0x8040B0);
    public static final MapColor COLOR_BLUE = new MapColor(0x3050B0);
    public static final MapColor COLOR_BROWN = new MapColor(0x604830);
    public static final MapColor COLOR_GREEN = new MapColor(0x608030);
    public static final MapColor COLOR_RED = new MapColor(0xA03030);
    public static final MapColor COLOR_BLACK = new MapColor(0x181818);
    public static final MapColor COLOR_YELLOW = new MapColor(0xE0E030);
    public static final MapColor PODZOL = new MapColor(0x805030);
    public static final MapColor TERRACOTTA_WHITE = new MapColor(0xD0B0A0);
    public static final MapColor TERRACOTTA_LIGHT_GRAY = new MapColor(0x806860);
    public static final MapColor TERRACOTTA_GRAY = new MapColor(0x402820);
    public static final MapColor TERRACOTTA_CYAN = new MapColor(0x505858);

    public final int col;

    private MapColor(int col) { this.col = col; }
}
