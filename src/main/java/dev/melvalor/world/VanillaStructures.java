package dev.melvalor.world;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.melvalor.mixin.SpreadingPlacementAccess;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/**
 * The vanilla structures to generate with the continents, from the world definition's
 * {@code "vanilla_structures"} block.
 *
 * <p>
 * Modes: {@code "off"} generates none, {@code "on"} all at their usual rate; any other mode uses the listed
 * rates, 1 for an unlisted set.
 *
 * @param fit   the block's {@code "fit"} flag.
 * @param smooth the block's {@code "fit_smooth"} flag.
 */
public record VanillaStructures(String mode, Map<String, Double> rates, boolean fit, boolean smooth) {

  public static final VanillaStructures OFF = new VanillaStructures("off", Map.of(), false, false);

  /** The known structure sets: id, name, and a short description. */
  public static final java.util.List<String[]> KNOWN =
      java.util.List.of(
          new String[] {
            "minecraft:villages",
            "Villages",
            "Plains, desert, savanna, snowy and taiga villages, with their villagers"
          },
          new String[] {
            "minecraft:pillager_outposts",
            "Pillager outposts",
            "Watchtowers of pillagers near villages' biomes"
          },
          new String[] {
            "minecraft:desert_pyramids",
            "Desert pyramids",
            "Temples in the desert, with their trapped treasure room"
          },
          new String[] {
            "minecraft:jungle_temples",
            "Jungle temples",
            "Mossy temples in the jungle, with their traps"
          },
          new String[] {
            "minecraft:swamp_huts",
            "Witch huts",
            "Huts on stilts in swamps, with a witch and her cat"
          },
          new String[] {
            "minecraft:igloos", "Igloos", "Igloos on snowy plains, some with a basement"
          },
          new String[] {
            "minecraft:woodland_mansions",
            "Woodland mansions",
            "Huge mansions of illagers in dark forests"
          },
          new String[] {
            "minecraft:ocean_monuments", "Ocean monuments", "Guardians' temples in the deep sea"
          },
          new String[] {
            "minecraft:ocean_ruins",
            "Ocean ruins",
            "Ruins of stone and sandstone on the sea floor"
          },
          new String[] {
            "minecraft:shipwrecks",
            "Shipwrecks",
            "Wrecks on the sea floor, with their chests and maps"
          },
          new String[] {
            "minecraft:buried_treasures",
            "Buried treasure",
            "Chests buried on beaches (where a map leads)"
          },
          new String[] {
            "minecraft:mineshafts",
            "Mineshafts",
            "Abandoned mineshafts under the ground, with their rails and cave spiders"
          },
          new String[] {
            "minecraft:strongholds",
            "Strongholds",
            "The strongholds with the End portal, found with eyes of ender"
          },
          new String[] {
            "minecraft:ruined_portals",
            "Ruined portals",
            "Broken Nether portals, with a chest"
          },
          new String[] {
            "minecraft:trail_ruins",
            "Trail ruins",
            "Buried ruins to dig up with a brush"
          },
          new String[] {
            "minecraft:trial_chambers",
            "Trial chambers",
            "Copper and tuff vaults under the ground, with their spawners and keys"
          },
          new String[] {
            "minecraft:ancient_cities",
            "Ancient cities",
            "Deep dark cities of the warden"
          },
          new String[] {
            "minecraft:abandoned_camp",
            "Abandoned camps",
            "Camps left behind, with their chests"
          });

