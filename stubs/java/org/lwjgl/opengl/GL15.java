// Stand-in for LWJGL's GL15, the GPU's OpenGL 1.5 calls: query objects, here plain ids.
package org.lwjgl.opengl;

public class GL15 {
    public static final int GL_QUERY_RESULT = 0x8866;
    private static int queries;

    /** A new query object's id. */
    public static synchronized int glGenQueries() { return ++queries; }
}
