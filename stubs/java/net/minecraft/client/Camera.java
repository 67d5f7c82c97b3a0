// Stand-in for Minecraft's Camera: the viewpoint drawing uses (the mod only injects into it).
package net.minecraft.client;

public class Camera {
}
