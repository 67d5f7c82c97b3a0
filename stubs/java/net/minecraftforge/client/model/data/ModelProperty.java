// Stand-in for Forge's ModelProperty: a key of a model's per-position data.
package net.minecraftforge.client.model.data;

public class ModelProperty<T> {
}
