// Stand-in for LWJGL's GL33, the GPU's OpenGL 3.3 timer queries: a query stamped with the time of the call, in nanoseconds.
package org.lwjgl.opengl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GL33 extends GL15 {
    public static final int GL_TIMESTAMP = 0x8E28;
    private static final Map<Integer, Long> stamps = new ConcurrentHashMap<>();

    public static void glQueryCounter(int id, int target) { stamps.put(id, System.nanoTime()); }

    /** The query's stamp (its only result here). */
    public static long glGetQueryObjectui64(int id, int pname) { return stamps.getOrDefault(id, 0L); }
}
