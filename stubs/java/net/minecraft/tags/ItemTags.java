// Stand-in for Minecraft's ItemTags.
package net.minecraft.tags;

public class ItemTags {
}
