// Stand-in for the far-view mod's FarView: finds a level's far source among the providers that mods list in META-INF/services; draws nothing.
package net.sprezmods.farview;

import java.util.ServiceLoader;

import net.minecraft.server.level.ServerLevel;
import net.sprezmods.farview.api.FarSource;
import net.sprezmods.farview.api.FarSourceProvider;

public final class FarView {
    private FarView() {}

    /** The first source a provider gives for the level, or null. */
    public static FarSource source(ServerLevel level) {
        for (FarSourceProvider p : ServiceLoader.load(FarSourceProvider.class)) {
            FarSource s = p.sourceFor(level);
            if (s != null) return s;
        }
        return null;
    }

    /** Whether far terrain is drawn: never here. */
    public static boolean wanted() { return false; }

    /** How long the far terrain took to fill: NaN, as nothing is drawn. */
    public static double filledSeconds() { return Double.NaN; }
}
