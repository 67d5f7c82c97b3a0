/*
 * Reads the fauna catalogue JSON from the classpath, and for each entry flagged as built it
 * creates and registers an entity type, three sound events and a spawn egg, recording them in
 * SPECIES, VOICES and EGGS. Bases with their own class in this package go through build(), the
 * others through plan() on PlanAnimal, and both hand attributes and spawn placement to Platform.
 * The static maps are filled only by register(), so sound() and of() return null until it has run.
 * The class also holds the spawn-rule predicates and a helper that lifts mobs out of smoothed
 * ground.
 */
package dev.melvalor.fauna;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.melvalor.platform.Platform;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Registers the catalogue fauna: entity types, sounds and spawn eggs.
 */
public final class Wildlife {

    // lifts a mob that spawned inside smoothed ground until it no longer collides
    public static void outOfTheGround(Entity entity, ServerLevel level) {
        // Returns early for non-mobs, when SmoothGround.legacyPaths is set, or when the box is
        // already free; shrinking the box by 0.001 keeps faces that merely touch neighbouring
        // blocks from counting as collisions.
        if (!(entity instanceof net.minecraft.world.entity.Mob)
                || dev.melvalor.block.SmoothGround.legacyPaths
                || level.noCollision(entity,
                        entity.getBoundingBox().deflate(0.001)))
            return;
        var feet = entity.blockPosition();
        // The lift happens only when the block at the feet or the one beneath is smooth ground, so
        // mobs stuck in other blocks are left where they are.
        if (!dev.melvalor.block.SmoothGround.smooth(level.getBlockState(feet))
                && !dev.melvalor.block.SmoothGround.smooth(
                    level.getBlockState(feet.below()))) return;
        // Tries heights in sixteenths of a block up to 40/16 = 2.5 blocks (k = 5 tests 0.3125).
        // The first free height wins, and if none of the 40 is free the mob is not moved.
        for (int k = 1; k <= 40; k++) {
            double up = k / 16.0;
            if (level.noCollision(entity,
                    entity.getBoundingBox().move(0, up, 0).deflate(0.001))) {
                entity.setPos(entity.getX(), entity.getY() + up, entity.getZ());
                return;
            }
        }
    }

    private Wildlife() {}

    /**
     * What the builtin fauna exposes to render and spawn: name, base model,
     * and the registered entity type. Filled from fauna.json at register().
     */
    public record Species(String id, String name, String base, float scale,
                          float health, String model, String antlers,
                          java.util.List<String> show,
                          net.minecraft.world.entity.EntityType<? extends net.minecraft.world.entity.Mob> type) {
        /** Texture of the adult or baby form. */
        public net.minecraft.resources.Identifier texture(boolean baby) {
            // For id "elk" and baby true this gives melvalor:textures/entity/fauna/elk_baby.png;
            // the adult form drops the suffix.
            return net.minecraft.resources.Identifier.fromNamespaceAndPath(
                "melvalor", "textures/entity/fauna/" + id
                    + (baby ? "_baby" : "") + ".png");
        }
    }
    /**
     * Keyed by catalogue id in catalogue order, with one entry for each entity type register()
     * creates.
     */
    public static final java.util.Map<String, Species> SPECIES = new java.util.LinkedHashMap<>();

    // each built species gets its own ambient, hurt and death sound events
    private static final String[] VOICE = {"ambient", "hurt", "death"};
    /**
     * Keyed by entity type; each array holds the ambient, hurt and death events in VOICE order,
     * which is what the index passed to sound() selects.
     */
    private static final java.util.Map<net.minecraft.world.entity.EntityType<?>,
            SoundEvent[]> VOICES = new java.util.HashMap<>();

    // a built animal's own voice (0/1/2), or null for fauna not of ours
    public static SoundEvent sound(Entity animal, int which) {
        // Types not registered here give null, which the Wild* classes take as the signal to use
        // the vanilla sound; which must be 0, 1 or 2 or the array access throws.
        var v = VOICES.get(animal.getType());
        return v == null ? null : v[which];
    }

