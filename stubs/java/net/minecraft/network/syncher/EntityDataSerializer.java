// Stand-in for Minecraft's EntityDataSerializer: how a synced value travels (nothing travels here).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
