package dev.melvalor.world;

/**
 * Packed per-column data for a chunk; the constants name the fields of each INTS-long column entry.
 */
public record FarColumns(int[] columns, int[] runs) {
    /**
     * Field f of column c sits at columns[c * INTS + f], e.g. column 3's BIOME is index 3 * 16 + 8
     * = 56.
     */
    public static final int INTS = 16;

    public static final int GROUND = 0;
    public static final int CAP = 1;
    public static final int WATER = 2;
    public static final int ICE = 3;
    public static final int SURFACE = 4;
    public static final int SOIL = 5;
    public static final int ROCK = 6;
    public static final int SOIL_DEPTH = 7;
    public static final int BIOME = 8;
    public static final int CROWN_BOTTOM = 9;
    public static final int CROWN_TOP = 10;
    public static final int FOLIAGE = 11;
    public static final int TRUNK = 12;
    public static final int TRUNK_FOOT = 13;
    public static final int RUNS_FROM = 14;
    public static final int RUNS = 15;
}
