/*
 * Tracks wind from either a placed probe block or a numbered anemometer channel, keeping all
 * per-stack state in the stack's data components. On the server, inventoryTick refreshes the
 * binding about once a second: it applies any pending PlayerData payload and resolves the channel
 * through WindmeterData. It then reads wind speed from the bound source and raises the stored
 * maximum. useOn binds the stack to a clicked probe that is transmitting, while use and useOn open
 * the channel setup menu, or reset the maximum when crouching. appendHoverText shows the stored
 * maximum in the configured units, and the Player accessors expose main-hand component values with
 * zero defaults.
 */
package net.fendemex.windmeter.item.custom;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.PlayerData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.block.entity.ProbeBlockEntity;
import net.fendemex.windmeter.component.ModDataComponents;
import net.fendemex.windmeter.item.ModItems;
import net.fendemex.windmeter.screen.custon.AnemometerMonitorMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

/**
 * One item instance serves every stack of this item, so per-stack state lives in data components;
 * the class is also the MenuProvider handed to AnemometerMonitorMenu.
 */
public class ProbeMonitor extends Item implements MenuProvider {

    public ProbeMonitor(Properties properties) {
        super(properties);
    }

    /**
     * Shared by every stack and player because the item is a single instance; it is set from the
     * ticking server level before the channel lookup below needs it.
     */
    private MinecraftServer server;

