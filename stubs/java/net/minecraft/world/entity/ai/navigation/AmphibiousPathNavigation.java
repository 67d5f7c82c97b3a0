// Stand-in for Minecraft's AmphibiousPathNavigation.
package net.minecraft.world.entity.ai.navigation;

public class AmphibiousPathNavigation {
}
