// Stand-in for Minecraft's PackRepository: the data packs a world may use.
package net.minecraft.server.packs.repository;

public class PackRepository {
}
