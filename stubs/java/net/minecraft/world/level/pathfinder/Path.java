// Stand-in for Minecraft's Path: the nodes from a mob to its goal, walked in order.
package net.minecraft.world.level.pathfinder;

import java.util.List;

public class Path {
    private final List<Node> nodes;
    private final boolean reached;
    private int next;

    public Path(List<Node> nodes, boolean reached) { this.nodes = nodes; this.reached = reached; }

    public boolean canReach() { return reached; }
    public int getNextNodeIndex() { return next; }
    public int getNodeCount() { return nodes.size(); }
    public boolean isDone() { return next >= nodes.size(); }
    public Node getNextNode() { return nodes.get(next); }
    public void advance() { next++; }
    public Node getEndNode() { return nodes.get(nodes.size() - 1); }
}
