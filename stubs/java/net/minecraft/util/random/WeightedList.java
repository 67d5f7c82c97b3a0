// Stand-in for Minecraft's WeightedList: entries picked by weight.
package net.minecraft.util.random;

public final class WeightedList<E> {
    public static class Builder<E> {
    }
}
