// Stand-in for Mojang's Window: the game window, known by its GLFW handle (there is none here).
package com.mojang.blaze3d.platform;

public class Window {
    public long handle() { return 0L; }
}
