/*
 * Tests each wind toy in one shared world: vane angles, sock and garden windmill damage under
 * server config, turbine energy and sparks, pinwheel spin and rotor loss, chime sounds, and the
 * rattle's monster-free zone and damage. Each test places its blocks at its own coordinates, far
 * from the others. This matters because the world and the wind set through Game carry over between
 * tests. The helpers read energy through a turbine's bottom face, apply vanilla spawn rules, spawn
 * monsters and collect the sounds played since a given index.
 */
package net.fendemex.windmeter.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.Supplier;

import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.block.entity.GardenWindmillBlockEntity;
import net.fendemex.windmeter.block.entity.RattleBlockEntity;
import net.fendemex.windmeter.block.entity.SmallCarbonWindTurbineBlockEntity;
import net.fendemex.windmeter.block.entity.SmallWindTurbineBlockEntity;
import net.fendemex.windmeter.block.entity.SmallWoodenWindTurbineBlockEntity;
import net.fendemex.windmeter.block.entity.WindSockBlockEntity;
import net.fendemex.windmeter.block.entity.WindVaneBlockEntity;
import net.fendemex.windmeter.block.entity.renderer.PinwheelBlockEntity;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WindToysTest {
    private static MinecraftServer server;
    private static ServerLevel level;

    @BeforeAll
    static void startWorld() {
        server = Game.start();
        level = server.overworld();
    }

    @Test
    void theClientVaneTurnsToTheWindsBearing() {
        BlockPos pos = new BlockPos(0, 64, -100);
        Game.wind(-10, 0, 0);
        Game.place(pos, ModBlocks.WIND_VANE_BLOCK);
        Game.tick(100);
        // Wind (-10, 0, 0) blows toward -x, which the vane reports as a bearing of 90 degrees,
        // within 1.
        assertEquals(90, ((WindVaneBlockEntity) Game.client().level.getBlockEntity(pos)).vaneAngle, 1);
    }

    @Test
    void eachToysVaneTurnsTheShortWayWestAcrossNorth() {
        List<Supplier<? extends Block>> toys = List.of(ModBlocks.WIND_SOCK_BLOCK, ModBlocks.GARDEN_WINDMILL_BLOCK, ModBlocks.SMALL_WIND_TURBINE_BLOCK,
                ModBlocks.SMALL_CARBON_WIND_TURBINE_BLOCK, ModBlocks.SMALL_WOODEN_WIND_TURBINE_BLOCK);
        // The wind comes from bearing 10 at speed 40: its x part is -40 sin 10° and its z part 40
        // cos 10°.
        Game.wind(-40 * Math.sin(Math.toRadians(10)), 0, 40 * Math.cos(Math.toRadians(10)));
        for (int i = 0; i < toys.size(); i++) {
            BlockPos pos = new BlockPos(20 * i, 64, -300);
            Game.place(pos.below(), i == 0 ? ModBlocks.WIND_SOCK_POLE_BLOCK : ModBlocks.GARDEN_WINDMILL_TOWER_BLOCK);
            Game.place(pos, toys.get(i));
        }
        Game.tick(100);
        // The bearing backs from 10 to 300 degrees: in one tick each vane swings west past north.
        Game.wind(40 * Math.sin(Math.toRadians(60)), 0, 40 * Math.cos(Math.toRadians(60)));
        Game.tick(1);
        for (int i = 0; i < toys.size(); i++) {
            // The client vane angle is rounded and folded into 0 to 359 with floorMod, so -20
            // reads as 340. Any other block entity gives NaN, which Math.round turns into 0, and
            // that fails the check.
            int vane = Math.floorMod(Math.round(switch (Game.client().level.getBlockEntity(new BlockPos(20 * i, 64, -300))) {
                case WindSockBlockEntity sock -> sock.vaneAngle;
                case GardenWindmillBlockEntity mill -> mill.vaneAngle;
                case SmallWindTurbineBlockEntity turbine -> turbine.vaneAngle;
                case SmallCarbonWindTurbineBlockEntity turbine -> turbine.vaneAngle;
                case SmallWoodenWindTurbineBlockEntity turbine -> turbine.vaneAngle;
                default -> Float.NaN;
            }), 360);
            // A vane that turned the long way, east from 10 degrees, would still read far below
            // 300 after a single tick.
            assertTrue(vane > 300 && vane < 360, toys.get(i).get() + " " + vane);
        }
    }

    @Test
    void aSockStaysOnItsPoleTearsOnlyWithSockDamageOnAndFallsWithoutThePole() {
        BlockPos pole = new BlockPos(100, 64, 0);
        Game.wind(-100, 0, 0);
        Game.place(pole, ModBlocks.WIND_SOCK_POLE_BLOCK);
        Game.place(pole.above(), ModBlocks.WIND_SOCK_BLOCK);
        Game.tick(5);
        WindSockBlockEntity sock = (WindSockBlockEntity) level.getBlockEntity(pole.above());
        // Scale 1 is the intact sock at a wind of 100.
        assertEquals(1, sock.Scale);

        Game.serverConfig("sockdamage", "false");
        Game.wind(-180, 0, 0);
        Game.tick(5);
        // With sockdamage off, even a 180 wind leaves the sock intact.
        assertEquals(1, sock.Scale);
        Game.serverConfig("sockdamage", "true");
        Game.tick(1);
        // Turning the option on tears the sock within one tick, with no change in wind, and Scale
        // drops to 0.
        assertEquals(0, sock.Scale);

        Game.breakBlock(pole);
        // Without its pole the sock is removed on both server and client.
        assertTrue(level.getBlockState(pole.above()).isAir());
        assertTrue(Game.client().level.getBlockState(pole.above()).isAir());
    }

    @Test
    void aGardenWindmillOnItsTowerIsDamagedInStepsOnlyWithWindmillDamageOn() {
        BlockPos tower = new BlockPos(-100, 64, 0);
        Game.place(tower, ModBlocks.GARDEN_WINDMILL_TOWER_BLOCK);
        Game.place(tower.above(), ModBlocks.GARDEN_WINDMILL_BLOCK);
        GardenWindmillBlockEntity mill = (GardenWindmillBlockEntity) level.getBlockEntity(tower.above());
        Game.serverConfig("windmilldamage", "false");
        Game.wind(0, 0, 200);
        Game.tick(5);
        // A damagedLevel of -1 means undamaged: with windmilldamage off, a 200 wind does no harm.
        assertEquals(-1, mill.damagedLevel);

        // The wind is set to 142 before damage is enabled, so the first damaging tick sees 142.
        // That gives level 1 and a wobble of 4.
        Game.wind(0, 0, 142);
        Game.serverConfig("windmilldamage", "true");
        Game.tick(5);
        assertEquals(1, mill.damagedLevel);
        assertEquals(4, mill.wobbleAngle);
        Game.wind(0, 0, 200);
        Game.tick(5);
        // Raising the wind to 200 takes the damage to level 2, with a wobble of 15 and the tower
        // tilted by 10.
        assertEquals(2, mill.damagedLevel);
        assertEquals(15, mill.wobbleAngle);
        assertEquals(10, mill.towerAngleX);
        // The same block entity object is still at the position, so damage changes it in place
        // rather than replacing the block.
        assertEquals(mill, level.getBlockEntity(tower.above()));
    }

    @Test
    void eachTurbineMakesEnergyAtItsOwnRateEveryTenTicksAndTheCarbonOneSparksInAGale() {
        Game.wind(22.37, 0, 0);
        List<Supplier<? extends Block>> turbines = List.of(ModBlocks.SMALL_WIND_TURBINE_BLOCK,
                ModBlocks.SMALL_CARBON_WIND_TURBINE_BLOCK, ModBlocks.SMALL_WOODEN_WIND_TURBINE_BLOCK);
        // The energy each turbine adds over 10 ticks at this wind: 300 for the standard one, 431
        // for the carbon one and 257 for the wooden one.
        int[] rates = {300, 431, 257};
        for (int i = 0; i < 3; i++) {
            BlockPos pos = new BlockPos(10 * i, 64, 200);
            Game.place(pos, turbines.get(i));
            // With output every 10 ticks, any 10-tick window after the first 15 ticks holds
            // exactly one step.
            Game.tick(15);
            int before = storedBelow(pos);
            Game.tick(10);
            assertEquals(rates[i], storedBelow(pos) - before, "turbine " + i);
        }

        // The list is fetched once and checked again after later ticks, so it must be the live
        // list the engine adds to.
        List<ParticleEngine.Shown> shown = Game.client().particleEngine.getShownParticles();
        assertTrue(shown.isEmpty());
        Game.wind(130, 0, 0);
        Game.tick(10);
        assertFalse(shown.isEmpty());
        // Every particle must be an electric spark within 0.3 of (10.5, 64.8, 200.5), a point
        // above the carbon turbine at x = 10, so the other turbines never spark.
        assertTrue(shown.stream().allMatch(p -> p.particle() == ParticleTypes.ELECTRIC_SPARK && p.position().distanceTo(new Vec3(10.5, 64.8, 200.5)) < 0.3));
        Game.clientConfig("sparks", "false");
        int sparks = shown.size();
        Game.tick(10);
        // With sparks off on the client, ten more gale ticks add no particles.
        assertEquals(sparks, shown.size());
        Game.clientConfig("sparks", "true");
    }

    /** The energy in the turbine as the block below it reaches it: through the turbine's bottom face. */
    private static int storedBelow(BlockPos turbine) {
        return level.getCapability(Capabilities.EnergyStorage.BLOCK, turbine, Direction.DOWN).getEnergyStored();
    }

    @Test
    void aPinwheelSpinsAgainstTheWindFromItsFrontWithItFromBehindAndLosesItsRotorInAGale() {
        BlockPos pos = new BlockPos(0, 65, 100);
        Game.place(pos.below(), () -> Blocks.STONE);
        Game.place(pos, ModBlocks.PINWHEEL_BLOCK);
        PinwheelBlockEntity pinwheel = (PinwheelBlockEntity) Game.client().level.getBlockEntity(pos);
        Game.wind(0, 0, 10);
        Game.tick(20);
        // Wind toward +z hits the pinwheel's front and drives a negative rotational velocity
        // within 20 ticks; reversing it to -z makes the velocity positive.
        assertTrue(pinwheel.smoothAngleRotationalVel < 0, "" + pinwheel.smoothAngleRotationalVel);
        Game.wind(0, 0, -10);
        Game.tick(20);
        assertTrue(pinwheel.smoothAngleRotationalVel > 0, "" + pinwheel.smoothAngleRotationalVel);

        Game.wind(0, 0, 80);
        Game.tick(2);
        // A wind of 80 tears off the rotor within 2 ticks, as the server's block entity shows.
        assertFalse(((PinwheelBlockEntity) level.getBlockEntity(pos)).renderRotor);
    }

    @Test
    void anIronWindChimeHangingFromABlockRingsAtTheChimeVolumeInWindAbove10() {
        BlockPos pos = new BlockPos(-100, 70, 100);
        Game.place(pos.above(), () -> Blocks.STONE);
        Game.place(pos, ModBlocks.IRON_WIND_CHIME_BLOCK);
        // The chime volume setting is a percentage, so 40 gives a played volume of 0.4, as checked
        // below.
        Game.clientConfig("chimevolume", "40");
        Game.wind(0, 0, 10);
        List<SoundInstance> sounds = Game.client().getSoundManager().getPlayedSounds();
        int before = sounds.size();
        Game.tick(100);
        // At a wind of exactly 10 no chime plays in 100 ticks, so ringing needs more than 10.
        assertTrue(sounds(before, "iron_wind_chime").isEmpty());
        Game.wind(0, 0, 20);
        Game.tick(100);
        List<SoundInstance> chimes = sounds(before, "iron_wind_chime");
        assertFalse(chimes.isEmpty());
        chimes.forEach(s -> assertEquals(0.4f, s.getVolume(), 1e-6));

        Game.breakBlock(pos.above());
        // Breaking the block it hangs from removes the chime as well.
        assertTrue(level.getBlockState(pos).isAir());
    }

    @Test
    void aRattleInWindKeepsMonstersFromSpawningInItsZoneHurtsThoseNearAndRattles() {
        BlockPos pos = new BlockPos(300, 65, 300);
        Vec3 zone = new Vec3(300, 65, 300);
        Game.place(pos.below(), ModBlocks.GARDEN_WINDMILL_TOWER_BLOCK);
        Game.place(pos, ModBlocks.RATTLE_BLOCK);
        Game.wind(20, 0, 0);
        Game.tick(40);
        // The zone's key is the rattle's block position as a Vec3, with no 0.5 centring, and its
        // value is the radius used for the spawn checks along x.
        int radius = WindmeterData.OVERWORLD_SPAWN.get(zone);
        // One block inside the radius blocks natural zombie spawns, while one block outside allows
        // them.
        assertFalse(naturalSpawnAllowed(pos.offset(radius - 1, 0, 0)));
        assertTrue(naturalSpawnAllowed(pos.offset(radius + 1, 0, 0)));

        LivingEntity zombie = monster(EntityType.ZOMBIE, pos.offset(2, 0, 0));
        LivingEntity phantom = monster(EntityType.PHANTOM, pos.above(3));
        LivingEntity farZombie = monster(EntityType.ZOMBIE, pos.offset(60, 0, 0));
        Game.tick(20);
        // Over 20 ticks a zombie 2 blocks away loses 5 of its 20 health and a phantom 3 above
        // loses 20/3, while a zombie 60 blocks away is untouched.
        assertEquals(15, zombie.getHealth(), 1e-4);
        assertEquals(20 - 20 / 3f, phantom.getHealth(), 1e-4);
        assertEquals(20, farZombie.getHealth());

        Game.clientConfig("rattlevolume", "50");
        RattleBlockEntity rattle = (RattleBlockEntity) Game.client().level.getBlockEntity(pos);
        int before = Game.client().getSoundManager().getPlayedSounds().size();
        // Ticks one at a time, up to 40 times, and moves the start index before each tick, so a
        // rattle1 sound that is found comes from the latest tick, whose velocity is read below.
        for (int i = 0; i < 40 && sounds(before, "rattle1").isEmpty(); i++) {
            before = Game.client().getSoundManager().getPlayedSounds().size();
            Game.tick(1);
        }
        // The volume is rattlevolume / 100 times (2 + velocity / 10). At 50 and a velocity of 10
        // that gives 0.5 × 3 = 1.5.
        assertEquals(0.5f * (2 + rattle.smoothAngleRotationalVel / 10f), sounds(before, "rattle1").get(0).getVolume(), 1e-5);

        Game.wind(5, 0, 0);
        Game.tick(1);
        // At a wind of 5 the rattle drops its zone within one tick, and spawning inside the radius
        // is allowed again.
        assertNull(WindmeterData.OVERWORLD_SPAWN.get(zone));
        assertTrue(naturalSpawnAllowed(pos.offset(radius - 1, 0, 0)));

        // A rattle broken while it spins leaves the zone free as well.
        Game.wind(20, 0, 0);
        Game.tick(20);
        assertFalse(naturalSpawnAllowed(pos.offset(radius - 1, 0, 0)));
        Game.breakBlock(pos);
        // Breaking the rattle removes its zone at once, with no tick in between.
        assertNull(WindmeterData.OVERWORLD_SPAWN.get(zone));
        assertTrue(naturalSpawnAllowed(pos.offset(radius - 1, 0, 0)));
    }

    private static boolean naturalSpawnAllowed(BlockPos pos) {
        // Applies the registered placement rules for a natural zombie spawn at pos.
        return SpawnPlacements.checkSpawnRules(EntityType.ZOMBIE, level, MobSpawnType.NATURAL, pos, level.random);
    }

    private static LivingEntity monster(EntityType<? extends LivingEntity> type, BlockPos pos) {
        LivingEntity monster = type.create(level);
        // Places the monster's feet at the block's bottom center, so the offsets above are
        // measured from the rattle's own block.
        monster.setPos(Vec3.atBottomCenterOf(pos));
        level.addFreshEntity(monster);
        return monster;
    }

    private static List<SoundInstance> sounds(int from, String name) {
        List<SoundInstance> played = Game.client().getSoundManager().getPlayedSounds();
        // Keeps only sounds played at index from or later whose id is exactly windmeter: followed
        // by the name.
        return played.subList(from, played.size()).stream().filter(s -> s.getLocation().toString().equals("windmeter:" + name)).toList();
    }
}
