// Stand-in for Minecraft's Mth.
package net.minecraft.util;

public class Mth {
}
