/*
 * Makes an item that, every tenth game tick while held in either hand, reads the wind one block
 * above its holder. The client half of inventoryTick converts the mph reading to the configured
 * unit and prints current and peak speed on the action bar, while the server half only raises the
 * peak kept in MAX_WS. The tooltip reads that component back through the same unit conversion and
 * mph colour bands, and crouch-use in the air or on a block zeroes it on the server. Drawing goes
 * through a renderer registered by the static event handler and built the first time it is
 * requested.
 */
package net.fendemex.windmeter.item.custom;

import java.util.List;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.block.entity.renderer.HandheldAnemometerRenderer;
import net.fendemex.windmeter.component.ModDataComponents;
import net.fendemex.windmeter.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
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
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/**
 * Anemometer item drawn by a custom renderer; the annotation registers the static handler below
 * for client extension registration, on the client only. While the item is held, it shows current
 * and peak wind on the action bar and stores the peak in MAX_WS. Raw readings are in mph.
 */
@EventBusSubscriber(modid = "windmeter", value = Dist.CLIENT)
public class HandheldAnemometer3d extends Item {
    public HandheldAnemometer3d(Properties properties) {
        super(properties);
    }
    // Registers the custom item renderer, created lazily on first use
    @SubscribeEvent
    public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
        // registerItem ties this extension only to HANDHELD_ANEMOMETER3D, so other items keep
        // their normal rendering.
        event.registerItem(new IClientItemExtensions() {
            // Cached per extension object, so every getCustomRenderer call after the first returns
            // this one renderer instead of building another.
            private HandheldAnemometerRenderer rendererInstance;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (rendererInstance == null) {

                    // Built from the client's block entity render dispatcher and entity model set
                    // as they stand when the renderer is first requested.
                    rendererInstance =
                            new HandheldAnemometerRenderer(Minecraft.getInstance().getBlockEntityRenderDispatcher(), Minecraft.getInstance().getEntityModels());
                }
                return rendererInstance;
            }
        }, ModItems.HANDHELD_ANEMOMETER3D.get());
    }


    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {

        // Runs only on game ticks divisible by 10 on each side, so at 20 ticks per second the
        // readout changes twice a second.
        if (level.getGameTime() % 10 == 0) {

            boolean lvl1 = true;
            boolean lvl2 = true;
            boolean lvl3 = true;
            boolean lvl4 = true;
            boolean lvl5 = true;
            boolean nonselected = true;

            //the offhand stack: Inventory.tick passes each compartment's own index, not 40
            if (entity instanceof Player player && player.getOffhandItem() == stack){
                // Forcing isSelected for the offhand stack makes it count as held in both branches
                // below.
                isSelected = true;
            }

            // Only the client builds the readout; a missing MAX_WS counts as 0 and a higher live
            // reading takes its place, so the printed max is never below the printed current
            // speed.
            if (level.isClientSide() && isSelected) {
                String text_color_wmax = "";
                String text_color_ws = "";
                String wsunits;
                double windmax = 0;
                if (stack.get(ModDataComponents.MAX_WS) != null) {
                    windmax = stack.get(ModDataComponents.MAX_WS);
                }
                // The sample point is the entity's block position one block up, and the reading is
                // the length of the vector from AirData.getWind2, treated as mph.
                Vec3 posVec = new Vec3(entity.getBlockX(), entity.getBlockY() +1, entity.getBlockZ());
                double windspeed = AirData.getWind2(posVec, level).length();
                if (windspeed > windmax) {
                    windmax = windspeed;
                }
                double WindSpeedToWrite;
                double WindMaxToWrite;
                // Conversions start from mph: 10 mph prints as 16.1 km/h, 4.5 m/s or 8.7 kts, and
                // a unit value with no case of its own prints the raw mph figure.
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
                        // Worked example: 20 mph is 8.94 m/s, 8.94 / 0.836 is about 10.7, and 10.7
                        // to the 2/3 power is about 4.85, so the readout shows 4.9 and a max of 5.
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
                // Colours depend on the raw mph values rather than the converted ones, so they
                // stay the same across units; each band includes its lower bound, so 60 mph takes
                // §2.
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

                // Passing true puts the text on the action bar; the current speed shows one
                // decimal, the max is rounded to a whole number, and §f resets the colour between
                // them.
                player.displayClientMessage(Component.translatable(String.format("hand WS:" + text_color_ws +" %.1f %s§f, max:" + text_color_wmax + " %.0f %s", WindSpeedToWrite, wsunits, WindMaxToWrite, wsunits)), true);
            }
            if (level instanceof ServerLevel) {
                ServerLevel serverlevel = (ServerLevel)level;
                // Only a held stack raises the stored peak; nothing in this item reads or writes
                // CURR_WS, so MAX_WS is its only server-side state.
                if (isSelected) {
                    nonselected = true;
                    Vec3 posVec = new Vec3(entity.getBlockX(), entity.getBlockY() + 1, entity.getBlockZ());
                    double windspeed = AirData.getWind2(posVec, level).length();
                    //max wind speed
                    if (!Double.isNaN(windspeed)) {
                        // A missing MAX_WS starts at 0 so the comparison has a value; the int cast
                        // truncates, so 37.8 mph is kept as 37, and a NaN reading never reaches
                        // this point.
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
        // Called on every tick, with isSelected already forced to true when the stack is in the
        // offhand.
        super.inventoryTick(stack, level, entity, slotId, isSelected);
    }

    /**
     * Shows the peak only when MAX_WS exists; it goes through the same conversion and colour bands
     * as the action bar, so a stored 130 is coloured §e and reads 209 in km/h.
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
     * SUCCESS is returned whether or not the player crouched.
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
     * Comparing only the Item ignores the MAX_WS writes made while held, so peak updates don't
     * replay the equip animation.
     */
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Only play the re-equip animation when the item itself changes
        return oldStack.getItem() != newStack.getItem();
    }

    /**
     * Crouching while using the item in the air zeroes MAX_WS on the server; the held stack is
     * always returned with a pass result.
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
