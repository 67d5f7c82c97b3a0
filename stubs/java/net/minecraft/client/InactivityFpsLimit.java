// Stand-in for Minecraft's InactivityFpsLimit: when the frame rate is capped.
package net.minecraft.client;

public enum InactivityFpsLimit { MINIMIZED }
