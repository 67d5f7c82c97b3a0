/*
 * Lets other code call MouseHandler's onScroll with a window handle and scroll offsets through a
 * Mixin-generated invoker.
 */
package dev.melvalor.client.mixin;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(MouseHandler.class)
public interface MouseHandlerInvoker {

	@Invoker("onScroll")
	void melvalor$onScroll(long window, double scrollX, double scrollY);

}
