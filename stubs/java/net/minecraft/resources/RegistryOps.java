// Stand-in for Minecraft's RegistryOps.
package net.minecraft.resources;

public class RegistryOps {
}
