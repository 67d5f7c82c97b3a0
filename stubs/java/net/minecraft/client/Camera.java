// Stand-in for Minecraft's Camera: the viewpoint drawing uses, with its field of view (the mod also injects into it).
package net.minecraft.client;

public class Camera {
    public float getFov() { return 70.0F; }
}
