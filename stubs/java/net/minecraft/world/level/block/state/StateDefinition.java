// Stand-in for Minecraft's StateDefinition: the block states a block can take.
package net.minecraft.world.level.block.state;

public class StateDefinition<O, S> {
    public static class Builder<O, S> {
    }
}