    /** Spawn eggs, filled in by register(). */
    public static final java.util.List<net.minecraft.world.item.Item> EGGS = new java.util.ArrayList<>();

    public static Species of(net.minecraft.world.entity.EntityType<?> type) {
        // Linear scan comparing by identity; returns null for any type register() did not create.
        for (var s : SPECIES.values()) if (s.type() == type) return s;
        return null;
    }

    /**
     * Each built entry is registered as an entity type, then three sound events, then a spawn egg,
     * and the lookup maps stay empty until this runs.
     */
    public static void register() {
        for (var a : catalogue()) {
            if (!a.has("built") || !a.get("built").getAsBoolean()) continue;
            // id, base, scale, health and, further down, category and name are required: a missing
            // one makes get() return null and the call throws. model, antlers and show fall back
            // to empty values.
            String id = a.get("id").getAsString(), base = a.get("base").getAsString();
            float scale = a.get("scale").getAsFloat(), health = a.get("health").getAsFloat();
            String model = a.has("model") ? a.get("model").getAsString() : "";
            String antlers = a.has("antlers") ? a.get("antlers").getAsString() : "";
            var show = new java.util.ArrayList<String>();
            if (a.has("show")) a.getAsJsonArray("show").forEach(e -> show.add(e.getAsString()));
            // the catalogue says which animals live in water
            boolean water = a.get("category").getAsString()
                .equals("water_creature");
            // The two flags matter only to plan() bases, where nearWater selects the shore spawn
            // rule; the vanilla-based cases ignore both.
            boolean nearWater = base.equals("crocodilian")
                || base.equals("pinniped") || base.equals("wader")
                || base.equals("beaver");

            ResourceKey<EntityType<?>> key = ResourceKey.create(
                Registries.ENTITY_TYPE,
                Identifier.fromNamespaceAndPath("melvalor", id));
            // Sizes here are unscaled base dimensions that build and plan multiply by scale, so a
            // cow at scale 1.5 gets a 1.35 × 2.1 hitbox.
            EntityType<? extends Mob> type = switch (base) {
                case "cow" -> build(key, WildCattle::new, 0.9f, 1.4f, scale,
                    () -> net.minecraft.world.entity.animal.cow.AbstractCow.createAttributes().add(Attributes.MAX_HEALTH, health));
                case "pig" -> build(key, WildPig::new, 0.9f, 0.9f, scale,
                    () -> net.minecraft.world.entity.animal.pig.Pig.createAttributes().add(Attributes.MAX_HEALTH, health));
                case "chicken" -> build(key, WildFowl::new, 0.4f, 0.7f, scale,
                    () -> net.minecraft.world.entity.animal.chicken.Chicken.createAttributes().add(Attributes.MAX_HEALTH, health));
                case "goat" -> build(key, WildGoat::new, 0.9f, 1.3f, scale,
                    () -> net.minecraft.world.entity.animal.goat.Goat.createAttributes().add(Attributes.MAX_HEALTH, health));
                case "ocelot" -> build(key, WildCat::new, 0.6f, 0.7f, scale,
                    () -> net.minecraft.world.entity.animal.feline.Ocelot.createAttributes().add(Attributes.MAX_HEALTH, health));
                case "polar_bear" -> build(key, WildBear::new, 1.4f, 1.4f, scale,
                    () -> net.minecraft.world.entity.animal.polarbear.PolarBear.createAttributes().add(Attributes.MAX_HEALTH, health));
                case "wolf" -> build(key, WildDog::new, 0.6f, 0.85f, scale,
                    () -> net.minecraft.world.entity.animal.wolf.Wolf.createAttributes().add(Attributes.MAX_HEALTH, health));
                case "deer" -> build(key, Deer::new, 0.9f, 1.6f, scale,
                    () -> Deer.createAttributes().add(Attributes.MAX_HEALTH, health));
                case "elephant" -> plan(key, base, 1.4f, 1.7f, scale, health, water, nearWater);
                case "shark" -> plan(key, base, 1.0f, 0.7f, scale, health, water, nearWater);
                case "ray" -> plan(key, base, 1.0f, 0.3f, scale, health, water, nearWater);
                case "ape" -> plan(key, base, 0.8f, 1.1f, scale, health, water, nearWater);
                case "pinniped" -> plan(key, base, 0.8f, 0.6f, scale, health, water, nearWater);
                case "raptor" -> plan(key, base, 0.7f, 0.6f, scale, health, water, nearWater);
                case "songbird" -> plan(key, base, 0.4f, 0.4f, scale, health, water, nearWater);
                case "crocodilian" -> plan(key, base, 1.0f, 0.55f, scale, health, water, nearWater);
                case "wader" -> plan(key, base, 0.5f, 1.4f, scale, health, water, nearWater);
                case "lizard" -> plan(key, base, 0.5f, 0.35f, scale, health, water, nearWater);
                case "snake" -> plan(key, base, 0.6f, 0.3f, scale, health, water, nearWater);
                case "beaver" -> plan(key, base, 0.7f, 0.6f, scale, health, water, nearWater);
                // An unknown base yields null, and the entry is skipped before anything is
                // registered for it.
                default -> null;
            };
            if (type == null) continue;
            Registry.register(BuiltInRegistries.ENTITY_TYPE, key, type);
            // List.copyOf stores an unmodifiable copy, so later changes to the local list can't
            // reach the Species.
            SPECIES.put(id, new Species(id, a.get("name").getAsString(), base, scale, health, model, antlers, java.util.List.copyOf(show), type));

            SoundEvent[] voice = new SoundEvent[3];
            for (int k = 0; k < 3; k++) {
                // Sound ids take the form melvalor:entity.<id>.ambient, .hurt and .death.
                var sid = Identifier.fromNamespaceAndPath(
                    "melvalor", "entity." + id + "." + VOICE[k]);
                voice[k] = Registry.register(
                    BuiltInRegistries.SOUND_EVENT, sid, SoundEvent.createVariableRangeEvent(sid));
            }
            // Keyed by the type object just registered, the same object getType() returns on its
            // entities, which is how sound() finds it.
            VOICES.put(type, voice);

            // The egg item id is <id>_spawn_egg, and the properties carry the same key the item is
            // registered under.
            net.minecraft.resources.ResourceKey<net.minecraft.world.item.Item> egg =
                net.minecraft.resources.ResourceKey.create(Registries.ITEM,
                    Identifier.fromNamespaceAndPath("melvalor", id + "_spawn_egg"));
            EGGS.add(Registry.register(BuiltInRegistries.ITEM, egg,
                new net.minecraft.world.item.SpawnEggItem(
                    new net.minecraft.world.item.Item.Properties().spawnEgg(type).setId(egg))));
        }
    }

