/*
 * Reads the seed a RandomState was built with, from the field RandomStateMixin adds.
 */
package dev.melvalor.world;

import net.minecraft.world.level.levelgen.RandomState;

public interface SeededRandomState {

	long melvalor$seed();

	static long of(RandomState random) {
		// The cast goes through Object because RandomState implements this interface only once the
		// mixin is applied.
		return ((SeededRandomState) (Object) random).melvalor$seed();
	}

}
