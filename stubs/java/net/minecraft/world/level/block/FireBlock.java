// Stand-in for Minecraft's FireBlock: fire, with how readily it takes and burns each block.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.Map;

public class FireBlock extends Block {
    /** Each block's ignite and burn odds, as given. */
    private final Map<Block, int[]> odds = new HashMap<>();

    public FireBlock(Properties properties) { super(properties); }

    private void setFlammable(Block block, int igniteOdds, int burnOdds) { odds.put(block, new int[] {igniteOdds, burnOdds}); }

    /** The ignite and burn odds given for the block, or null. */
    public int[] odds(Block block) { return odds.get(block); }
}
