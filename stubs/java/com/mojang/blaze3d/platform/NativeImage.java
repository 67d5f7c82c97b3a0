// Stand-in for Mojang's NativeImage: a picture's pixels, kept in memory as ARGB ints.
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean calloc) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    public void setPixel(int x, int y, int argb) {
        pixels[y * width + x] = argb;
    }

    public void fillRect(int x, int y, int w, int h, int argb) {
        for (int j = y; j < y + h; j++) {
            java.util.Arrays.fill(pixels, j * width + x, j * width + x + w, argb);
        }
    }
}