    /** Entity type for a catalogue animal built on PlanAnimal rather than a vanilla base. */
    private static EntityType<PlanAnimal> plan(
            ResourceKey<EntityType<?>> key, String base, float bw, float bh,
            float scale, float health, boolean water, boolean nearWater) {
        // Entries whose category is water_creature become WATER_CREATURE mobs; every other entry
        // becomes a CREATURE.
        EntityType<PlanAnimal> type = EntityType.Builder.of(PlanAnimal::new,
                water ? MobCategory.WATER_CREATURE : MobCategory.CREATURE)
            .sized(bw * scale, bh * scale).clientTrackingRange(10).build(key);
        // The attribute set comes from PlanAnimal.createAttributes for this base and the catalogue
        // health, handed over as a supplier.
        Platform.get().attributes(type,
            () -> PlanAnimal.createAttributes(base, health));
        // Water animals are placed in water on the ocean-floor heightmap with checkWaterSpawn.
        // Land animals go on the ground, ignoring leaves, under the shore rule for nearWater bases
        // and the plain ground rule otherwise.
        Platform.get().spawnPlacement(type,
            water ? SpawnPlacementTypes.IN_WATER : SpawnPlacementTypes.ON_GROUND,
            water ? Heightmap.Types.OCEAN_FLOOR : Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
            water ? Wildlife::checkWaterSpawn
                : nearWater ? Wildlife::checkShoreSpawn
                : Wildlife::checkSpawn);
        return type;
    }

