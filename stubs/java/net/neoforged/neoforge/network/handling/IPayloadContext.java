// Stand-in for NeoForge's IPayloadContext: where a received payload came from (the mod reads nothing of it).
package net.neoforged.neoforge.network.handling;

public interface IPayloadContext {
}
