// Stand-in for Minecraft's TriState: yes, no, or as the default says.
package net.minecraft.util;

public enum TriState { TRUE, FALSE, DEFAULT }
