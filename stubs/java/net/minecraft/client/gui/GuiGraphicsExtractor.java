// Stand-in for Minecraft's GuiGraphicsExtractor: collects a frame's GUI drawing; here it keeps only the texts and where they go.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
    /** A text as laid out: its left edge and top. */
    public record Text(String text, int x, int y) {}

    public final List<Text> texts = new ArrayList<>();

    /**
     * Fills, outlines, blits, sprites, scissors and tooltips have empty bodies here and record
     * nothing, whereas the game's class queues them for drawing.
     */
    public void fill(int x0, int y0, int x1, int y1, int color) {}

    public void outline(int x, int y, int w, int h, int color) {}

    public void text(Font font, String text, int x, int y, int color) {
        texts.add(new Text(text, x, y));
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text.text(), x, y, color);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    /**
     * Records no text here, unlike this stub's other text methods.
     */
    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color) {}

    public void blit(Identifier texture, int x0, int y0, int x1, int y1, float u0, float u1, float v0, float v1) {}

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int w, int h) {}

    public void enableScissor(int x0, int y0, int x1, int y1) {}

    public void disableScissor() {}

    public void setTooltipForNextFrame(Font font, List<FormattedCharSequence> lines, int x, int y) {}

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {}
}
