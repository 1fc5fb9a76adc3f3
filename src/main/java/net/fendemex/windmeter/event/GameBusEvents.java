/*
 * Registers two game-bus listeners when the mod is constructed. One hands a probe block's reward
 * to the player who breaks it. The other refuses monster spawn placements that fall inside stored
 * zones. Zones come from three static maps in WindmeterData, one per dimension, each mapping a
 * centre Vec3 to a radius. Neither handler keeps state of its own; both read data held by the
 * block entity or WindmeterData.
 */
package net.fendemex.windmeter.event;

import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.block.ModBlocks;
import net.fendemex.windmeter.block.entity.ProbeBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.MobSpawnEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

@Mod("windmeter")
public class GameBusEvents
{
    /**
     * Listeners go on the NeoForge game bus rather than the mod bus, because block-break and
     * spawn-placement events are posted there.
     */
    public GameBusEvents(IEventBus modBus)
    {
        IEventBus bus = NeoForge.EVENT_BUS;
        // addListener infers each listener's event type from the parameter type of the referenced
        // method, so the two signatures below decide which events arrive.
        bus.addListener(GameBusEvents::onEntitySpawn);
        bus.addListener(GameBusEvents::onBlockBreak);
    }

    public static void onBlockBreak(BlockEvent.BreakEvent event)
    {
        // Only breaks that carry a player and a probe block state go further, since the reward is
        // handed to that player.
        if((event.getPlayer() != null) && (event.getState().is(ModBlocks.PROBE_BLOCK)))
        {
            // The block entity is checked before the cast because the block state alone does not
            // guarantee a ProbeBlockEntity at that position.
            if(event.getLevel().getBlockEntity(event.getPos()) instanceof ProbeBlockEntity)
            {
                ProbeBlockEntity blockEntityIn = (ProbeBlockEntity) event.getLevel().getBlockEntity(event.getPos());

                // giveLoot applies its own conditions and may do nothing.
                net.fendemex.windmeter.util.ProbeLoot.giveLoot(blockEntityIn, event.getPlayer());
            }
        }
    }
    
    /**
     * Sets FAIL when a monster's spawn position lies strictly inside any zone of its dimension.
     * Example: a zone centred at (0,64,0) with radius 10 and a spawn at (6,64,8) give a distance
     * of exactly 10, which is not less than 10, so the spawn is not refused.
     */
    public static void onEntitySpawn(MobSpawnEvent.SpawnPlacementCheck event)
    {
            // The spawn type is checked but does not restrict anything below
            event.getSpawnType().equals(MobSpawnType.NATURAL);

            // allowSpawn starts true and turns false once the spawn position lies inside a stored
            // zone; false means the placement is refused. Each dimension's loop runs only while no
            // zone has matched yet.
            boolean allowSpawn = true;
                // Only the MONSTER category is filtered; other categories pass without any zone
                // check.
                if (event.getEntityType().getCategory().equals(MobCategory.MONSTER))
                {
                    // The event's level accessor is unwrapped to a Level so its dimension key can
                    // be compared.
                    Level level = event.getLevel().getLevel();
                    BlockPos pos = event.getPos();

                    // Levels outside these three dimensions match no branch, so monsters there are
                    // never refused.
                    if ((level.dimension() == Level.OVERWORLD) && (allowSpawn))
                    {
                        // Zones are scanned one by one, so the cost of each spawn check grows with
                        // the number of zones stored for the dimension.
                        for(net.minecraft.world.phys.Vec3 vecPos : WindmeterData.OVERWORLD_SPAWN.keySet())
                        {
                            // Monsters may not spawn within the radius stored for this position
                            if(new Vec3(pos.getX(),pos.getY(),pos.getZ()).distanceTo(vecPos) < WindmeterData.OVERWORLD_SPAWN.get(vecPos))
                            {
                                allowSpawn = false;
                                break;
                            }
                        }
                    }

                    if ((level.dimension() == Level.NETHER) && (allowSpawn))
                    {
                        for(net.minecraft.world.phys.Vec3 vecPos : WindmeterData.NETHER_SPAWN.keySet())
                        {
                            // Monsters may not spawn within the radius stored for this position
                            if(new Vec3(pos.getX(),pos.getY(),pos.getZ()).distanceTo(vecPos) < WindmeterData.NETHER_SPAWN.get(vecPos))
                            {
                                allowSpawn = false;
                                break;
                            }
                        }
                    }

                    if ((level.dimension() == Level.END) && (allowSpawn))
                    {
                        for(net.minecraft.world.phys.Vec3 vecPos : WindmeterData.END_SPAWN.keySet())
                        {
                            // Monsters may not spawn within the radius stored for this position
                            if(new Vec3(pos.getX(),pos.getY(),pos.getZ()).distanceTo(vecPos) < WindmeterData.END_SPAWN.get(vecPos))
                            {
                                allowSpawn = false;
                                break;
                            }
                        }
                    }
                    // Without a match the event's result is left as it was.
                    if (!allowSpawn) {
                        event.setResult(MobSpawnEvent.SpawnPlacementCheck.Result.FAIL);
                    }
                }
    }
}
