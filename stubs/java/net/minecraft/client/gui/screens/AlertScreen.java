// Stand-in for Minecraft's AlertScreen: a title and a message over one button that runs the given action.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class AlertScreen extends Screen {
    private final Runnable callback;
    private final Component message;

    public AlertScreen(Runnable callback, Component title, Component message) {
        super(title);
        this.callback = callback;
        this.message = message;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Back"), b -> callback.run()).bounds(width / 2 - 75, height / 2 + 20, 150, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.centeredText(font, title, width / 2, height / 2 - 40, -1);
        // The message is drawn here as one unwrapped line, whereas the game wraps it to the
        // screen's width.
        graphics.centeredText(font, message, width / 2, height / 2 - 20, -1);
    }
}
