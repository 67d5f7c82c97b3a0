/*
 * Accessor that exposes ServerChunkCache's private getChunkFutureMainThread. A ServerChunkCache
 * cast to this interface can request a chunk future at a target status, optionally loading it.
 */
package dev.melvalor.client.mixin;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ChunkResult;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ServerChunkCache.class)
public interface ServerChunkCacheInvoker {
    @Invoker("getChunkFutureMainThread")
    CompletableFuture<ChunkResult<ChunkAccess>> melvalor$getChunkFutureMainThread(
            int chunkX, int chunkZ, ChunkStatus targetStatus, boolean load);
}