    private int prevGameTime = 0;


    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slotId, boolean isSelected) {

        if (level instanceof ServerLevel serverLevel) {
            // Limits the binding refresh to game ticks that are a multiple of 20, about once a
            // second at the normal tick rate; the wind reading further down runs outside this
            // gate.
            if (level.getGameTime() % 20L == 0L && level.getGameTime() - prevGameTime >=20) {
                // The player's offhand stack (not an index: each compartment ticks with its own),
                // so an offhand monitor is handled like a selected one.
                if (entity instanceof Player player && player.getOffhandItem() == stack) {
                    isSelected = true;
                }
                server = serverLevel.getServer();
                int anemometerStatus = 0;
                int xPos = 0;
                int yPos = 0;
                int zPos = 0;
                // Starts at the origin, which this class treats as "no position", so an unbound
                // stack ends up with status 0.
                BlockPos tempPos = new BlockPos(xPos, yPos, zPos);
                if (isSelected) {
                    if (stack.get(ModDataComponents.PROBE_POSITION) != null) {
                        tempPos = stack.get(ModDataComponents.PROBE_POSITION);
                        if (stack.get(ModDataComponents.ANEMOMETER_STATUS) != null) {
                            anemometerStatus = stack.get(ModDataComponents.ANEMOMETER_STATUS);
                        }
                    }
                    if (entity instanceof Player player) {
                        UUID uuid = player.getUUID();
                        // A pending payload is applied once and cleared at the next step, so later
                        // ticks do not overwrite the stack again; only a selected or offhand
                        // monitor consumes it.
                        if (PlayerData.hasPayloadData(uuid)) {
                            tempPos = PlayerData.getAnemometerPos(uuid);
                            stack.set(ModDataComponents.PROBE_POSITION, tempPos);
                            stack.set(ModDataComponents.MONITOR_CHANNEL, PlayerData.getAnemometerChannel(uuid));
                            PlayerData.clearPayload(uuid);
                            // An origin position in the payload means the binding was cleared:
                            // both statuses drop to 0 and the stored position is reset to the
                            // origin.
                            if (tempPos.getX() == 0 && tempPos.getY() == 0 && tempPos.getZ() == 0) {
                                stack.set(ModDataComponents.ANEMOMETER_STATUS, 0);
                                stack.set(ModDataComponents.PROBE_STATUS, 0);
                                stack.set(ModDataComponents.PROBE_POSITION, new BlockPos(0,0,0));
                            } else {
                                stack.set(ModDataComponents.ANEMOMETER_STATUS, 1);
                            }
                        }
                    }
                } //if isSelected

                int channel = 0;
                int xPosW = 0;
                int yPosW = 0;
                int zPosW = 0;

                // Channel 0 means no channel. For a nonzero channel, the anemometer coordinates
                // come from WindmeterData's per-channel arrays, indexed by that channel number.
                if (stack.get(ModDataComponents.MONITOR_CHANNEL) != null) {
                    if (stack.get(ModDataComponents.MONITOR_CHANNEL) != 0 && server != null) {
                        channel = stack.get(ModDataComponents.MONITOR_CHANNEL);
                        WindmeterData data = WindmeterData.requestData(server);
                        xPosW = data.posArrayX.get(channel);
                        yPosW = data.posArrayY.get(channel);
                        zPosW = data.posArrayZ.get(channel);
                    }
                }
                // Recomputed each second for the ticking stack, so this overrides the status
                // written from the payload above. For example, channel 3 with stored coordinates
                // (120, 64, -40) gives status 1, while channel 3 with (0, 0, 0), or channel 0,
                // gives 0.
                if ((xPosW == 0 && yPosW == 0 && zPosW == 0) || channel ==0) {
                    stack.set(ModDataComponents.ANEMOMETER_STATUS, 0);
                } else {
                    stack.set(ModDataComponents.ANEMOMETER_STATUS, 1);
                }
            }

            // Runs every server tick for any stack with a position, held or not; status 1 selects
            // the anemometer branch, and anything else selects the probe branch.
            if (stack.get(ModDataComponents.PROBE_POSITION) != null) {
                BlockPos tempPos = stack.get(ModDataComponents.PROBE_POSITION);

                int anemometerStatus = 0;
                if (stack.get(ModDataComponents.ANEMOMETER_STATUS) != null) {
                    anemometerStatus = stack.get(ModDataComponents.ANEMOMETER_STATUS);
                }
                double windspeed = 0.0;



                // Readings are only taken in the overworld; in any other dimension both statuses
                // are cleared, so no source is shown as active.
                if (Objects.requireNonNull(level).dimension() == Level.OVERWORLD) {
                    if (anemometerStatus != 1) {
                        // The probe block entity is only polled every 10 ticks, so PROBE_STATUS
                        // can lag a change in the probe by up to that many ticks.
                        if (level.getGameTime() % 10L == 0L) {
                            BlockEntity blockEntity = level.getBlockEntity(tempPos);
                            if (blockEntity instanceof ProbeBlockEntity probeBlockEntity) {

                                // The probe counts as transmitting only while its elapsed time is
                                // under recordingTime and its placement is valid. Example:
                                // probeTime 100, current_time 250 and recordingTime 200 give 150 <
                                // 200, so the status becomes 1.
                                if (!((probeBlockEntity.current_time - probeBlockEntity.probeTime <
                                        probeBlockEntity.recordingTime) && (probeBlockEntity.IsValidPlacement))) {
                                    stack.set(ModDataComponents.PROBE_STATUS, 0);
                                } else { //respect transmission timer
                                    stack.set(ModDataComponents.PROBE_STATUS, 1); //1 is transmitting
                                    windspeed = probeBlockEntity.WindSpeed;
                                    if(!(Double.isNaN(windspeed))) {
                                        // MAX_WS starts at 0 when absent and then rises only when
                                        // the probe's own WindMax exceeds it; the cast truncates,
                                        // so 47.8 is stored as 47.
                                        if (stack.get(ModDataComponents.MAX_WS) == null) {
                                            stack.set(ModDataComponents.MAX_WS, 0);
                                        }
                                        if (stack.get(ModDataComponents.MAX_WS) != null && probeBlockEntity.WindMax > stack.get(ModDataComponents.MAX_WS)) {
                                            stack.set(ModDataComponents.MAX_WS, (int)probeBlockEntity.WindMax);
                                        }
                                    }
                                }

                            }else { //if no BE = invalid position
                                stack.set(ModDataComponents.PROBE_STATUS, 0);
                            }
                        }
                    } else { //if recording from anemometer
                        windspeed = 0.0;
                        // The anemometer branch samples the wind vector at the bound position and
                        // uses its magnitude; unlike the probe branch, it is not limited to every
                        // 10 ticks.
                        windspeed = AirData.getWind1(tempPos, level).length();
                        if(!(Double.isNaN(windspeed))) {
                            if (stack.get(ModDataComponents.MAX_WS) == null) {
                                stack.set(ModDataComponents.MAX_WS, 0);
                            }
                            if (stack.get(ModDataComponents.MAX_WS) != null && windspeed > stack.get(ModDataComponents.MAX_WS)) {
                                // The stored maximum is an int, so a magnitude of 63.9 is kept as
                                // 63.
                                stack.set(ModDataComponents.MAX_WS, (int)windspeed);
                            }

                        }
                    }
                } else {//if in other than the overworld
                    stack.set(ModDataComponents.PROBE_STATUS, 0);
                    stack.set(ModDataComponents.ANEMOMETER_STATUS, 0);
                    //data no longer valid
                }
            }
        }
        // Passes the possibly overridden isSelected, so an offhand monitor reaches the superclass
        // as selected.
        super.inventoryTick(stack, level, entity, slotId, isSelected);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        if (stack.get(ModDataComponents.MAX_WS) != null) {
            String text_color_wmax = "";
            String wsunits = "";
            // The stored maximum is treated as miles per hour, which is why the default case
            // prints it unchanged.
            double windmax = stack.get(ModDataComponents.MAX_WS);
            double WindMaxToWrite = 0;

            // Fetched from config
            switch (WindmeterClientConfig.windUnits) {
                case KMH:                       //convert to kph if set to kmh
                    wsunits = "km/h";
                    WindMaxToWrite = (windmax) * 1.609d;
                    break;
                case MPS:                       //convert to m/s if set to mps
                    wsunits = "m/s";
                    WindMaxToWrite = (windmax) * 0.44704d; //conversion to m/s
                    break;
                case BEAUFORT:                  //make beaufort
                    double BFconversion = 0.836d;
                    wsunits = "bft";
                    // Inverts v = 0.836 * B^(3/2), with v in m/s. Example: 100 mph gives 44.704
                    // m/s; divided by 0.836 that is about 53.5, and raised to 2/3 it is about
                    // 14.2, printed as 14 bft.
                    WindMaxToWrite = Math.pow(((windmax) * 0.44704d / BFconversion), (2d / 3d));
                    break;
                case KTS:                       //convert to knots
                    wsunits = "kts";
                    WindMaxToWrite = (windmax) * 0.868976d;
                    break;
                default:
                    wsunits = "mph";            //default
                    WindMaxToWrite = windmax;
                    break;
            }

            // Colour bands are chosen from the unconverted mph value, so the same wind keeps the
            // same colour whatever unit is configured; each band includes its lower bound and
            // excludes its upper one.
            if (windmax < 32) text_color_wmax = "§9";
            if (windmax >= 32 && windmax < 60) text_color_wmax = "§b";
            if (windmax >= 60 && windmax < 80) text_color_wmax = "§2";
            if (windmax >= 80 && windmax < 120) text_color_wmax = "§a";
            if (windmax >= 120 && windmax < 150) text_color_wmax = "§e";
            if (windmax >= 150 && windmax < 180) text_color_wmax = "§6";
            if (windmax >= 180 && windmax < 210) text_color_wmax = "§c";
            if (windmax >= 210 && windmax < 255) text_color_wmax = "§d";
            if (windmax >= 255) text_color_wmax = "§5";

            // The formatting code is spliced into the format string itself, and %.0f rounds the
            // value, so 160.9 km/h shows as 161.
            tooltipComponents.add(Component.literal(String.format("max wind speed: " + text_color_wmax +"%.0f %s", WindMaxToWrite, wsunits)));
            tooltipComponents.add(Component.literal("Crouch+right click to reset"));

        }

        if (stack.get(ModDataComponents.PROBE_POSITION) != null) {
            int status = 0;
            if (stack.get(ModDataComponents.ANEMOMETER_STATUS) != null) {
                status = stack.get(ModDataComponents.ANEMOMETER_STATUS);
            } else status = 0;

            // Status 1 shows the channel; any other value, including a missing status, shows the
            // probe coordinates.
            if (status != 1) {
                tooltipComponents.add(Component.literal(String.format("Reading from probe at " +
                                "x = %d, y = %d, z = %d: "
                        , stack.get(ModDataComponents.PROBE_POSITION).getX()
                        , stack.get(ModDataComponents.PROBE_POSITION).getY()
                        , stack.get(ModDataComponents.PROBE_POSITION).getZ())));
            } else if (status == 1) {
                tooltipComponents.add(Component.literal(String.format("Reading from channel %d"
                        , stack.get(ModDataComponents.MONITOR_CHANNEL))));
            }
        }
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);    }

    @Override
    public InteractionResult useOn(UseOnContext context) {

        Level level = context.getLevel();

        if (context.getPlayer() != null) {
            // Crouching on a block only resets the maximum, and only on the server; the binding
            // and menu branches below require not crouching.
            if (context.getPlayer().isShiftKeyDown() && !level.isClientSide()) {
                if (context.getItemInHand().is(ModItems.PROBE_MONITOR)) {    //reset max speed when crouch + right click
                    context.getItemInHand().set(ModDataComponents.MAX_WS, 0);
                }
            }

            if (!context.getPlayer().isShiftKeyDown()) {
                BlockEntity blockEntity = level.getBlockEntity(context.getClickedPos());
                // Clicking a transmitting probe binds to it on both client and server. The channel
                // is zeroed, so the next once-a-second refresh keeps ANEMOMETER_STATUS at 0 and
                // the probe branch is read.
                if (blockEntity instanceof ProbeBlockEntity probeBlockEntity) {
                    if ((probeBlockEntity.current_time - probeBlockEntity.probeTime
                            < (probeBlockEntity.recordingTime)) && (probeBlockEntity.IsValidPlacement)) {
                        //reading from probe only if not recording from anemometer

                        context.getItemInHand().set(ModDataComponents.PROBE_POSITION, context.getClickedPos());
                        context.getItemInHand().set(ModDataComponents.ANEMOMETER_STATUS, 0);
                        context.getItemInHand().set(ModDataComponents.MONITOR_CHANNEL, 0);

                    } else {//if the probe is not recording
                        // Passing true shows the message in the action bar above the hotbar
                        // instead of in chat.
                        context.getPlayer().displayClientMessage(Component.translatable("Probe no longer transmitting"), true);
                    }

                } else { //if it's not probe on interaction
                    // Clicking any other block opens the channel setup menu, but only on the
                    // server and only when the monitor is in the main hand.
                    if (!level.isClientSide) {
                        Player player = context.getPlayer();
                        if (!player.isShiftKeyDown()) {
                            if (player.getMainHandItem().is(ModItems.PROBE_MONITOR)) {
                                ((ServerPlayer) player).openMenu(new SimpleMenuProvider(this,
                                        Component.literal("Anemometer monitor")));
                            }
                        }
                    }
                }
            }
        }
        // SUCCESS is returned for every block click, including crouch resets and refused probes,
        // so use is not also invoked for that same click.
        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Component values change nearly every tick, so comparing only the item type keeps those
        // updates from replaying the equip animation.
        return oldStack.getItem() != newStack.getItem();
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {

        // Right-clicking air with the monitor in the main hand, without crouching, opens the menu
        // and returns at once, so the reset below is not reached.
        if (!level.isClientSide && !player.isShiftKeyDown() && usedHand.equals(InteractionHand.MAIN_HAND)) {
            {
                ((ServerPlayer) player).openMenu(new SimpleMenuProvider(this,
                        Component.literal("Anemometer monitor")));
                return InteractionResultHolder.pass(player.getItemInHand(usedHand));

            }

        }
        // Crouching resets the maximum from either hand; an offhand use without crouching does
        // nothing.
        if (player != null) {
            if (player.isShiftKeyDown() && !level.isClientSide()) {
                player.getItemInHand(usedHand).set(ModDataComponents.MAX_WS, 0);
            }
        }

        return InteractionResultHolder.pass(player.getItemInHand(usedHand));
    }

    /**
     * Reads the main-hand stack only, so an offhand monitor reports 0 here; the other accessors
     * below follow the same rule, with 0 or the origin as defaults.
     */
    public int anemometerStatus(Player player) {
        int status = 0;
        if (player.getMainHandItem().get(ModDataComponents.ANEMOMETER_STATUS) != null) {
            status = player.getMainHandItem().get(ModDataComponents.ANEMOMETER_STATUS);
        }
        return status;
    }

    public int probeStatus(Player player) {
        int status = 0;
        if (player.getMainHandItem().get(ModDataComponents.PROBE_STATUS) != null) {
            status = player.getMainHandItem().get(ModDataComponents.PROBE_STATUS);
        }
        return status;
    }

    /**
     * Returns the origin when no position is stored, matching the "unbound" value used in
     * inventoryTick.
     */
    public BlockPos getPosition(Player player) {
        int x = 0;
        int y = 0;
        int z = 0;
        BlockPos pos = new BlockPos(x, y, z);
        if (player.getMainHandItem().get(ModDataComponents.PROBE_POSITION) != null) {
            pos = player.getMainHandItem().get(ModDataComponents.PROBE_POSITION);
        }
        return pos;
    }

    public int getChannel(Player player) {
        int channel = 0;
        if (player.getMainHandItem().get(ModDataComponents.MONITOR_CHANNEL) != null) {
            channel = player.getMainHandItem().get(ModDataComponents.MONITOR_CHANNEL);
        }
        return channel;
    }


    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // The menu is given this item instance, not a stack; the accessors above are what read a
        // player's main-hand stack values.
        return new AnemometerMonitorMenu(containerId, inventory, this);
    }

    @Override
    public Component getDisplayName() {
        // Used as the title only when this class itself is the provider; the openMenu calls above
        // wrap it in a SimpleMenuProvider titled "Anemometer monitor".
        return Component.literal("Wind meter channel setup");
    }
}
