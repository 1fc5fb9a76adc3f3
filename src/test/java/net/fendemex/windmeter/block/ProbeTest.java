/*
 * Drives a probe block through one recording in a started game world, then checks its peak
 * reading, its chunk loading and what breaking it yields. Wind is set and the probe placed, and
 * ticks are advanced. The test then checks that the chunk is force-loaded while the probe records
 * and released once recordingTime has passed. It also checks that a peak above the payout level
 * pays a fixed reward once, while a peak of 110 pays nothing. Both tests share one server started
 * once. drops() tallies every item entity in the overworld, so the second test clears entities
 * before it breaks its probe.
 */
package net.fendemex.windmeter.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.stream.Collectors;

import net.fendemex.windmeter.Game;
import net.fendemex.windmeter.block.entity.ProbeBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ProbeTest {
    private static MinecraftServer server;

    @BeforeAll
    static void startWorld() {
        server = Game.start();
    }

    @Test
    void aProbeRecordsStrongWindThenPaysItsRewardOnce() {
        ServerLevel level = server.overworld();
        Game.wind(-120, 0, 0);
        BlockPos pos = new BlockPos(40, 64, 40);
        Game.place(pos, ModBlocks.PROBE_BLOCK);
        Game.tick(60);
        ProbeBlockEntity probe = (ProbeBlockEntity) level.getBlockEntity(pos);
        // The wind vector (-120, 0, 0) has magnitude 120, so the recorded peak equals that speed.
        assertEquals(120, probe.WindMax, 0.001);
        assertTrue(level.getForcedChunks().contains(new ChunkPos(pos)));
        Game.rightClick(pos);
        assertTrue(Game.chat().contains("Probe is recording"), Game.chat().toString());

        // Advancing exactly recordingTime more ticks ends the recording, and with it the forced
        // chunk.
        Game.tick(probe.recordingTime);
        assertFalse(level.getForcedChunks().contains(new ChunkPos(pos)));
        Game.rightClick(pos);
        assertEquals("Probe is no longer recording", Game.lastChat());

        Game.clearChat();
        Game.breakBlock(pos);
        // The reward message must appear exactly once, so breaking the block pays out a single
        // time.
        assertEquals(1, Game.chat().stream().filter(l -> l.startsWith("High winds recorded")).count());
        assertEquals(Map.of("minecraft:coal", 30, "minecraft:iron_ingot", 8), drops(level));
        assertEquals(40, level.getAllEntities().stream().filter(e -> e instanceof ExperienceOrb)
                .mapToInt(e -> ((ExperienceOrb) e).getValue()).sum());
    }

    @Test
    void aProbeWhosePeakStayedAt110PaysNothing() {
        ServerLevel level = server.overworld();
        Game.wind(0, 0, 110);
        BlockPos pos = new BlockPos(-40, 64, -40);
        Game.place(pos, ModBlocks.PROBE_BLOCK);
        Game.tick(((ProbeBlockEntity) level.getBlockEntity(pos)).recordingTime + 60);
        // Removes every non-player entity, including drops or orbs left by the other test, so the
        // empty-drops check below sees only what this break yields.
        level.getAllEntities().stream().filter(e -> !(e instanceof net.minecraft.world.entity.player.Player)).forEach(Entity::discard);
        level.tickEntities();

        Game.clearChat();
        Game.breakBlock(pos);
        assertTrue(Game.chat().isEmpty(), Game.chat().toString());
        assertTrue(drops(level).isEmpty());
    }

    private static Map<String, Integer> drops(ServerLevel level) {
        // Stacks of the same item are summed under their registry id, so coal stacks of 16 and 14
        // give "minecraft:coal" 30.
        return level.getAllEntities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem())
                .collect(Collectors.toMap(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString(), s -> s.getCount(), Integer::sum));
    }
}
