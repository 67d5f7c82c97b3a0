// Stand-in for Minecraft's GameRenderer: draws each frame (the mod only injects into it).
package net.minecraft.client.renderer;

public class GameRenderer {
}
