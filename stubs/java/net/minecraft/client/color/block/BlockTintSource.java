// Stand-in for Minecraft's BlockTintSource: a block's tint colour.
package net.minecraft.client.color.block;

public interface BlockTintSource {
}
