// Stand-in for Minecraft's LightEngine.
package net.minecraft.world.level.lighting;

public class LightEngine {
}