  /**
   * Any malformed part of the definition, such as a non-string mode or a non-numeric rate, turns
   * the whole result into OFF rather than a partial one.
   */
  public static VanillaStructures of(final String definition) {
    try {
      JsonObject def = JsonParser.parseString(definition).getAsJsonObject();
      if (!(def.get("vanilla_structures") instanceof JsonObject v)) return OFF;
      // A block without a mode generates nothing.
      String mode = v.get("mode") != null ? v.get("mode").getAsString() : "off";
      Map<String, Double> rates = new HashMap<>();
      if (v.get("rates") instanceof JsonObject r) {
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
          rates.put(e.getKey(), e.getValue().getAsDouble());
        }
      }
      // The rates are frozen into an immutable copy. A missing fit or fit_smooth flag counts as
      // false.
      return new VanillaStructures(mode, Map.copyOf(rates), v.get("fit") != null && v.get("fit").getAsBoolean(), v.get("fit_smooth") != null && v.get("fit_smooth").getAsBoolean());
    } catch (RuntimeException ignored) {
      // A malformed definition generates no vanilla structures
    }
    return OFF;
  }

  public boolean any() {
    return !mode.equals("off");
  }

  /** The rate of a structure set under this mode: 0 drops it, 1 keeps it unchanged. */
  public double rate(final String id) {
    return switch (mode) {
      case "off" -> 0;
      case "on" -> 1;
      default -> rates.getOrDefault(id, 1.0);
    };
  }

  /**
   * The structure sets to use: dropped at a rate of 0 or less, unchanged at 1, otherwise replaced by a copy with
   * the placement scaled to the rate.
   */
  public java.util.stream.Stream<Holder<StructureSet>> sets(final HolderLookup<StructureSet> all) {
    return all.listElements()
        .flatMap(
            h -> {
              // Keys look like "minecraft:villages", the same ids as in KNOWN and in the rates
              // block.
              double r = rate(h.key().identifier().toString());
              if (r <= 0) return java.util.stream.Stream.empty();
              // Within 1e-6 of 1, the registered holder is kept as it is rather than replaced by a
              // copy.
              if (Math.abs(r - 1) < 1e-6) return java.util.stream.Stream.of((Holder<StructureSet>) h);
              StructureSet s = h.value();
              return java.util.stream.Stream.of(
                  Holder.direct(new StructureSet(s.structures(), scaled(s.placement(), r))));
            });
  }

  /**
   * A placement with the rate scaled: the random spread layouts by frequency or spacing, the concentric rings by
   * their count; any other placement unchanged.
   */
  static StructurePlacement scaled(final StructurePlacement p, final double r) {
    // Below 1 the frequency drops and the spacing stays. Above 1 the spacing and separation shrink by
    // sqrt(rate), so the number per area grows with the rate.
    if (p instanceof RandomSpreadStructurePlacement rs) {
      // The placement is cast through Object to reach the mixin accessor interface for fields the
      // class itself doesn't expose.
      SpreadingPlacementAccess a = (SpreadingPlacementAccess) (Object) rs;
      float frequency = a.melvalor$frequency();
      int spacing = rs.spacing();
      int separation = rs.separation();
      // e.g. a rate of 0.5 halves the chance per spacing cell.
      if (r < 1) frequency *= r;
      else {
        double k = Math.sqrt(r);
        // e.g. a rate of 4 gives k = 2, so a spacing of 32 becomes 16 and a separation of 8
        // becomes 4. Spacing stays at least 2, and separation stays in 0 to spacing - 1.
        spacing = Math.max(2, (int) Math.round(spacing / k));
        separation = Math.max(0, Math.min(spacing - 1, (int) Math.round(separation / k)));
      }
      return new RandomSpreadStructurePlacement(
          rs.locateOffset(),
          a.melvalor$reduction(),
          frequency,
          a.melvalor$salt(),
          a.melvalor$exclusion(),
          spacing,
          separation,
          rs.spreadType());
    }
    if (p instanceof ConcentricRingsStructurePlacement cr) {
      SpreadingPlacementAccess a = (SpreadingPlacementAccess) (Object) cr;
      // e.g. 128 rings scaled by 0.5 gives 64, and never fewer than 1. Distance and spread are
      // kept.
      int count = Math.max(1, (int) Math.round(cr.count() * r));
      return new ConcentricRingsStructurePlacement(
          cr.locateOffset(),
          a.melvalor$reduction(),
          a.melvalor$frequency(),
          a.melvalor$salt(),
          a.melvalor$exclusion(),
          cr.distance(),
          cr.spread(),
          count,
          cr.preferredBiomes());
    }
    // For other placement types the rate has no effect, except that a rate of 0 or less still
    // drops the set in sets().
    return p;
  }
}
