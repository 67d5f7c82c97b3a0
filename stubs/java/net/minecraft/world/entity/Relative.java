// Stand-in for Minecraft's Relative: which parts of a teleport are relative to where the entity was (the mod gives none).
package net.minecraft.world.entity;

public enum Relative {}
