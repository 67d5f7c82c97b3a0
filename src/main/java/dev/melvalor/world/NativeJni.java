/*
 * Declares static native entry points into the world library; their behaviour lives entirely on
 * the native side. The long returned by open is the only handle source, so open must come first.
 * That handle is then passed to every query, tile, layout and LOD call until close. Registry
 * lookups take no handle. Results come back either as byte arrays or through caller-supplied
 * ByteBuffers and int or float arrays, alongside an int return.
 */
package dev.melvalor.world;

import java.nio.ByteBuffer;

/**
 * Thin JNI shim over the native world library. Package-private.
 */
final class NativeJni {

	/**
	 * A private constructor stops instances from being made, since every member is static.
	 */
	private NativeJni() {}

	// ── lifecycle ────────────────────────────────────────────────────────────

	static native int apiVersion();

	/**
	 * The config travels as raw bytes; the seed and atlas dimensions are fixed for the life of the
	 * returned handle.
	 */
	static native long open(byte[] config, long seed, int atlasCx, int atlasCz);

	static native void close(long handle);

	// ── registry snapshots ───────────────────────────────────────────────────

	static native int stateCount();

	static native byte[] stateString(int index);

	static native int biomeCount();

	static native byte[] biomeName(int index);

	static native byte[] builtinWorld();

	static native byte[] lastError();

	static native byte[] structureKinds();

	// ── per-column queries ───────────────────────────────────────────────────

	static native byte[] describe(long handle, int x, int z);

	static native byte[] fauna(long handle, int x, int z);

	static native byte[] marks(long handle, int x, int z);

	static native byte[] sites(long handle, int tileX, int tileZ, int radius);

	// ── tile data ────────────────────────────────────────────────────────────

	static native int chunk(long handle, int cx, int cz, ByteBuffer out, ByteBuffer aux);

	static native int biomes(long handle, int wx, int wz, ByteBuffer out);

	static native int biomes3d(long handle, int w, int h, ByteBuffer out);

	/**
	 * Writes into the caller's int array, so the caller owns and sizes that buffer.
	 */
	static native int ground(long handle, int wx, int wz, int[] out);

	static native int spawn(long handle, int[] out);

	// ── layout ───────────────────────────────────────────────────────────────

	static native int layout(long handle, float x0, float z0, float x1, float z1, int n, int[] out);

	static native int previewCell(long handle, int wx, int wz, int recipeId, ByteBuffer out);

	static native int previewRecipe(long handle, int x0, int z0, int tiles, ByteBuffer out, int[] out2);

	// ── LOD + travel ─────────────────────────────────────────────────────────

	static native int prepare(long handle, int wx, int wz, int tiles, int flavorIters);

	static native int travel(long handle, float[] out);

	static native int lod(long handle, int wx, int wz, int bx, int by, ByteBuffer out, ByteBuffer aux);

	static native int trees(long handle, int wx, int wz, int w, int h, ByteBuffer out);
}
