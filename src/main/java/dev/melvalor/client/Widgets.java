/*
 * Filters a screen's children down to those that are widgets, casting each and keeping the
 * screen's order, into an unmodifiable list.
 */
package dev.melvalor.client;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

/**
 * The children of a screen which are widgets.
 */
public final class Widgets {
    private Widgets() {
    }

    public static List<AbstractWidget> of(Screen screen) {
        return screen.children().stream()
                .filter(c -> c instanceof AbstractWidget)
                .map(c -> (AbstractWidget) c)
                .toList();
    }
}
