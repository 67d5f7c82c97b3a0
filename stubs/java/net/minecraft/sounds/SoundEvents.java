// Stand-in for Minecraft's SoundEvents: the game's sounds.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only a few of the game's sounds are defined in this stub, each registered under the minecraft
 * namespace when the class loads.
 */
public final class SoundEvents {
    public static final Holder<SoundEvent> AXE_STRIP = holder("item.axe.strip");
    public static final Holder<SoundEvent> UI_BUTTON_CLICK = holder("ui.button.click");
    public static final Holder<SoundEvent> CAT_HISS_BABY = holder("entity.cat.hiss_baby");
    public static final SoundEvent POPLAR_LEAVES_AMBIENT = register("block.poplar_leaves.ambient");
    public static final SoundEvent COD_DEATH = register("entity.cod.death"), COD_HURT = register("entity.cod.hurt"),
            DOLPHIN_DEATH = register("entity.dolphin.death"), DOLPHIN_HURT = register("entity.dolphin.hurt"),
            GOAT_DEATH = register("entity.goat.death"), GOAT_HURT = register("entity.goat.hurt"),
            PANDA_DEATH = register("entity.panda.death"), PANDA_HURT = register("entity.panda.hurt"),
            PARROT_AMBIENT = register("entity.parrot.ambient"), PARROT_DEATH = register("entity.parrot.death"),
            PARROT_HURT = register("entity.parrot.hurt"), RABBIT_DEATH = register("entity.rabbit.death"),
            RABBIT_HURT = register("entity.rabbit.hurt"), RAVAGER_DEATH = register("entity.ravager.death"),
            RAVAGER_HURT = register("entity.ravager.hurt"), SILVERFISH_DEATH = register("entity.silverfish.death"),
            SILVERFISH_HURT = register("entity.silverfish.hurt"), TURTLE_DEATH = register("entity.turtle.death"),
            TURTLE_HURT = register("entity.turtle.hurt");

    private SoundEvents() {}

    private static SoundEvent register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, new SoundEvent(id));
    }

    private static Holder<SoundEvent> holder(String name) {
        return BuiltInRegistries.SOUND_EVENT.wrapAsHolder(register(name));
    }
}
