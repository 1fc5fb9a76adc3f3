/*
 * Keeps a wind display that shows the speed, direction and peak speed reported for an anemometer
 * chosen by channel number, and can drive a redstone signal. Each tick first applies pending
 * channel requests: the server reads them from the server payload handler's shared array, and the
 * client reads them from the client handler's array. The tick then reads the wind at the
 * anemometer's position, refreshes that position periodically, tracks the peak and switches
 * redstone with a dead band. On the client, every 10 ticks, it also converts speeds to display
 * units and picks text colours. Channel, threshold, peak and anemometer position go through
 * saveAdditional both to disk and to clients.
 */
package net.fendemex.windmeter.block.entity;

import java.util.Objects;

import javax.annotation.Nullable;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.block.custom.WindDisplayBlock;
import net.fendemex.windmeter.network.ChannelDataDisp;
import net.fendemex.windmeter.network.ClientPayloadHandlerDisp;
import net.fendemex.windmeter.network.ServerPayloadHandlerDisp;
import net.fendemex.windmeter.screen.custon.WindDisplayMenu;
import net.fendemex.windmeter.util.WindMeterUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;

public class WindDisplayBlockEntity extends BlockEntity implements MenuProvider{
    int[] posArray = new int[]{0, 0, 0};
    private int ticks = 0;
    private long prevGameTime;
    /**
     * The block's own coordinates, compared with coordinates in a channel request so that only the
     * display the request names accepts it.
     */
    int xPos = 0;
    int yPos = 0;
    int zPos = 0;
    /**
     * Position of the anemometer on the current channel; when all three are zero, getWindSpeed
     * treats the display as having no source.
     */
    int xPosW = 0;
    int yPosW = 0;
    int zPosW = 0;
    public String units = "";
    /**
     * True while this entity has switched POWERED on. It is saved, so the dead band in tick
     * carries on after a reload.
     */
    private boolean redstoneOut = false;
    /**
     * Zero means no channel; any other value indexes the WindmeterData position lists.
     */
    public int channel = 0;
    /**
     * Redstone threshold in raw wind-speed units; zero or less turns the output off.
     */
    public int redstoneWS = 0;
    public float smoothAngle = 0;
    public float prevSmoothAngle = 0;
    /**
     * Wind direction in whole degrees from 0 to 359, set by getWindSpeed.
     */
    public float winddir = 0;
    public float angleDiff = 0;
    /**
     * Taken once at construction and may be null, which the constructor and requestData callers
     * receive as is.
     */
    private final MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
    public String world_name;

    /**
     * Smoothed needle angle, moved on the client each tick. The ToOutput fields hold the converted
     * copies that are refreshed every 10 ticks.
     */
    public float vaneAngle = 0f;
    public double WindSpeed = 0.0;
    public float vaneAngleToOutput = 0f;
    public double WindSpeedToOutput = 0.0;
    public double WindMax = 0.0;
    public double WindMaxToOutput = 0.0;
    public int name_display = 1;
    public int text_color_ws = WindmeterClientConfig.screenColor;
    public int text_color_wmax = WindmeterClientConfig.screenColor;

