// Stand-in for Minecraft's GameRenderer: draws each frame (here nothing) into its main target, seen through its camera, which
// follows the player.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class GameRenderer {
    private final RenderTarget mainRenderTarget = new RenderTarget(Gui.WIDTH, Gui.HEIGHT);
    private final Camera mainCamera = new Camera();

    public RenderTarget mainRenderTarget() { return mainRenderTarget; }

    public Camera mainCamera() { return mainCamera; }

    /** Draws a frame from the player's eyes: the camera is aligned with the player, and nothing is drawn. */
    public void render() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) mainCamera.setup(minecraft.player);
    }
}
