/*
 * Registers the wildlife catalogue on the Fabric platform once, then drives species in a fresh
 * ServerLevel per test. The helpers all act on that level: they spawn naturally created entities
 * at a spot, add players, step ticks, place default block states and ask the registered spawn
 * rules with a fixed seed. The tests cover registration and eggs, spawn rules by terrain, lifting
 * out of smoothed ground, saved antlers, per-plan traits, hunting, fleeing, breeding and offspring
 * types.
 */
package dev.melvalor.fauna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.fabric.TestPlatform;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.WaterBoundPathNavigation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WildlifeTest {
    /**
     * An instance field, so JUnit's per-test instances give each test an empty level.
     */
    private final ServerLevel level = new ServerLevel();

    @BeforeAll
    static void register() {
        TestPlatform.fabric();
        // The check keeps the species from being registered twice when another test class already
        // did it.
        if (Wildlife.SPECIES.isEmpty()) Wildlife.register();
    }

    private static EntityType<?> type(String id) { return Wildlife.SPECIES.get(id).type(); }

    @SuppressWarnings("unchecked")
    private <T extends Entity> T spawn(String id, double x, double y, double z) {
        T e = (T) type(id).create(level, EntitySpawnReason.NATURAL);
        e.snapTo(x, y, z, 0.0F, 0.0F);
        level.addFreshEntity(e);
        return e;
    }

    private ServerPlayer player(double x, double y, double z) {
        ServerPlayer p = new ServerPlayer();
        p.setPos(x, y, z);
        level.addFreshEntity(p);
        return p;
    }

    private void tick(int n) {
        for (int i = 0; i < n; i++) level.tick(() -> true);
    }

    private void set(int x, int y, int z, Block block) {
        level.setBlockAndUpdate(new BlockPos(x, y, z), block.defaultBlockState());
    }

    private boolean spawns(String id, int x, int y, int z) {
        // A fixed seed of 1 keeps any random part of the rules the same on every run.
        return SpawnPlacements.checkSpawnRules(type(id), level, EntitySpawnReason.NATURAL, new BlockPos(x, y, z), RandomSource.create(1));
    }

    @Test
    void theCatalogueBecomesTypesWithAttributesSpawnRulesAndEggs() {
        // Moose and platypus get no species entry, no entity type and no spawn egg.
        assertFalse(Wildlife.SPECIES.containsKey("moose"));
        assertFalse(Wildlife.SPECIES.containsKey("platypus"));
        assertFalse(BuiltInRegistries.ENTITY_TYPE.containsKey(Identifier.fromNamespaceAndPath("melvalor", "platypus")));
        assertFalse(BuiltInRegistries.ITEM.containsKey(Identifier.fromNamespaceAndPath("melvalor", "moose_spawn_egg")));

        EntityType<?> bison = type("bison"), shark = type("great_white_shark");
        assertSame(bison, BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("melvalor", "bison")));
        assertInstanceOf(WildCattle.class, bison.create(level, EntitySpawnReason.NATURAL));
        // The bison's width is a base of 0.9 scaled by 1.4, about 1.26.
        assertEquals(0.9f * 1.4f, bison.getWidth(), 1e-6);
        assertEquals(24.0, DefaultAttributes.getSupplier(bison).getValue(Attributes.MAX_HEALTH));
        assertEquals(8.0, DefaultAttributes.getSupplier(shark).getValue(Attributes.ATTACK_DAMAGE));
        assertEquals(MobCategory.WATER_CREATURE, shark.getCategory());
        // Passing 1 resolves the hurt sound, named after the species under the melvalor namespace.
        assertEquals(Identifier.fromNamespaceAndPath("melvalor", "entity.bison.hurt"),
                Wildlife.sound(bison.create(level, EntitySpawnReason.NATURAL), 1).location());

        // One egg per species.
        assertEquals(Wildlife.SPECIES.size(), Wildlife.EGGS.size());
        assertTrue(Wildlife.EGGS.contains(BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("melvalor", "bison_spawn_egg"))));
        assertSame(bison, hatch("bison").getType());
    }

    /** The species' spawn egg used on a grass block. */
    private Entity hatch(String id) {
        Item egg = BuiltInRegistries.ITEM.getValue(Identifier.fromNamespaceAndPath("melvalor", id + "_spawn_egg"));
        set(0, 63, 0, Blocks.GRASS_BLOCK);
        egg.useOn(new UseOnContext(level, null, InteractionHand.MAIN_HAND, new ItemStack(egg),
                new BlockHitResult(new Vec3(0.5, 64, 0.5), Direction.UP, new BlockPos(0, 63, 0), false)));
        // The level starts empty, so the first entity is the hatched one.
        return level.getAllEntities().iterator().next();
    }

    @Test
    void spawnChecksOnLandShoreAndWater() {
        set(0, 63, 0, Blocks.GRASS_BLOCK);
        set(2, 63, 0, Blocks.OAK_LEAVES);
        set(4, 63, 0, Blocks.GRASS_BLOCK);
        set(4, 66, 0, Blocks.STONE);
        // Grass at y 63 allows a bison at 64. Leaves at x 2 refuse it, as does the grass at x 4
        // with stone at y 66, and x 6 has no ground.
        assertTrue(spawns("bison", 0, 64, 0));
        assertFalse(spawns("bison", 2, 64, 0));
        assertFalse(spawns("bison", 4, 64, 0));
        assertFalse(spawns("bison", 6, 64, 0));

        // A crocodile is refused on bare grass and allowed once water lies at z 6, two blocks
        // below and six away.
        assertFalse(spawns("nile_crocodile", 0, 64, 0));
        set(0, 62, 6, Blocks.WATER);
        assertTrue(spawns("nile_crocodile", 0, 64, 0));

        set(20, 60, 0, Blocks.WATER);
        set(20, 59, 0, Blocks.WATER);
        set(22, 60, 0, Blocks.WATER);
        set(22, 59, 0, Blocks.SAND);
        // A shark spawns in water over water, not in water over sand.
        assertTrue(spawns("great_white_shark", 20, 60, 0));
        assertFalse(spawns("great_white_shark", 22, 60, 0));
    }

    @Test
    void aMobInsideSmoothedGroundIsLiftedOut() {
        set(0, 63, 0, Blocks.DIRT);
        // Eight layers fill the block, so the boar at 64.0 is inside it and is lifted to 64.875,
        // the smoothed ground's height here.
        level.setBlockAndUpdate(new BlockPos(0, 64, 0), Blocks.SNOW.defaultBlockState().setValue(SnowLayerBlock.LAYERS, 8));
        Entity boar = spawn("wild_boar", 0.5, 64.0, 0.5);
        Wildlife.outOfTheGround(boar, level);
        assertEquals(64.875, boar.getY(), 1e-9);

        set(4, 64, 0, Blocks.STONE);
        Entity stuck = spawn("wild_boar", 4.5, 64.0, 0.5);
        Wildlife.outOfTheGround(stuck, level);
        // Inside plain stone the boar is left where it is.
        assertEquals(64.0, stuck.getY());
    }

    @Test
    void anEggsReindeerIsAntleredAndKeepsItsAntlersThroughASaveAndLoad() {
        Deer reindeer = (Deer) hatch("reindeer");
        assertTrue(reindeer.hasAntlers());
        CompoundTag saved = new CompoundTag();
        reindeer.saveWithoutId(new TagValueOutput(saved));

        Deer loaded = (Deer) type("reindeer").create(level, EntitySpawnReason.NATURAL);
        // A fresh reindeer has no antlers; loading the saved tag restores them and loading an
        // empty tag clears them again.
        assertFalse(loaded.hasAntlers());
        loaded.load(new TagValueInput(saved));
        assertTrue(loaded.hasAntlers());
        loaded.load(new TagValueInput(new CompoundTag()));
        assertFalse(loaded.hasAntlers());
    }

    @Test
    void aPlanAnimalGetsItsPlansTraits() {
        PlanAnimal eagle = spawn("golden_eagle", 0, 64, 0), lizard = spawn("sand_lizard", 0, 64, 40);
        assertInstanceOf(FlyingMoveControl.class, eagle.getMoveControl());
        assertInstanceOf(FlyingPathNavigation.class, eagle.getNavigation());
        assertFalse(eagle.causeFallDamage(20, 1.0F, level.damageSources().cactus()));
        assertTrue(lizard.causeFallDamage(20, 1.0F, level.damageSources().cactus()));

        PlanAnimal shark = spawn("great_white_shark", 40, 64, 0);
        assertTrue(shark.canBreatheUnderwater());
        assertInstanceOf(WaterBoundPathNavigation.class, shark.getNavigation());
        // With no water placed, the shark keeps 40 health for 319 ticks and loses 2 on the 320th.
        tick(319);
        assertEquals(40.0F, shark.getHealth());
        tick(1);
        assertEquals(38.0F, shark.getHealth());

        // Fierce past 20 health: the gorilla turns on whoever hit it, the chimpanzee panics and runs from him.
        ServerPlayer hunter = player(80, 64, 0);
        PlanAnimal gorilla = spawn("gorilla", 82, 64, 0), chimp = spawn("chimpanzee", 80, 64, 2);
        gorilla.hurtServer(level, level.damageSources().mobAttack(hunter), 1.0F);
        chimp.hurtServer(level, level.damageSources().mobAttack(hunter), 1.0F);
        // After one tick and the same 1-point hit, the gorilla targets the hunter while the
        // chimpanzee has none and is already over 2 blocks away.
        tick(1);
        assertSame(hunter, gorilla.getTarget());
        assertNull(chimp.getTarget());
        assertTrue(chimp.distanceToSqr(hunter) > 2 * 2);

        // Snakes strike at a player close by; only the adder's bite poisons.
        ServerPlayer bitten = player(120, 64, 0), spared = player(160, 64, 0);
        spawn("adder", 121, 64, 0);
        spawn("grass_snake", 161, 64, 0);
        // Each snake starts one block from its own player and the pairs are 40 blocks apart, so
        // each player is bitten only by its own snake.
        tick(200);
        assertTrue(bitten.getHealth() < 20 && spared.getHealth() < 20);
        assertTrue(bitten.hasEffect(MobEffects.POISON));
        assertFalse(spared.hasEffect(MobEffects.POISON));
    }

    @Test
    void aHunterHuntsOnlyWithNoPlayerNearAndRestsAfter() {
        WildDog wolf = spawn("grey_wolf", 0, 64, 0);
        Entity fowl = spawn("junglefowl", 12, 64, 0);
        ServerPlayer player = player(12, 64, 6);
        // With a player 6 blocks from the fowl, the wolf takes no target over 2000 ticks.
        tick(2000);
        assertNull(wolf.getTarget());

        player.discard();
        // The bounded loop ticks one at a time until a target appears, so the hunt's start tick is
        // exact and the test cannot hang.
        for (int i = 0; i < 4000 && wolf.getTarget() == null; i++) tick(1);
        assertSame(fowl, wolf.getTarget());
        // The tick the hunt began, used below to measure the rest.
        long hunted = level.getGameTime();

        fowl.discard();
        Entity next = spawn("junglefowl", -12, 64, 0);
        tick(1);
        // With its prey gone the wolf drops its target within a tick and takes no new one before
        // 3000 ticks after the hunt began.
        assertNull(wolf.getTarget());
        // Runs the level up to exactly hunted + 3000, e.g. a hunt at 2500 ticked from 2501 runs
        // 2999 ticks to 5500.
        tick((int) (hunted + 3000 - level.getGameTime()));
        assertNull(wolf.getTarget());
        for (int i = 0; i < 4000 && wolf.getTarget() == null; i++) tick(1);
        assertSame(next, wolf.getTarget());
    }

    @Test
    void preyFleesFromAGrownPredator() {
        Entity jackal = spawn("jackal", 0, 64, 0), boar = spawn("wild_boar", 3, 64, 0);
        tick(40);
        // Within 40 ticks the boar, starting 3 blocks off, is more than 10 blocks from the jackal.
        assertTrue(boar.distanceToSqr(jackal) > 10 * 10);
    }

    @Test
    void offspringTakeTheParentsType() {
        WildDog wolf = spawn("grey_wolf", 0, 64, 0), jackal = spawn("jackal", 2, 64, 0);
        // Bred with a jackal, the wolf yields a grey wolf: the offspring takes the type of the
        // parent it is called on.
        assertSame(type("grey_wolf"), wolf.getBreedOffspring(level, jackal).getType());
        PlanAnimal croc = spawn("nile_crocodile", 8, 64, 0);
        assertSame(type("nile_crocodile"), croc.getBreedOffspring(level, croc).getType());
    }

    @Test
    void twoReindeerFedWheatBreedAnAntleredFawn() {
        Deer doe = spawn("reindeer", 0, 64, 0), stag = spawn("reindeer", 4, 64, 0);
        ServerPlayer feeder = new ServerPlayer();
        // Two wheat, one per reindeer; the empty hand afterwards shows both feedings took an item.
        feeder.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.WHEAT, 2));
        feeder.interactOn(doe, InteractionHand.MAIN_HAND);
        feeder.interactOn(stag, InteractionHand.MAIN_HAND);
        assertTrue(feeder.getMainHandItem().isEmpty());
        tick(20);
        // Counts baby Deer within 8 blocks of the doe; exactly one appears within 20 ticks, a
        // reindeer with antlers.
        List<Deer> fawns = level.getEntitiesOfClass(Deer.class, doe.getBoundingBox().inflate(8), Deer::isBaby);
        assertEquals(1, fawns.size());
        assertSame(type("reindeer"), fawns.getFirst().getType());
        assertTrue(fawns.getFirst().hasAntlers());
    }
}
