// Stand-in for Mojang's RenderPipeline: how a draw is made on the GPU; here only a name.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
