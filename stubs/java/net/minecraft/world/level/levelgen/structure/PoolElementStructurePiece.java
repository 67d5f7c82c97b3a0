// Stand-in for Minecraft's PoolElementStructurePiece: a piece made from a template pool's element.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement;

public abstract class PoolElementStructurePiece extends StructurePiece {
    private final StructurePoolElement element;

    protected PoolElementStructurePiece(StructurePoolElement element, BoundingBox box) {
        super(box);
        this.element = element;
    }

    public StructurePoolElement getElement() {
        return element;
    }
}
