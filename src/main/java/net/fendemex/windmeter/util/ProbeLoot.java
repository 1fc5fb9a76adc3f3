/*
 * Pays out a probe's reward when its block is broken. It first checks that the probe is still
 * armed, its recording time has elapsed and its peak wind exceeded 110. It then derives item
 * counts and experience from the peak and from one counter per wind band. Items and a single
 * experience orb spawn at the block, a sound plays and the player gets a message naming the
 * highest band reached. Clearing the drops flag and marking the entity changed makes any later
 * call give nothing.
 */
package net.fendemex.windmeter.util;

import net.fendemex.windmeter.block.entity.ProbeBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ProbeLoot
{
    /**
     * Reads and writes the block entity's public fields directly; the entity's level must be
     * non-null for the spawns below.
     */
    public static void giveLoot(ProbeBlockEntity blockEntityIn, Player player)
    {
        Level level = blockEntityIn.getLevel();
        BlockPos pos = blockEntityIn.getBlockPos();
        
        // Drops are given once, after the recording time has passed and winds exceeded 110
        if ((blockEntityIn.drops == 1) && (blockEntityIn.current_time - blockEntityIn.probeTime > blockEntityIn.recordingTime) && (blockEntityIn.WindMax > 110))
        {
            // Each counter feeds only its own band's item count, and integer division rounds it
            // down.
            int t320 = blockEntityIn.time320mph;
            int t260 = blockEntityIn.time260mph;
            int t220 = blockEntityIn.time220mph;
            int t150 = blockEntityIn.time150mph;
            int t110 = blockEntityIn.time110mph;

            String reward_string = "High winds recorded";
            
            int coal_loot = 0;
            int scrap_loot = 0;
            int emerald_loot = 0;
            int diamond_loot = 0;
            int gold_loot = 0;
            int iron_loot = 0;
            int netherite_loot = 0;
            int xp_level = 0;
            
            // Always true here, since the outer check already requires WindMax above 110.
            if (blockEntityIn.WindMax > 110) {
                // Example: t110 = 10 gives 3 + 10/4 = 5 iron and 20 coal, so 25 experience from
                // iron.
                iron_loot = 3 + t110 / 4;
                coal_loot = 10 + t110;
            }
            xp_level += 5 * iron_loot;
            
            if (blockEntityIn.WindMax > 150) {
                gold_loot = 2 + t150 / 5;
            }
            xp_level += 5 * gold_loot;
            
            // Each later band overwrites the message, so it names the highest band reached.
            if (blockEntityIn.WindMax > 220) {
                diamond_loot = 2 + t220 / 5;
                xp_level += 10 * diamond_loot;
                reward_string = "Extreme winds recorded";
            }
            
            if (blockEntityIn.WindMax > 260) {
                emerald_loot = 2 + t260 / 5;
            }
            xp_level += 20 * emerald_loot;
            
            if (blockEntityIn.WindMax > 320) {
                // Example: t320 = 12 gives 1 + 12/5 = 3 scrap and 60 experience.
                scrap_loot = 1 + t320 / 5;
                xp_level += 20 * scrap_loot;
                reward_string = "Ludicrous winds recorded";
            }
            
            if (blockEntityIn.WindMax > 400) {
                // The single ingot has no counter term and adds no experience.
                netherite_loot = 1;
            }
            
            // All experience goes into one orb placed one block above the block's corner
            // coordinates.
            ExperienceOrb expEntity = new ExperienceOrb(level, pos.getX(), (double) pos.getY() + 1, pos.getZ(), xp_level);
            level.addFreshEntity(expEntity);
            
            // A count of zero makes an empty stack, for which popResource drops nothing, so bands
            // that were not reached spawn no items.
            net.minecraft.world.level.block.Block.popResource(level, pos.above(), new ItemStack(Items.NETHERITE_SCRAP, scrap_loot));
            net.minecraft.world.level.block.Block.popResource(level, pos.above(), new ItemStack(Items.NETHERITE_INGOT, netherite_loot));
            net.minecraft.world.level.block.Block.popResource(level, pos.above(), new ItemStack(Items.EMERALD, emerald_loot));
            net.minecraft.world.level.block.Block.popResource(level, pos.above(), new ItemStack(Items.DIAMOND, diamond_loot));
            net.minecraft.world.level.block.Block.popResource(level, pos.above(), new ItemStack(Items.GOLD_INGOT, gold_loot));
            net.minecraft.world.level.block.Block.popResource(level, pos.above(), new ItemStack(Items.IRON_INGOT, iron_loot));
            net.minecraft.world.level.block.Block.popResource(level, pos.above(), new ItemStack(Items.COAL, coal_loot));
            
            // Pitch varies between 1.2 and 1.6; a null player lets every nearby player hear the
            // sound, including the one who broke the block.
            level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 1, 1.2F + level.random.nextFloat() * 0.4F);
            player.sendSystemMessage(Component.literal(reward_string + ",\ndropping appropriate reward"));
            
            // Clearing the flag makes the first condition fail on later calls, and setChanged
            // marks the entity so this state is saved.
            blockEntityIn.drops = 0;
            blockEntityIn.setChanged();
        }
    }
}
