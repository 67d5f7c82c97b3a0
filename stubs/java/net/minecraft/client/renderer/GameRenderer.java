// Stand-in for Minecraft's GameRenderer: draws each frame (here nothing but the open screen's GUI, which is collected) into its
// main target, seen through its camera, which follows the player.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class GameRenderer {
    private final RenderTarget mainRenderTarget = new RenderTarget(Gui.WIDTH, Gui.HEIGHT);
    private final Camera mainCamera = new Camera();
    /* Where a loader's launcher fires its level-render event from: the level's main pass was drawn. */
    public final List<Runnable> onMainPassEnd = new ArrayList<>();

    public RenderTarget mainRenderTarget() { return mainRenderTarget; }

    public Camera mainCamera() { return mainCamera; }

    /** Draws a frame: in a world, the level from the player's eyes (the camera is aligned with the player; its main pass draws
     * nothing); then the open screen's GUI, which is collected. */
    public void render() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player != null) {
            mainCamera.setup(minecraft.player);
            onMainPassEnd.forEach(Runnable::run);
        }
        if (minecraft.gui.screen() != null) minecraft.gui.screen().extractRenderState(new GuiGraphicsExtractor(), 0, 0, 0);
    }
}
