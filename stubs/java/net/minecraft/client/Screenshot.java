// Stand-in for Minecraft's Screenshot: writes the render target's picture (blank, as nothing is drawn) to screenshots/ in the game directory.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.network.chat.Component;

/**
 * Saves an all-black image the size of the target divided by downscale, unlike the game, which
 * saves the rendered frame.
 */
public final class Screenshot {
    private Screenshot() {}

    public static void grab(Path gameDirectory, String name, RenderTarget target, int downscale, Consumer<Component> done) {
        Path file = gameDirectory.resolve("screenshots").resolve(name);
        try {
            Files.createDirectories(file.getParent());
            ImageIO.write(new BufferedImage(target.width / downscale, target.height / downscale, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
            done.accept(Component.literal("Saved screenshot as " + name));
        } catch (IOException e) {
            done.accept(Component.literal("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
