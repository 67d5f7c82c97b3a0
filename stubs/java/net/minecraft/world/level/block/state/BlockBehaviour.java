// Stand-in for Minecraft's BlockBehaviour: what every block does, and its properties.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
    public static class Properties {
    }

    public enum OffsetType {
        NONE, XZ, XYZ
    }
}
