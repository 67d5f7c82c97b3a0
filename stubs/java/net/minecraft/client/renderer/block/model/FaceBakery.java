// Stand-in for Minecraft's FaceBakery: bakes model element faces (drawing, so it holds nothing here).
package net.minecraft.client.renderer.block.model;

public class FaceBakery {
}
