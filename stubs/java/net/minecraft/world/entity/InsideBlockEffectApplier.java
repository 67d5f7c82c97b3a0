// Stand-in for Minecraft's InsideBlockEffectApplier.
package net.minecraft.world.entity;

public class InsideBlockEffectApplier {
}
