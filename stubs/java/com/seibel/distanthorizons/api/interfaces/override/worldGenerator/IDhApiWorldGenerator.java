// Stand-in for the Distant Horizons API's IDhApiWorldGenerator: a level's generator of far terrain.
package com.seibel.distanthorizons.api.interfaces.override.worldGenerator;

import com.seibel.distanthorizons.api.enums.worldGeneration.EDhApiDistantGeneratorMode;
import com.seibel.distanthorizons.api.enums.worldGeneration.EDhApiWorldGeneratorReturnType;
import com.seibel.distanthorizons.api.objects.data.IDhApiFullDataSource;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;

/**
 * Declares every method with no default body, so an implementation of this stub has to define all
 * seven.
 */
public interface IDhApiWorldGenerator {
    byte getSmallestDataDetailLevel();

    byte getLargestDataDetailLevel();

    EDhApiWorldGeneratorReturnType getReturnType();

    boolean runApiValidation();

    void preGeneratorTaskStart();

    void close();

    CompletableFuture<Void> generateLod(int chunkPosMinX, int chunkPosMinZ, int lodPosX, int lodPosZ, byte detailLevel,
            IDhApiFullDataSource source, EDhApiDistantGeneratorMode mode, ExecutorService pool, Consumer<IDhApiFullDataSource> done);
}
