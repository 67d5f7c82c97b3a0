// Stand-in for Minecraft's TicketType: why a chunk is kept loaded.
package net.minecraft.server.level;

public enum TicketType { SPAWN_SEARCH }
