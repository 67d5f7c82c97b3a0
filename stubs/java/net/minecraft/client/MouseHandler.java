// Stand-in for Minecraft's MouseHandler: mouse input; scrolling does nothing here.
package net.minecraft.client;

public class MouseHandler {
    private void onScroll(long window, double scrollX, double scrollY) {}
}