    public WindDisplayBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.WIND_DISPLAY_BE.get(), pos, blockState);
        this.xPos = pos.getX();
        this.yPos = pos.getY();
        this.zPos = pos.getZ();
        // name_display is still 1 here, because field initialisers run before the constructor
        // body. Any missing server or level name falls back to the fixed label.
        if (server  != null && name_display ==1) {
            if (server.getWorldData().getLevelName() != null) {
                world_name = server.getWorldData().getLevelName();
            } else {
                world_name = "PM WEATHER";}
        } else {
            world_name = "PM WEATHER";
        }
        if(world_name == null) world_name = "PM WEATHER";
    }

    /**
     * The coordinates are ignored; the channel is simply reset to zero.
     */
    public void ClearChannel(int x, int y, int z){
        this.channel = 0;}

    public int getChannel(){return this.channel;}
    public int getRedstoneWS(){return this.redstoneWS;}

    /**
     * Each value gets its own band, and the bands are half-open. For example, a speed of 95 falls
     * in [80,120) while a peak of 130 falls in [120,150). A NaN value matches no band and keeps
     * its previous colour.
     */
    void changetextColor(double windspeed, double windmax){
        if (WindmeterClientConfig.dynamicTextColor) {
            if (windspeed < 32) { text_color_ws = 0x2761F5;} //<32
            if (windmax < 32) {text_color_wmax = 0x2761F5;} //<32
            if (windspeed >= 32 && windspeed< 60) { text_color_ws = 0x27C2F5;} //32
            if (windmax >= 32 && windmax< 60) {text_color_wmax = 0x27C2F5;} //32
            if (windspeed >= 60 && windspeed< 80) { text_color_ws = 0x27F531;} //60
            if (windmax >= 60 && windmax< 80) {text_color_wmax = 0x27F531;} //60
            if(windspeed >= 80 && windspeed< 120) {text_color_ws = 0x98DE1F;}
            if(windmax >= 80 && windmax< 120) {text_color_wmax = 0x98DE1F;}
            if(windspeed >= 120 && windspeed< 150) {text_color_ws = 0xF5F227;}
            if(windmax >= 120 && windmax< 150) {text_color_wmax = 0xF5F227;}
            if(windspeed >= 150 && windspeed< 180) {text_color_ws = 0xF5A627;}
            if(windmax >= 150 && windmax< 180) {text_color_wmax = 0xF5A627;}
            if(windspeed >= 180 && windspeed< 210) {text_color_ws = 0xF52727;}
            if(windmax >= 180 && windmax< 210) {text_color_wmax = 0xF52727;}
            if(windspeed >= 210 && windspeed< 255) {text_color_ws = 0xF527DA;}
            if(windmax >= 210 && windmax< 255) {text_color_wmax = 0xF527DA;}
            if(windspeed >= 255) {text_color_ws = 0x811FDE;}
            if(windmax >= 255) {text_color_wmax = 0x811FDE;}
            } else {
                if(this.text_color_ws != WindmeterClientConfig.screenColor){
                    this.text_color_ws = WindmeterClientConfig.screenColor; // set default
                    this.text_color_wmax = WindmeterClientConfig.screenColor; // set default
                }
            }
    }

    void getWindSpeed(Level worldLevel, BlockPos pos) {
        BlockPos windPos = new BlockPos(xPosW, yPosW, zPosW);
        Vec3 wind = new Vec3(xPosW, yPosW, zPosW);
        BlockEntity be = worldLevel.getBlockEntity(windPos);
        // A reading is taken only with a channel set, a non-zero anemometer position and the level
        // in the overworld. Otherwise the else branch stores -1 as the "no reading" marker.
        if (this.channel != 0 && (xPosW != 0 || yPosW != 0 || zPosW !=0 ) && Objects.requireNonNull(this.level).dimension() == Level.OVERWORLD){
            wind = AirData.getWind1(windPos, this.level);
            // Direction comes from atan2(-x, z), with floorMod keeping it in 0..359. For example,
            // wind (1,0,0) gives atan2(-1,0) = -90, which becomes 270.
            winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
            // The speed is the full vector length, so the vertical component counts too.
            double windspeed = wind.length();
            this.WindSpeed = windspeed;
            if (this.level.isClientSide){
                angleDiff = (winddir - vaneAngle);
                // large jump: snap straight to the wind direction
                if(angleDiff > 360){
                    vaneAngle = winddir;
                    if(channel > 100) this.channel = 0;
                }
                if(angleDiff < -360){vaneAngle = winddir;}
                // Jitter scale grows with speed: at 0 it is 0, and at 100 it is 10000/30000,
                // giving about ±7.5 degrees of random wobble.
                double windSpeedFactor = Math.pow(windspeed, 2)/(Math.pow(windspeed, 2)+20000);
                // Share of the gap closed per tick: 100/2000 = 0.05 in calm air, rising to
                // 10100/12000 ≈ 0.84 at speed 100, so the vane is sluggish in light wind and quick
                // in strong wind.
                double windSpeedFactor2 = (Math.pow(windspeed, 2)+100)/(Math.pow(windspeed, 2)+2000);
                if(!Double.isNaN(windSpeedFactor2)){
                if (Math.abs(angleDiff) > 0) {
                    double angleDiff2;
                    // The vane turns the short way round. With the vane at 10 and the wind at 350,
                    // the difference is 340, so it turns back by 20 times the factor rather than
                    // forward by 340.
                    if (angleDiff > 180) {
                        angleDiff2 = 360 - angleDiff;
                        vaneAngle = vaneAngle - (float)(windSpeedFactor2 * angleDiff2 + ((Math.random()-0.5) * (windSpeedFactor* 45)));
                    } else {
                        if (angleDiff < -180) {
                            angleDiff2 = 360 + angleDiff;
                            vaneAngle = vaneAngle + (float) (windSpeedFactor2 * angleDiff2 + ((Math.random() - 0.5) * (windSpeedFactor * 45)));
                        } else {
                            vaneAngle = vaneAngle + (float) (angleDiff * windSpeedFactor2 + ((Math.random() - 0.5) * (windSpeedFactor * 45)));
                        }
                    }

                    // Wraps the angle back into 0..360. Adding 0.5 before dividing means 359.7
                    // gives divider 1 and becomes -0.3, which the next check then lifts to 359.7.
                    if (vaneAngle >= 360) {
                        int divider = (int) ((vaneAngle + 0.5 )/360);
                        vaneAngle = vaneAngle - (divider * 360);
                    }
                    if (vaneAngle < 0) {
                        vaneAngle = 360 + vaneAngle;
                    }}
                }
            }
        } else {
            WindSpeed = -1;
            vaneAngle = 0.0f;
        }
    }

    public void randomSearchForAnemometers() { // periodically refreshes the position of the anemometer on the current channel
        // Fires on every 40th game tick, or when game time is exactly 20 past prevGameTime. It
        // runs only while a channel is set or there is no reading.
        if ( (this.level.getGameTime()-this.prevGameTime == 20 || this.level.getGameTime()%(40) == 0) && (this.channel !=0 || WindSpeed == -1)) {
            if (!level.isClientSide()) {
                WindmeterData data = WindmeterData.requestData(server);
                // The bounds check keeps a channel beyond the stored lists from causing an index
                // error, leaving the old position in place.
                if (isChannelInRange(data, this.channel)) {
                    this.xPosW = data.posArrayX.get(this.channel);
                    this.yPosW = data.posArrayY.get(this.channel);
                    this.zPosW = data.posArrayZ.get(this.channel);
                    this.setChanged();
                    this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
                }}
            // The client takes the position from WindMeterUtils rather than from WindmeterData.
            if (level.isClientSide()){
                this.xPosW = WindMeterUtils.getWMPosX(this.channel);
                this.yPosW = WindMeterUtils.getWMPosY(this.channel);
                this.zPosW = WindMeterUtils.getWMPosZ(this.channel);
           }
        }
    }

    public void GetChannelFromClient() {
        // Runs on the server every 10 ticks, and only while the shared request differs from this
        // entity's channel or threshold, or there is no reading. Array slots are 0 channel, 1 to 3
        // target x, y, z, and 4 threshold.
        if (!level.isClientSide() && level.getGameTime() % (10) == 0 && (ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[0] != this.channel || WindSpeed == -1 || ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[4] != redstoneWS)) {
            BlockPos checkPos = new BlockPos(this.xPos, this.yPos, this.zPos);
            BlockEntity be = level.getBlockEntity(checkPos);
            // Confirms that the block at this position still holds a display entity before a
            // request is applied.
            if (be instanceof WindDisplayBlockEntity blockEntity) {
                if (ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[1] == this.xPos && ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[2] == this.yPos && ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[3] == this.zPos) {
                    int requestedChannel = ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[0];
                    WindmeterData data = WindmeterData.requestData(server);
                    // An out-of-range channel leaves everything unchanged, so the request still
                    // differs next time and is checked again every 10 ticks.
                    if (isChannelInRange(data, requestedChannel)) {
                        this.channel = requestedChannel;
                        this.redstoneWS = ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[4];
                        this.xPosW = data.posArrayX.get(this.channel);
                        this.yPosW = data.posArrayY.get(this.channel);
                        this.zPosW = data.posArrayZ.get(this.channel);
                        // All players are told of the new channel so that each client's
                        // SendChannelToClient can apply it to its copy of this display.
                        PacketDistributor.sendToAllPlayers(new ChannelDataDisp(this.channel, this.xPos, this.yPos, this.zPos, this.redstoneWS));
                        WindMeterUtils.ClearPayloads();
                        this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }
    }

    /**
     * Checks all three lists because each is indexed separately. For example, with lists of size
     * 5, channel 5 is rejected, and a negative channel is always rejected.
     */
    private static boolean isChannelInRange(WindmeterData data, int channel) {
        return channel >= 0
                && channel < data.posArrayX.size()
                && channel < data.posArrayY.size()
                && channel < data.posArrayZ.size();
    }

    public void SendChannelToClient() {
        // The client-side counterpart of GetChannelFromClient. It runs every 40 ticks, matches on
        // the same coordinates and takes positions from WindMeterUtils without a range check.
        if (level.isClientSide() && level.getGameTime() % (40) == 0 && (ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[0] != this.channel || WindSpeed == -1 || ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[4] != redstoneWS)) {
            BlockPos checkPos = new BlockPos(this.xPos, this.yPos, this.zPos);
            BlockEntity be = level.getBlockEntity(checkPos);
            if (be instanceof WindDisplayBlockEntity blockEntity) {
                if (ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[1] == this.xPos && ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[2] == this.yPos && ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[3] == this.zPos) {
                    this.channel = ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[0];
                    this.redstoneWS = ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[4];
                    this.xPosW = WindMeterUtils.getWMPosX(this.channel);
                    this.yPosW = WindMeterUtils.getWMPosY(this.channel);
                    this.zPosW = WindMeterUtils.getWMPosZ(this.channel);
                    this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }


    public void tick(Level worldLevel, BlockPos blockPos, BlockState blockState){
        // The order matters: channel updates come first, then the wind reading, then the position
        // refresh, so a refreshed position takes effect on the next tick.
        if (this.level == null) return;
        GetChannelFromClient();
        SendChannelToClient();
        getWindSpeed(worldLevel, blockPos);
        randomSearchForAnemometers();
        double windspeed = this.WindSpeed;
        // Rounded comparison: a peak of 12.4 against a speed of 12.6 gives 12 < 13, so the peak
        // updates. The -1 marker rounds to 0 and can never raise the peak.
        if( (int) (WindMax+0.5) < (int) (windspeed+0.5) ) { // compare rounded values
            this.WindMax = windspeed;
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
            this.setChanged();
        }

        if (this.level.getGameTime() % 10 == 0) {
            if (this.redstoneWS > 0) {
                // Dead band of 2 units: with a threshold of 40, the output switches on above 40
                // and off only below 38, so a speed hovering at the threshold does not flicker.
                // pull does the actual switch by cycling POWERED.
                if (this.WindSpeed > this.redstoneWS && !this.redstoneOut && !blockState.getValue(WindDisplayBlock.POWERED)) {
                    blockState.setValue(WindDisplayBlock.POWERED, true);
                    this.pull(blockState, this.level, blockPos, null);
                    this.redstoneOut = true;
                } else {
                    if (this.WindSpeed < this.redstoneWS - 2 && this.redstoneOut && blockState.getValue(WindDisplayBlock.POWERED)) {
                        blockState.setValue(WindDisplayBlock.POWERED, false);
                        this.redstoneOut = false;
                        this.pull(blockState, this.level, blockPos, null);
                    }
                }
            } else {
                // With the threshold cleared, an output that is still on is switched off once.
                if (this.redstoneOut) {
                    blockState.setValue(WindDisplayBlock.POWERED, false);
                    this.redstoneOut = false;
                    this.pull(blockState, this.level, blockPos, null);
                }
            }
            if (this.level.isClientSide) {
                double WindMax = this.WindMax;
                double WindSpeed;
                // Stored speeds are treated as mph and converted only for display. In the default
                // case WindMax is left unconverted.
                switch (WindmeterClientConfig.windUnits) {
                    case KMH:
                        units = "kmh";
                        WindMax = 1.609 * WindMax;
                        WindSpeed = 1.609 * this.WindSpeed;
                        break;
                    case MPS:
                        units = "m/s";
                        WindMax = 0.44704 * WindMax;
                        WindSpeed = 0.44704 * this.WindSpeed;
                        break;
                    case BEAUFORT:
                        units = "bft";
                        // Beaufort inverts v = 0.836·B^(3/2) with v in m/s. For example, 20 mph is
                        // 8.94 m/s, which divided by 0.836 is 10.7, and 10.7^(2/3) ≈ 4.86 bft. A
                        // -1 marker gives NaN here.
                        WindMax = Math.pow(0.44704 * WindMax / 0.836, 2 / 3.0);
                        WindSpeed = Math.pow(0.44704 * this.WindSpeed/ 0.836, 2 / 3.0);
                        break;
                    case KTS:
                        units = "kts";
                        WindMax = 0.868976 * WindMax ;
                        WindSpeed = 0.868976 * this.WindSpeed ;
                        break;
                    default:
                        units = "mph";
                        WindSpeed = this.WindSpeed ;
                }
                this.vaneAngleToOutput = vaneAngle;
                this.WindMaxToOutput = WindMax;
                this.WindSpeedToOutput = WindSpeed;
                // Colours are chosen from the raw stored values, so the bands do not change with
                // the selected unit.
                changetextColor(this.WindSpeed, this.WindMax);
            }
        }

    }

    /**
     * Returns the raw speed, or -1 when there is no reading.
     */
    public double OutputWind(){
        return this.WindSpeed;
    }

    public float OutputDir(){
        return this.vaneAngle;
    }

    /**
     * Always returns 0 and marks the entity dirty so that the cleared peak is saved.
     */
    public int ResetWindMax(){
        this.WindMax = 0;
        this.setChanged();
        return (int) this.WindMax;
    }

    /**
     * Cycles POWERED, writes the block with UPDATE_ALL and notifies neighbours of all six adjacent
     * positions so that redstone around the block re-evaluates. It then emits an activate or
     * deactivate game event that matches the new state.
     */
    public void pull(BlockState state, Level level, BlockPos pos, @Nullable Player player) {
        state = state.cycle(WindDisplayBlock.POWERED);
        level.setBlock(pos, state, Block.UPDATE_ALL);
        Block block = state.getBlock();
        Direction direction = state.getValue(WindDisplayBlock.FACING);
        pos.relative(direction.getOpposite());

        for (Direction dir : Direction.values()) {
            level.updateNeighborsAt(pos.relative(dir), block);
        }

        level.gameEvent(player, state.getValue(WindDisplayBlock.POWERED) ? GameEvent.BLOCK_ACTIVATE : GameEvent.BLOCK_DEACTIVATE, pos);
    }

    /**
     * Reuses saveAdditional, so clients receive the same fields as the saved data.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    /**
     * Also reads posArray, which loadAdditional does not restore.
     */
    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        this.zPosW = tag.getInt("zPosW");
        this.yPosW = tag.getInt("yPosW");
        this.xPosW = tag.getInt("xPosW");
        this.posArray = tag.getIntArray("posArray");
        this.WindMax = tag.getDouble("WindMax");
        this.channel = tag.getInt("channel");
        this.redstoneWS = tag.getInt("redstoneWS");
        this.redstoneOut = tag.getBoolean("redstoneOut");
        super.handleUpdateTag(tag, registries);
    }

    /**
     * These keys must match the ones read by loadAdditional and handleUpdateTag.
     */
    @Override
    public void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("xPosW", this.xPosW);
        tag.putInt("yPosW", this.yPosW);
        tag.putInt("zPosW", this.zPosW);
        tag.putIntArray("posArray", this.posArray);
        tag.putDouble("WindMax", this.WindMax);
        tag.putInt("channel", this.channel);
        tag.putInt("redstoneWS", this.redstoneWS);
        tag.putBoolean("redstoneOut", this.redstoneOut);
        super.saveAdditional(tag, registries);
    }

    @Override
    public void loadAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider registries) {
        super.loadAdditional(tag, registries);
        this.zPosW = tag.getInt("zPosW");
        this.yPosW = tag.getInt("yPosW");
        this.xPosW = tag.getInt("xPosW");
        this.WindMax = tag.getDouble("WindMax");
        this.channel= tag.getInt("channel");
        this.redstoneWS= tag.getInt("redstoneWS");
        this.redstoneOut= tag.getBoolean("redstoneOut");
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Wind display channel setup");
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new WindDisplayMenu(containerId, inventory, this);
    }
}
