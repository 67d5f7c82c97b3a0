// Stand-in for Minecraft's AbstractSliderButton: a widget whose value (0 to 1) is set where it is clicked.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    protected void onClick(MouseButtonEvent event, boolean doubled) {
        // The handle is 8 pixels wide, so its centre runs from x + 4 to x + width - 4.
        double v = Math.clamp((event.x() - (getX() + 4)) / (width - 8), 0.0, 1.0);
        if (v != value) {
            value = v;
            applyValue();
        }
        updateMessage();
    }
}
