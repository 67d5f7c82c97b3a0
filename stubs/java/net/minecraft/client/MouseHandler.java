// Stand-in for Minecraft's MouseHandler: mouse input; scrolling does nothing here.
package net.minecraft.client;

import dev.melvalor.client.mixin.MouseHandlerInvoker;

public class MouseHandler implements MouseHandlerInvoker {
    public void melvalor$onScroll(long window, double scrollX, double scrollY) { onScroll(window, scrollX, scrollY); }

    private void onScroll(long window, double scrollX, double scrollY) {}
}
