/*
 * Swaps in the continent customization screen as the preset editor whenever the selected world
 * type's preset is the one that screen defines.
 */
package dev.melvalor.client.mixin;

import dev.melvalor.client.CustomizeContinentsScreen;

import net.minecraft.client.gui.screens.worldselection.PresetEditor;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(WorldCreationUiState.class)
abstract class WorldCreationUiStateMixin {
    @Inject(method = "getPresetEditor", at = @At("HEAD"), cancellable = true)
    private void melvalor$customizeContinents(
            CallbackInfoReturnable<PresetEditor> cir) {
        WorldCreationUiState state = (WorldCreationUiState) (Object) this;
        WorldCreationUiState.WorldTypeEntry type = state.getWorldType();
        // A world type or preset may be absent. Both checks come before the preset comparison.
        if (type != null && type.preset() != null
                && type.preset().is(CustomizeContinentsScreen.PRESET)) {
            // The editor factory is the screen's constructor. For every other preset the original
            // method runs unchanged.
            cir.setReturnValue(CustomizeContinentsScreen::new);
        }
    }
}
