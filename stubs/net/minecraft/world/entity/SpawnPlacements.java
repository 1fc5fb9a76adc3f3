// Stand-in of Minecraft 1.21.1 with NeoForge 21.1's hook (stubs/): whether a mob may spawn at a position, as the
// natural spawner asks before it spawns one. The stand-in has no placement rules of its own (its answer is yes);
// NeoForge's MobSpawnEvent.SpawnPlacementCheck is posted and may change it. Not the game.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;

public final class SpawnPlacements {
    private SpawnPlacements() {
    }

    public static <T extends Entity> boolean checkSpawnRules(EntityType<T> entityType, ServerLevelAccessor level, MobSpawnType spawnType,
            BlockPos pos, RandomSource random) {
        MobSpawnEvent.SpawnPlacementCheck event = new MobSpawnEvent.SpawnPlacementCheck(entityType, level, spawnType, pos, random, true);
        NeoForge.EVENT_BUS.post(event);
        return event.getPlacementCheckResult();
    }
}