    // spawn rules for the catalogue animals
    public static <T extends Mob> boolean checkWaterSpawn(EntityType<T> t,
            ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos,
            RandomSource random) {
        // Needs water both at the spawn position and directly beneath it, so a single water block
        // resting on ground is rejected.
        return level.getFluidState(pos).is(FluidTags.WATER)
            && level.getFluidState(pos.below()).is(FluidTags.WATER);
    }

    public static <T extends Mob> boolean checkShoreSpawn(EntityType<T> t,
            ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos,
            RandomSource random) {
        // A shore animal must first pass the ordinary ground rule. It then needs water within 6
        // blocks horizontally and from 2 below to 1 above the spawn height, a 13 × 13 × 4 box.
        if (!checkSpawn(t, level, reason, pos, random)) return false;
        int x0 = pos.getX() - 6, x1 = pos.getX() + 6;
        int z0 = pos.getZ() - 6, z1 = pos.getZ() + 6;
        // during world generation, stay inside the chunk being generated
        if (level instanceof net.minecraft.server.level.WorldGenRegion) {
            // Clearing the low four bits gives the chunk's minimum coordinate, negatives included:
            // x = -3 gives cx = -16, so the range -9..3 is clipped to -9..-1.
            int cx = pos.getX() & ~15, cz = pos.getZ() & ~15;
            x0 = Math.max(x0, cx); x1 = Math.min(x1, cx + 15);
            z0 = Math.max(z0, cz); z1 = Math.min(z1, cz + 15);
        }
        // Returns at the first water block found, and false only when the whole box has none.
        for (BlockPos p : BlockPos.betweenClosed(x0, pos.getY() - 2, z0, x1, pos.getY() + 1, z1))
            if (level.getFluidState(p).is(FluidTags.WATER)) return true;
        return false;
    }

    public static <T extends Mob> boolean checkSpawn(EntityType<T> t, ServerLevelAccessor level, EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        net.minecraft.world.level.block.state.BlockState below = level.getBlockState(pos.below());
        // The block below must not be air, must hold no fluid and must not be leaves. Raw light at
        // the spawn position, with the sky counted at full brightness, must be 9 or more.
        return !below.isAir() && below.getFluidState().isEmpty() && !below.is(net.minecraft.tags.BlockTags.LEAVES) && level.getRawBrightness(pos, 0) > 8;
    }

    private static <T extends Mob> EntityType<T> build(
            ResourceKey<EntityType<?>> key, EntityType.EntityFactory<T> factory,
            float w, float h, float scale, Supplier<AttributeSupplier.Builder> attributes) {
        // Vanilla-based entries always spawn as ground CREATUREs under checkSpawn, whatever
        // category the catalogue gives them.
        EntityType<T> type = EntityType.Builder.<T>of(factory, MobCategory.CREATURE)
            .sized(w * scale, h * scale)
            .clientTrackingRange(10).build(key);
        Platform.get().attributes(type, attributes);
        Platform.get().spawnPlacement(type, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Wildlife::checkSpawn);
        return type;
    }

    // creates a child of the parent's own entity type
    static <T extends AgeableMob> T offspring(AgeableMob parent, ServerLevel level) {
        // The cast is unchecked and holds when the type's factory builds T, as each build case in
        // register() pairs a type with its own class.
        return (T) parent.getType().create(level, EntitySpawnReason.BREEDING);
    }

    private static java.util.List<JsonObject> catalogue() {
        var out = new java.util.ArrayList<JsonObject>();
        // Read from the classpath; a missing file yields an empty list, so register() registers
        // nothing.
        try (InputStream in = Wildlife.class.getResourceAsStream("/assets/melvalor/fauna.json")) {
            if (in == null) return out;
            // The top level must be a JSON array of objects; any other shape throws from
            // getAsJsonArray or getAsJsonObject.
            for (var e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray())
                out.add(e.getAsJsonObject());
        } catch (java.io.IOException e) {
            // Wrapping in an unchecked exception lets register() declare no checked exceptions
            // while still failing on a read error.
            throw new IllegalStateException("can't read the fauna catalogue", e);
        }
        return out;
    }
}
