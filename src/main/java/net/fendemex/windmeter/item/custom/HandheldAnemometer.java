/*
 * Makes an item that, while held in either hand, samples the wind one block above its holder every
 * tenth game tick and reports it. On the client, inventoryTick turns the mph reading into the
 * configured unit and writes current and peak speed to the action bar. On the server, the same
 * tick maps the reading to a CURR_WS level from 0 to 5 and raises the peak in MAX_WS. CURR_WS
 * drops back to 0 once the stack is no longer held. The tooltip reads MAX_WS through the same
 * conversion, and crouching while using the item, in the air or on a block, zeroes it on the
 * server.
 */
package net.fendemex.windmeter.item.custom;

import java.util.List;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.component.ModDataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class HandheldAnemometer extends Item {
    public HandheldAnemometer(Properties properties) {
        super(properties);
    }


    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {

        // Both sides run this body only on game ticks divisible by 10, so at 20 ticks per second
        // the reading refreshes twice a second; super.inventoryTick below still runs on every
        // tick.
        if (level.getGameTime() % 10 == 0) {

            boolean lvl1 = true;
            boolean lvl2 = true;
            boolean lvl3 = true;
            boolean lvl4 = true;
            boolean lvl5 = true;

            boolean nonselected = true;

            //the offhand stack: Inventory.tick passes each compartment's own index, not 40
            if (entity instanceof Player player && player.getOffhandItem() == stack){
                // Forcing isSelected for the offhand stack makes it count as held in every branch
                // below.
                isSelected = true;
            }
            //reset the wind level to 0 when the item is not selected
            if (stack.get(ModDataComponents.CURR_WS) != null) {
                // Only the server clears CURR_WS; a stack that never received CURR_WS is left
                // without it, and the check against 0 skips writing a value that is already 0.
                if (level instanceof ServerLevel) {
                    ServerLevel serverlevel = (ServerLevel)level;
                    if (!isSelected && nonselected == true) {
                        if (stack.get(ModDataComponents.CURR_WS) != 0) {
                            stack.set(ModDataComponents.CURR_WS, 0);
                            lvl1 = true;
                            lvl2 = true;
                            lvl3 = true;
                            lvl4 = true;
                            lvl5 = true;
                            nonselected = false;
                        }
                    }
                }
            }
            // The readout is built only on the client; a missing MAX_WS counts as 0, and a live
            // reading above the stored peak replaces it, so the shown max is never below the shown
            // current speed even before the server raises MAX_WS.
            if (level.isClientSide() && isSelected) {
                String text_color_wmax = "";
                String text_color_ws = "";
                String wsunits;
                double windmax = 0;
                if (stack.get(ModDataComponents.MAX_WS) != null) {
                    windmax = stack.get(ModDataComponents.MAX_WS);
                }
                // Samples at the entity's block coordinates one block up and takes the length of
                // the vector from AirData.getWind2; every threshold and conversion below treats
                // that length as mph.
                Vec3 posVec = new Vec3(entity.getBlockX(), entity.getBlockY() +1, entity.getBlockZ());
                double windspeed = AirData.getWind2(posVec, level).length();
                if (windspeed > windmax) {
                    windmax = windspeed;
                }
                double WindSpeedToWrite;
                double WindMaxToWrite;
                // Each case scales from mph, so 10 mph shows as 16.1 km/h, 4.5 m/s or 8.7 kts; any
                // unit value without its own case falls to the default and is printed unchanged as
                // mph.
                switch (WindmeterClientConfig.windUnits) {
                    case KMH -> {
                        wsunits = "km/h";
                        WindSpeedToWrite = windspeed * 1.609;
                        WindMaxToWrite = windmax * 1.609;
                    }
                    case MPS -> {
                        wsunits = "m/s";
                        WindSpeedToWrite = windspeed * 0.44704;
                        WindMaxToWrite = windmax * 0.44704;
                    }
                    case BEAUFORT -> {
                        wsunits = "bft";
                        //Beaufort number from m/s: (v / 0.836)^(2/3)
                        WindSpeedToWrite = Math.pow((windspeed * 0.44704) / 0.836, 2.0 / 3.0);
                        // Worked example: 20 mph is 8.94 m/s, divided by 0.836 is about 10.7, and
                        // 10.7 raised to 2/3 is about 4.85, printed as 4.9 for the current speed
                        // and 5 for the max.
                        WindMaxToWrite = Math.pow((windmax * 0.44704) / 0.836, 2.0 / 3.0);
                    }
                    case KTS -> {
                        wsunits = "kts";
                        WindSpeedToWrite = windspeed *  0.868976;
                        WindMaxToWrite = windmax *  0.868976;
                    }
                    default -> {
                        wsunits = "mph";
                        WindSpeedToWrite = windspeed;
                        WindMaxToWrite = windmax;
                    }
                }



                //text colour by wind speed in mph
                if (windspeed < 32) { text_color_ws = "§9"; }
                // Colours are chosen from the raw mph values, not the converted ones, so a given
                // wind keeps its colour in every unit; bands include their lower bound, so exactly
                // 32 mph takes §b, as does 45 mph.
                if (windmax < 32) { text_color_wmax = "§9"; }
                if (windspeed >= 32 && windspeed < 60) { text_color_ws = "§b"; }
                if (windmax >= 32 && windmax < 60) { text_color_wmax = "§b"; }
                if (windspeed >= 60 && windspeed < 80) { text_color_ws = "§2"; }
                if (windmax >= 60 && windmax < 80) { text_color_wmax = "§2"; }
                if (windspeed >= 80 && windspeed < 120) { text_color_ws = "§a"; }
                if (windmax >= 80 && windmax < 120) { text_color_wmax = "§a"; }
                if (windspeed >= 120 && windspeed < 150) { text_color_ws = "§e"; }
                if (windmax >= 120 && windmax < 150) { text_color_wmax = "§e"; }
                if (windspeed >= 150 && windspeed < 180) { text_color_ws = "§6"; }
                if (windmax >= 150 && windmax < 180) { text_color_wmax = "§6"; }
                if (windspeed >= 180 && windspeed < 210) { text_color_ws = "§c"; }
                if (windmax >= 180 && windmax < 210) { text_color_wmax = "§c"; }
                if (windspeed >= 210 && windspeed < 255) { text_color_ws = "§d"; }
                if (windmax >= 210 && windmax < 255) { text_color_wmax = "§d"; }
                if (windspeed >= 255) { text_color_ws = "§5"; }
                if (windmax >= 255) { text_color_wmax = "§5"; }





                Player player = (Player)entity;

                // The true flag sends the text to the action bar instead of chat; the current
                // speed gets one decimal and the max is rounded to a whole number, and the §f
                // after the current reading resets the colour before the max label.
                player.displayClientMessage(Component.translatable(String.format("hand WS:" + text_color_ws +" %.1f %s§f, max:" + text_color_wmax + " %.0f %s", WindSpeedToWrite, wsunits, WindMaxToWrite, wsunits)), true);
            }
            if (level instanceof ServerLevel) {
                ServerLevel serverlevel = (ServerLevel)level;
                if (isSelected) {
                    nonselected = true;
                    Vec3 posVec = new Vec3(entity.getBlockX(), entity.getBlockY() + 1, entity.getBlockZ());
                    double windspeed = AirData.getWind2(posVec, level).length();

                    // Levels by mph: exactly 0 gives 0, above 0 up to 10 gives 1, up to 20 gives
                    // 2, up to 30 gives 3, up to 50 gives 4 and above 50 gives 5, each upper bound
                    // inclusive, so 25 mph gives 3; a NaN reading matches no band and leaves
                    // CURR_WS unchanged.
                    if (windspeed == 0) {
                        if (lvl1) {
                            stack.set(ModDataComponents.CURR_WS, 0);
                            lvl1 = true;
                            lvl2 = true;
                            lvl3 = true;
                            lvl4 = true;
                            lvl5 = true;

                        }
                    }

                    //give wind levels according to wind speed in block/item hand animation
                    if (windspeed > 0 && windspeed <= 10) {
                        if (lvl1) {
                            stack.set(ModDataComponents.CURR_WS, 1);
                            lvl1 = false;
                            lvl2 = true;
                            lvl3 = true;
                            lvl4 = true;
                            lvl5 = true;
                        }
                    }
                    if (windspeed > 10 && windspeed <= 20) {
                        if (lvl2) {
                            stack.set(ModDataComponents.CURR_WS, 2);
                            lvl2 = false;
                            lvl1 = true;
                            lvl3 = true;
                            lvl4 = true;
                            lvl5 = true;
                        }
                    }
                    if (windspeed > 20 && windspeed <= 30) {
                        if (lvl3) {
                            stack.set(ModDataComponents.CURR_WS, 3);
                            lvl3 = false;
                            lvl1 = true;
                            lvl2 = true;
                            lvl4 = true;
                            lvl5 = true;
                        }
                    }
                    if (windspeed > 30 && windspeed <= 50) {
                        if (lvl4) {
                            stack.set(ModDataComponents.CURR_WS, 4);
                            lvl4 = false;
                            lvl1 = true;
                            lvl3 = true;
                            lvl2 = true;
                            lvl5 = true;
                        }
                    }
                    if (windspeed > 50) {
                        if (lvl5) {
                            stack.set(ModDataComponents.CURR_WS, 5);
                            lvl5 = false;
                            lvl1 = true;
                            lvl3 = true;
                            lvl2 = true;
                            lvl4 = true;
                        }
                    }
                    //max wind speed
                    if (!Double.isNaN(windspeed)) {
                        // A missing MAX_WS is first set to 0 so the comparison has a value; the
                        // peak is stored as an int, so the cast truncates and 37.8 mph is saved as
                        // 37, which the client still shows as the live max while that wind lasts.
                        if (stack.get(ModDataComponents.MAX_WS) == null) {
                            stack.set(ModDataComponents.MAX_WS, 0);
                        }
                        if (stack.get(ModDataComponents.MAX_WS) != null) {
                            if (windspeed > stack.get(ModDataComponents.MAX_WS)) {
                                stack.set(ModDataComponents.MAX_WS, (int) windspeed);
                            }
                        }
                    }
                }
            }
        }
        // Runs on every tick outside the tenth-tick block, receiving isSelected already forced to
        // true for the offhand stack.
        super.inventoryTick(stack, level, entity, slotId, isSelected);
    }

    /**
     * Adds lines only when MAX_WS exists, so a stack never held on the server shows no peak; the
     * value uses the same unit conversion and mph colour bands as the action bar, so a stored 130
     * is coloured §e and shows as 209 in km/h.
     */
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        //max WS
        if (stack.get(ModDataComponents.MAX_WS) != null) {
            String text_color_wmax = "";
            String wsunits;
            double windmax = stack.get(ModDataComponents.MAX_WS);
            double WindMaxToWrite = 0;
            switch (WindmeterClientConfig.windUnits) {
                case KMH -> {
                    wsunits = "km/h";
                    WindMaxToWrite = windmax * 1.609;
                }
                case MPS -> {
                    wsunits = "m/s";
                    WindMaxToWrite = windmax * 0.44704;
                }
                case BEAUFORT -> {
                    wsunits = "bft";
                    //Beaufort number from m/s: (v / 0.836)^(2/3)
                    WindMaxToWrite = Math.pow((windmax * 0.44704) / 0.836, 2.0 / 3.0);
                }
                case KTS -> {
                    wsunits = "kts";
                    WindMaxToWrite = windmax * 0.868976;
                }
                default -> {
                    wsunits = "mph";
                    WindMaxToWrite = windmax;
                }

            }
            if (windmax < 32) { text_color_wmax = "§9"; }
            if (windmax >= 32 && windmax < 60) { text_color_wmax = "§b"; }
            if (windmax >= 60 && windmax < 80) { text_color_wmax = "§2"; }
            if (windmax >= 80 && windmax < 120) { text_color_wmax = "§a"; }
            if (windmax >= 120 && windmax < 150) { text_color_wmax = "§e"; }
            if (windmax >= 150 && windmax < 180) { text_color_wmax = "§6"; }
            if (windmax >= 180 && windmax < 210) { text_color_wmax = "§c"; }
            if (windmax >= 210 && windmax < 255) { text_color_wmax = "§d"; }
            if (windmax >= 255) { text_color_wmax = "§5"; }
            tooltipComponents.add(Component.literal(String.format("max wind speed: " + text_color_wmax + "%.0f %s", WindMaxToWrite, wsunits)));
            tooltipComponents.add(Component.literal("Crouch+right click to reset"));
        }
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
    }
    /**
     * Crouching while using the item on a block zeroes MAX_WS, written only on the server side;
     * SUCCESS is returned in every case, crouching or not.
     */
    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        if ((context.getPlayer() != null) && (context.getPlayer().isShiftKeyDown())) {
            if (!level.isClientSide()) {
                context.getItemInHand().set(ModDataComponents.MAX_WS, 0);
            }
        }

        return InteractionResult.SUCCESS;
    }


    /**
     * Comparing only the Item ignores the CURR_WS and MAX_WS writes made every tenth tick, so
     * those component changes don't replay the equip animation in the hand.
     */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Only play the re-equip animation when the item itself changes
        return oldStack.getItem() != newStack.getItem();
    }

    /**
     * Crouching while using the item in the air zeroes MAX_WS on the server; the held stack is
     * returned with a pass result whether or not the reset happened.
     */
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        if ((player != null) && (player.isShiftKeyDown())) {
            if (!level.isClientSide()) {
                player.getItemInHand(usedHand).set(ModDataComponents.MAX_WS, 0);
            }
        }
        return InteractionResultHolder.pass(player.getItemInHand(usedHand));
    }
}
