/*
 * Samples the wind at a remote measuring position chosen by a channel number, and keeps rolling
 * logs of average speed, gust and prevailing direction for display and redstone output. Each tick,
 * channel and threshold settings are taken from shared payload arrays, then the wind vector is
 * read and the measuring position is refreshed. Every 10 ticks one sample goes into a 10-slot
 * buffer, and every tenth sample is folded into 120-entry histories. The client also smooths a
 * vane angle and converts speeds into the configured unit for rendering. The server and client
 * stay in step through NBT update tags, block updates and a broadcast channel packet.
 */
package net.fendemex.windmeter.block.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.block.custom.WindLoggerBlock;
import net.fendemex.windmeter.network.ChannelDataDisp;
import net.fendemex.windmeter.network.ClientPayloadHandlerDisp;
import net.fendemex.windmeter.network.ServerPayloadHandlerDisp;
import net.fendemex.windmeter.screen.custon.WindLoggerMenu;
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

public class WindLoggerBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Length of each long-term history list; with one entry per 100 ticks, a full list covers
     * 12000 ticks.
     */
    public final int MAX_INPUTS = 120;
    /**
     * Samples gathered (one every 10 ticks) before they are summarised into the long histories.
     */
    public final int MAX_INPUTS_TEMP = 10;

    /**
     * Rolling history of rounded average speeds. The oldest entry is at index 0 and the newest is
     * appended at the end.
     */
    public List<Integer> windLogArray = new ArrayList<>(Collections.nCopies(MAX_INPUTS, 0));
    public List<Integer> windDirLogArray = new ArrayList<>(Collections.nCopies(MAX_INPUTS, 0));
    /**
     * Rolling history of per-window maximum samples; CurrentWindMax is recomputed from its largest
     * element.
     */
    public List<Integer> windGustLogArray = new ArrayList<>(Collections.nCopies(MAX_INPUTS, 0));

    /**
     * Circular buffer of rounded speed samples, written at temporaryIterator. Old values are
     * overwritten, not cleared, so each summary reads the last 10 samples.
     */
    public List<Integer> windTemporaryLogArray = new ArrayList<>(Collections.nCopies(MAX_INPUTS_TEMP, 0));
    /**
     * Hit counts for 16 compass sectors of 22.5 degrees each, with index 0 centred on north/0
     * degrees. They are summed over one sampling window.
     */
    public List<Integer> windDirTemporaryLogArray = new ArrayList<>(Collections.nCopies(16, 0));
    public double conversionFactor1 = 1;
    public double conversionFactor2 = 1;
    public double conversionFactor3 = 1;
    /**
     * Next write index into windTemporaryLogArray; it wraps to 0 after MAX_INPUTS_TEMP - 1.
     */
    int temporaryIterator = 0;
    int[] posArray = {0, 0, 0};

    private int ticks = 0;
    private long prevGameTime;
    /**
     * This logger's own block coordinates, copied from the constructor position and compared
     * against payload coordinates.
     */
    int xPos = 0;
    int yPos = 0;
    int zPos = 0;
    /**
     * Coordinates of the measuring point for the current channel. All three being zero is treated
     * as no position known.
     */
    int xPosW = 0;
    int yPosW = 0;
    int zPosW = 0;
    /**
     * Unit label for the display, set on the client from the configured unit each 10-tick pass.
     */
    public String units = "";
    /**
     * Remembers whether this entity last switched the POWERED property on, so the on/off steps in
     * tick fire once per crossing.
     */
    private boolean redstoneOut = false;

    public int channel = 0;
    /**
     * Speed threshold for redstone output; zero or below turns the output off.
     */
    public int redstoneWS = 0;
    public float smoothAngle = 0;
    public float prevSmoothAngle = 0;
    public boolean canRender = false;
    public float winddir = 0;
    public float angleDiff = 0;
    private final MinecraftServer server;
    public String world_name;
    public float vaneAngle = 0;
    public double WindSpeed = 0;

    public int WindGust = 0;
    public float vaneAngleToOutput = 0;
    public double WindSpeedToOutput = 0;
    public double WindMax = 0;
    /**
     * Largest gust in the history, kept positive (falls back to 10) so display scaling has a
     * non-zero maximum.
     */
    public double CurrentWindMax = 10;
    public double CurrentWindMaxToOutput = 10;
    public double WindMaxToOutput = 0;
    public int name_display = 1; // 1 - world name, 0 - default "PM Weather"

    public int text_color_ws = WindmeterClientConfig.screenColor;
    public int text_color_wmax = WindmeterClientConfig.screenColor;


    /**
     * Reads the world name from the running server. Where no server is reachable, or a name comes
     * back null, "PM WEATHER" is stored, so world_name is never null after construction.
     */
    public WindLoggerBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.WIND_LOGGER_BE.get(), pos, state);
        xPos = pos.getX();
        yPos = pos.getY();
        zPos = pos.getZ();
        this.server = ServerLifecycleHooks.getCurrentServer();
        if(server != null && name_display == 1){
            if(server.getWorldData().getLevelName() != null){
                this.world_name = server.getWorldData().getLevelName();
            }else {
                this.world_name = "PM WEATHER";
            }
        }else{
            this.world_name = "PM WEATHER";
        }
        if (this.world_name == null){
            this.world_name = "PM WEATHER";
        }
    }

    public void ClearChannel(int x, int y, int z){
        channel = 0;
    }

    public int getChannel() {
        return channel;
    }

    public int getRedstoneWS() {
        return redstoneWS;
    }

    /**
     * Called every 10 ticks from tick. Example: ten samples summing 47 give an average of 4.7 and
     * a stored value of (int)5.2 = 5, while the gust is the largest of the ten.
     */
    void assembleArrays() {
        int i;
        // Lists loaded from NBT can have any length, including empty when a key is missing, so any
        // list of the wrong size is rebuilt as zeros before indexing.
        if (windTemporaryLogArray.size() != MAX_INPUTS_TEMP)
            windTemporaryLogArray = new ArrayList<>(Collections.nCopies(MAX_INPUTS_TEMP, 0));
        // Rounds half up by adding 0.5 before truncating; the no-signal value -1 becomes (int)-0.5
        // = 0.
        windTemporaryLogArray.set(temporaryIterator, (int) (WindSpeed + 0.5));


        if (windDirTemporaryLogArray.size() != 16)
            windDirTemporaryLogArray = new ArrayList<>(Collections.nCopies(16, 0));

        if (windDirLogArray.size() != MAX_INPUTS || windLogArray.size() != MAX_INPUTS || windGustLogArray.size() != MAX_INPUTS) {
            windDirLogArray = new ArrayList<>(Collections.nCopies(MAX_INPUTS, 0));
            windGustLogArray = new ArrayList<>(Collections.nCopies(MAX_INPUTS, 0));
            windLogArray = new ArrayList<>(Collections.nCopies(MAX_INPUTS, 0));
        }
        // Maps winddir into one of 16 sectors; 100 degrees, for instance, lands in (79,101] and
        // increments index 4. Sector 0 spans both ends of the circle.
        if (((winddir > 349) && (winddir <= 360)) || ((winddir >= 0) && (winddir <= 11)))
            windDirTemporaryLogArray.set(0, windDirTemporaryLogArray.get(0) + 1);
        else if ((winddir > 11) && (winddir <= 34))
            windDirTemporaryLogArray.set(1, windDirTemporaryLogArray.get(1) + 1);
        else if ((winddir > 34) && (winddir <= 56))
            windDirTemporaryLogArray.set(2, windDirTemporaryLogArray.get(2) + 1);
        else if ((winddir > 56) && (winddir <= 79))
            windDirTemporaryLogArray.set(3, windDirTemporaryLogArray.get(3) + 1);
        else if ((winddir > 79) && (winddir <= 101))
            windDirTemporaryLogArray.set(4, windDirTemporaryLogArray.get(4) + 1);
        else if ((winddir > 101) && (winddir <= 124))
            windDirTemporaryLogArray.set(5, windDirTemporaryLogArray.get(5) + 1);
        else if ((winddir > 124) && (winddir <= 146))
            windDirTemporaryLogArray.set(6, windDirTemporaryLogArray.get(6) + 1);
        else if ((winddir > 146) && (winddir <= 169))
            windDirTemporaryLogArray.set(7, windDirTemporaryLogArray.get(7) + 1);
        else if ((winddir > 169) && (winddir <= 191))
            windDirTemporaryLogArray.set(8, windDirTemporaryLogArray.get(8) + 1);
        else if ((winddir > 191) && (winddir <= 214))
            windDirTemporaryLogArray.set(9, windDirTemporaryLogArray.get(9) + 1);
        else if ((winddir > 214) && (winddir <= 236))
            windDirTemporaryLogArray.set(10, windDirTemporaryLogArray.get(10) + 1);
        else if ((winddir > 236) && (winddir <= 259))
            windDirTemporaryLogArray.set(11, windDirTemporaryLogArray.get(11) + 1);
        else if ((winddir > 259) && (winddir <= 281))
            windDirTemporaryLogArray.set(12, windDirTemporaryLogArray.get(12) + 1);
        else if ((winddir > 281) && (winddir <= 304))
            windDirTemporaryLogArray.set(13, windDirTemporaryLogArray.get(13) + 1);
        else if ((winddir > 304) && (winddir <= 326))
            windDirTemporaryLogArray.set(14, windDirTemporaryLogArray.get(14) + 1);
        else if ((winddir > 326) && (winddir <= 349))
            windDirTemporaryLogArray.set(15, windDirTemporaryLogArray.get(15) + 1);

        temporaryIterator = temporaryIterator + 1;

        // After the tenth sample the window closes: the index wraps and the summary values are
        // pushed into the histories.
        if (temporaryIterator > MAX_INPUTS_TEMP - 1) {
            temporaryIterator = 0;

            CurrentWindMax = Collections.max(windGustLogArray);

            // The histories only advance while a channel is set and a measuring position is known.
            // Otherwise the sector counts keep accumulating into the next window.
            if (!(channel == 0) && (xPosW != 0 || yPosW != 0 || zPosW != 0)) {
                // pick the direction sector hit most often
                int chosenDirection = 0;
                for (i = 0; i < windDirTemporaryLogArray.size(); i++) {
                    // Strict less-than keeps the earlier index on ties, so equal counts favour the
                    // lower sector number.
                    if (windDirTemporaryLogArray.get(chosenDirection) < (windDirTemporaryLogArray.get(i))) {
                        chosenDirection = i;
                    }
                }

                // Drop the oldest entry and append the newest, so each history keeps exactly
                // MAX_INPUTS entries.
                windDirLogArray.removeFirst();
                windDirLogArray.addLast(chosenDirection);

                WindGust = Collections.max(windTemporaryLogArray);
                double average = windTemporaryLogArray.stream().mapToDouble(d -> d).average().orElse(0.0);

                windGustLogArray.removeFirst();
                windGustLogArray.addLast((WindGust));

                // Direction counts restart each window, while the speed buffer is simply
                // overwritten.
                windDirTemporaryLogArray.replaceAll(integer -> 0);

                windLogArray.removeFirst();
                windLogArray.addLast((int) (average + 0.5));

                CurrentWindMax = Collections.max(windGustLogArray);
            }
            // Keep a non-zero maximum
            if (CurrentWindMax <= 0) {
                CurrentWindMax = 10;
            }
            // Pushes the new histories to clients via getUpdateTag and marks the entity for
            // saving.
            level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
            setChanged();
            this.canRender = true;


        }

    }

    /**
     * Chooses display colours from fixed speed bands in the raw units of WindSpeed and WindMax,
     * not the converted ones. Each band's checks are independent, so exactly one band matches any
     * finite value, and -1 falls into the lowest band.
     */
    void changetextColor(double windspeed, double windmax) {
        if (WindmeterClientConfig.dynamicTextColor) {
            if (windspeed < 32){
                this.text_color_ws = 2580981;
            }
            if (windmax < 32){
                this.text_color_wmax = 2580981;
            }

            if (windspeed >= 32 && windspeed < 60) {
                this.text_color_ws = 2605813;
            }
            if (windmax >= 32 && windmax < 60){
                this.text_color_wmax = 2605813;
            }

            if (windspeed >= 60 && windspeed < 80) {
                this.text_color_ws = 2618673;
            }
            if (windmax >= 60 && windmax < 80){
                this.text_color_wmax = 2618673;
            }

            if (windspeed >= 80 && windspeed < 120) {
                this.text_color_ws = 10018335;
            }
            if (windmax >= 80 && windmax < 120){
                this.text_color_wmax = 10018335;
            }

            if (windspeed >= 120 && windspeed < 150) {
                this.text_color_ws = 16118311;
            }
            if (windmax >= 120 && windmax < 150){
                this.text_color_wmax = 16118311;
            }

            if (windspeed >= 150 && windspeed < 180) {
                this.text_color_ws = 16098855;
            }
            if (windmax >= 150 && windmax < 180){
                this.text_color_wmax = 16098855;
            }

            if (windspeed >= 180 && windspeed < 210) {
                this.text_color_ws = 16066343;
            }
            if (windmax >= 180 && windmax < 210){
                this.text_color_wmax = 16066343;
            }

            if (windspeed >= 210 && windspeed < 255) {
                this.text_color_ws = 16066522;
            }
            if (windmax >= 210 && windmax < 255){
                this.text_color_wmax = 16066522;
            }

            if (windspeed >= 255) {
                this.text_color_ws = 8462302;
            }
            if (windmax >= 255){
                this.text_color_wmax = 8462302;
            }
        } else if (this.text_color_ws != WindmeterClientConfig.screenColor) {
            this.text_color_ws = WindmeterClientConfig.screenColor;
            this.text_color_wmax = WindmeterClientConfig.screenColor;
        }

    }


    /**
     * Reads the wind vector at the measuring point only in the overworld, with a channel set and a
     * non-zero position. Otherwise WindSpeed becomes -1, which other methods use to keep retrying
     * the channel and position lookup.
     */
    void getWindSpeed(Level level, BlockPos pos) {
        BlockPos new_pos = new BlockPos(xPosW, yPosW, zPosW);
        if (!(channel == 0) && !(xPosW == 0 && yPosW == 0 && zPosW == 0) && Objects.requireNonNull(this.level).dimension() == Level.OVERWORLD) {
            Vec3 wind = AirData.getWind1(new_pos, this.level);

            // Angle from atan2(-x, z), truncated to whole degrees and wrapped into 0..359.
            // Example: a vector of (-1, 0, 0) gives atan2(1, 0) = 90 degrees, and (0, 0, -1) gives
            // 180.
            winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
            double windspeed = wind.length();
            WindSpeed = windspeed;

            // Vane smoothing runs only on the client, where the animated angle is used.
            if (this.level.isClientSide) {

                this.angleDiff = winddir - this.vaneAngle;

                if (this.angleDiff > 360) {
                    vaneAngle = winddir;
                    if (this.channel > 100){
                        this.channel = 0;
                    }
                }
                if (this.angleDiff < -360) {vaneAngle = winddir;}
                // Both factors grow with speed squared. At speed 0 the vane moves 5% of the gap
                // per tick with no jitter. At speed 100 it moves about 84% of the gap, with random
                // jitter of up to ±7.5 degrees (45 × 1/3 × 0.5).
                double angleFactor = Math.pow(windspeed, 2) / (Math.pow(windspeed, 2) + 20000);
                double angleSmoothFactor = (Math.pow(windspeed, 2) + 100) / (Math.pow(windspeed, 2) + 2000);
                if (!Double.isNaN(angleSmoothFactor)) {
                    if (Math.abs(this.angleDiff) > 0) {
                        // Turns the short way round the circle. Example: vane 350 and wind 10 give
                        // a diff of -340, so the vane moves forward by a share of the 20-degree
                        // gap instead of back by 340.
                        if (this.angleDiff > 180) {
                            double tempAngle = 360 - angleDiff;
                            this.vaneAngle -= (float)(angleSmoothFactor * tempAngle + (Math.random() - 0.5) * angleFactor * 45);
                        } else if (this.angleDiff < -180) {
                            double tempAngle = 360 + angleDiff;
                            this.vaneAngle += (float)(angleSmoothFactor * tempAngle + (Math.random() - 0.5) * angleFactor * 45);

                        } else {
                            this.vaneAngle += (float)(angleDiff * angleSmoothFactor + (Math.random() - 0.5) * angleFactor * 45);
                        }
                        // Wraps the angle into 0..360; 365 becomes 5. A value just under 360 that
                        // rounds up is pulled negative and then restored by the next check.
                        if (vaneAngle >= 360) {
                            int subtract_dir = (int) (vaneAngle + 0.5)/360;
                            this.vaneAngle -= subtract_dir * 360;
                        }
                        if (this.vaneAngle < 0) {this.vaneAngle = 360 + this.vaneAngle;}
                    }
                }
            }
        } else {
            WindSpeed = -1;
            this.vaneAngle = 0;
        }
    }

    /**
     * Refreshes the measuring position every 40 ticks, or when game time is exactly 20 past
     * prevGameTime, while a channel is set or no reading is available. The server reads positions
     * from WindmeterData and the client from WindMeterUtils.
     */
    public void randomSearchForAnemometers() {
        if (((level.getGameTime() - prevGameTime) == 20 || (level.getGameTime()) % (20*2) == 0) && (channel != 0 || WindSpeed == -1)) {
            if(!level.isClientSide()){
                WindmeterData windmeterData = WindmeterData.requestData(server);
                // Channel is used directly as an index into the three position lists, so it is
                // range-checked first.
                if (isChannelInRange(windmeterData, channel)) {
                    xPosW = windmeterData.posArrayX.get(channel);
                    yPosW = windmeterData.posArrayY.get(channel);
                    zPosW = windmeterData.posArrayZ.get(channel);
                    setChanged();
                    level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
                }
            }

            if (level.isClientSide()){
                xPosW = WindMeterUtils.getWMPosX(channel);
                yPosW = WindMeterUtils.getWMPosY(channel);
                zPosW = WindMeterUtils.getWMPosZ(channel);
            }
        }
    }

    /**
     * Runs on the server every 10 ticks. It reads a shared static payload laid out as [channel, x,
     * y, z, threshold] and applies it only when the coordinates match this logger and the channel
     * is valid. The payloads are then cleared so no other logger applies the same request.
     */
    public void GetChannelFromClient(){
        if (!level.isClientSide() && (level.getGameTime()) % (10) == 0){
            if  (ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[0] != channel || WindSpeed == -1 || ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[4] != redstoneWS){
                BlockPos pos = new BlockPos(xPos,yPos,zPos);
                BlockEntity tileEntity = level.getBlockEntity(pos);
                if (tileEntity instanceof WindLoggerBlockEntity windLoggerDisplayBlockEntity){
                    WindmeterData windmeterData = WindmeterData.requestData(server);
                    int requestedChannel = ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[0];
                    if (ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[1] == xPos && ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[2] == yPos && ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[3] == zPos
                            && isChannelInRange(windmeterData, requestedChannel)){
                        channel = requestedChannel;
                        redstoneWS = ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[4];

                        xPosW = windmeterData.posArrayX.get(channel);
                        yPosW = windmeterData.posArrayY.get(channel);
                        zPosW = windmeterData.posArrayZ.get(channel);

                        // Broadcasts the accepted channel and threshold to every player so client
                        // copies of this logger update too.
                        PacketDistributor.sendToAllPlayers(new ChannelDataDisp(channel,xPos,yPos,zPos,redstoneWS));
                        WindMeterUtils.ClearPayloads();
                        level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }
    }

    /**
     * True only when channel indexes all three coordinate lists; negative values and values past
     * the shortest list are rejected.
     */
    private static boolean isChannelInRange(WindmeterData data, int channel) {
        return channel >= 0
                && channel < data.posArrayX.size()
                && channel < data.posArrayY.size()
                && channel < data.posArrayZ.size();
    }

    /**
     * Client-side mirror of GetChannelFromClient, running every 40 ticks and reading the client
     * payload array. The measuring position comes from WindMeterUtils rather than world data, and
     * there is no range check here.
     */
    public void SendChannelToClient(){
        if (level.isClientSide() && (level.getGameTime()) % (40) == 0){
            if  (ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[0] != channel || WindSpeed == -1 || ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[4] != redstoneWS){
                BlockPos pos = new BlockPos(xPos,yPos,zPos);
                BlockEntity tileEntity = level.getBlockEntity(pos);
                if (tileEntity instanceof WindLoggerBlockEntity windlogger){
                    if (ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[1] == xPos && ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[2] == yPos && ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[3] == zPos){
                        channel = ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[0];
                        redstoneWS = ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[4];

                        xPosW = WindMeterUtils.getWMPosX(channel);
                        yPosW = WindMeterUtils.getWMPosY(channel);
                        zPosW = WindMeterUtils.getWMPosZ(channel);

                        level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
                    }
                }
            }
        }
    }

    /**
     * Runs channel sync before the wind reading so a newly chosen channel is used in the same
     * tick. Sampling, redstone and unit conversion share the 10-tick cadence.
     */
    public void tick(Level level, BlockPos pos, BlockState state) {
        if (this.level == null) {
            return;
        }

        GetChannelFromClient();
        SendChannelToClient();
        getWindSpeed(level, pos);
        randomSearchForAnemometers();

        if ((level.getGameTime() % 10) == 0) {
            assembleArrays();
        }
        double windspeed = WindSpeed;

        // Compares rounded values, so a new maximum must raise the whole-number reading. With
        // WindMax 12.4, a speed of 12.6 (13 vs 12) updates it but 12.45 does not.
        if ((int) (WindMax+0.5) < (int) (windspeed+0.5)) {
            WindMax = windspeed;
            this.level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
            setChanged();
        }

        if ((this.level.getGameTime()) % (10) == 0) {
            if (redstoneWS > 0){
                // Hysteresis: with a threshold of 30, power turns on above 30 and stays on until
                // the speed drops below 28. This stops flicker around the threshold.
                if(WindSpeed > redstoneWS && !redstoneOut && !state.getValue(WindLoggerBlock.POWERED)){
                    // BlockState is immutable and the returned state is not kept; the actual
                    // toggle happens in pull, which cycles POWERED.
                    state.setValue(WindLoggerBlock.POWERED, true);
                    this.pull(state, this.level, pos, null);
                    redstoneOut = true;
                }else if(WindSpeed < redstoneWS-2 && redstoneOut && state.getValue(WindLoggerBlock.POWERED)){
                    state.setValue(WindLoggerBlock.POWERED, false);
                    redstoneOut = false;
                    this.pull(state, this.level, pos, null);
                }
            }else{
                // A threshold of zero or less disables the output, switching off any power still
                // on.
                if (redstoneOut){
                    state.setValue(WindLoggerBlock.POWERED, false);
                    redstoneOut = false;
                    this.pull(state, this.level, pos, null);
                }
            }



            // Speeds are stored in mph (the default case applies factor 1). Each case converts
            // with the standard factor and adds a unit-specific margin to CurrentWindMaxToOutput.
            if (this.level.isClientSide) {
                double windMax = WindMax;
                switch (WindmeterClientConfig.windUnits) {
                    case MPS -> {
                        conversionFactor1 = 0.44704;
                        conversionFactor2 = 1;
                        conversionFactor3 = 1;
                        units = "m/s";
                        windspeed = windspeed * conversionFactor1;
                        windMax = windMax * conversionFactor1;
                        CurrentWindMaxToOutput = CurrentWindMax * conversionFactor1 + 25;
                    }
                    case KTS -> {
                        conversionFactor1 = 0.868976;
                        conversionFactor2 = 1;
                        conversionFactor3 = 1;
                        units = "kts";
                        windspeed = windspeed * conversionFactor1;
                        windMax = windMax * conversionFactor1;
                        CurrentWindMaxToOutput = CurrentWindMax * conversionFactor1 + 50;
                    }
                    case BEAUFORT -> {
                        conversionFactor1 = 0.44704;
                        conversionFactor2 = 0.836;
                        conversionFactor3 = 2.0 / 3;
                        units = "bft";
                        // Beaufort number from speed in m/s using B = (v / 0.836)^(2/3). Example:
                        // 10 m/s gives (11.96)^(2/3), about 5.2.
                        windspeed = Math.pow((windspeed * conversionFactor1) / conversionFactor2, conversionFactor3);
                        windMax = Math.pow((windMax * conversionFactor1) / conversionFactor2, conversionFactor3);
                        CurrentWindMaxToOutput = Math.pow((CurrentWindMax * conversionFactor1) / conversionFactor2, conversionFactor3) + 10;
                    }
                    case KMH -> {
                        conversionFactor1 = 1.609;
                        conversionFactor2 = 1;
                        conversionFactor3 = 1;
                        units = "kmh";
                        windspeed = windspeed * conversionFactor1;
                        windMax = windMax * conversionFactor1;
                        CurrentWindMaxToOutput = CurrentWindMax * conversionFactor1 + 90;
                    }
                    default -> {
                        conversionFactor1 = 1;
                        conversionFactor2 = 1;
                        conversionFactor3 = 1;
                        units = "mph";
                        CurrentWindMaxToOutput = CurrentWindMax + 50;
                    }
                }
                // Snapshots for rendering are refreshed every 10 ticks, while vaneAngle itself
                // moves every tick.
                vaneAngleToOutput = vaneAngle;
                WindMaxToOutput = windMax;
                WindSpeedToOutput = windspeed;
                // Passes the unconverted values, so colour bands stay the same in every display
                // unit.
                changetextColor(WindSpeed, WindMax);
            }
        }
    }
    public double OutputWind() {
        return this.WindSpeed;
    }

    public float OutputDir() {
        return this.vaneAngle;
    }

    public String OutputDirString() {
        // Uses the 10-tick snapshot, so the text can lag OutputDir, which returns the live vane
        // angle.
        return WindMeterUtils.getDirectionAsString(WindMeterUtils.changeToSegmentedIntDirection(this.vaneAngleToOutput));
    }

    /**
     * Clears the stored maximum and marks the entity for saving, then returns the new value,
     * always 0. No block update is sent here.
     */
    public int ResetWindMax() {
        this.WindMax = 0;
        setChanged();
        return (int) (this.WindMax);
    }

    /**
     * Toggles POWERED relative to the state passed in, so callers must pass the current state. The
     * block is then written and all six neighbour positions are notified. The game event matches
     * the new power value; a null player records no source entity.
     */
    public void pull(BlockState state, Level level, BlockPos pos, @Nullable Player player) {
        state = state.cycle(WindLoggerBlock.POWERED);
        level.setBlock(pos, state, Block.UPDATE_ALL);
        Block block = state.getBlock();
        Direction direction = state.getValue(WindLoggerBlock.FACING);
        BlockPos attachedPos = pos.relative(direction.getOpposite());
        for(Direction dir : Direction.values()){
            level.updateNeighborsAt(pos.relative(dir), block);
        }

        level.gameEvent(player, state.getValue(WindLoggerBlock.POWERED) ? GameEvent.BLOCK_ACTIVATE : GameEvent.BLOCK_DEACTIVATE, pos);
    }


    // Spit out an NBT including all data that should be synced to the Client for rendering
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {

        // Reuses saveAdditional so clients receive the same fields that are written to disk.
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);


        return tag;
    }


    @Override
    public void handleUpdateTag(CompoundTag nbt, HolderLookup.Provider lookupProvider) {

        // Missing keys read back as 0 or empty arrays, and assembleArrays later rebuilds any list
        // whose length is wrong.
        zPosW = nbt.getInt("zPosW");
        yPosW = nbt.getInt("yPosW");
        xPosW = nbt.getInt("xPosW");
        // posArray is restored from update tags only; loadAdditional does not read it.
        posArray = nbt.getIntArray("posArray");
        windLogArray = Arrays.stream(nbt.getIntArray("windLogArray")).boxed().collect(Collectors.toList());
        windGustLogArray = Arrays.stream(nbt.getIntArray("windGustLogArray")).boxed().collect(Collectors.toList());
        windTemporaryLogArray = Arrays.stream(nbt.getIntArray("windTemporaryLogArray")).boxed().collect(Collectors.toList());
        windDirTemporaryLogArray = Arrays.stream(nbt.getIntArray("windDirTemporaryLogArray")).boxed().collect(Collectors.toList());
        windDirLogArray = Arrays.stream(nbt.getIntArray("windDirLogArray")).boxed().collect(Collectors.toList());
        WindMax = nbt.getDouble("WindMax");
        WindGust =  nbt.getInt("WindGust");
        channel = nbt.getInt("channel");
        redstoneWS = nbt.getInt("redstoneWS");
        redstoneOut = nbt.getBoolean("redstoneOut");



        super.handleUpdateTag(nbt, lookupProvider);
    }

    //blockentity data saving
    @Override
    public void saveAdditional(CompoundTag pTag, HolderLookup.Provider registries) {

        pTag.putInt("xPosW", xPosW);
        pTag.putInt("yPosW", yPosW);
        pTag.putInt("zPosW", zPosW);
        pTag.putIntArray("posArray", posArray);
        pTag.putIntArray("windLogArray", windLogArray);
        pTag.putIntArray("windDirLogArray", windDirLogArray);
        pTag.putIntArray("windGustLogArray", windGustLogArray);
        pTag.putIntArray("windTemporaryLogArray", windTemporaryLogArray);
        pTag.putIntArray("windDirTemporaryLogArray", windDirTemporaryLogArray);
        pTag.putDouble("WindMax", WindMax);
        pTag.putInt("WindGust", WindGust);
        pTag.putInt("channel", channel); //int
        pTag.putInt("redstoneWS", redstoneWS); //int
        pTag.putBoolean("redstoneOut", redstoneOut);


        super.saveAdditional(pTag, registries);
    }


    @Override
    public void loadAdditional(@NotNull CompoundTag pTag, HolderLookup.@NotNull Provider pRegistries) {



        // Reads the same keys saveAdditional writes, except posArray, which then keeps its default
        // after a world load.
        super.loadAdditional(pTag, pRegistries);
        zPosW = pTag.getInt("zPosW");
        yPosW = pTag.getInt("yPosW");
        xPosW = pTag.getInt("xPosW");
        WindMax = pTag.getDouble("WindMax");
        channel = pTag.getInt("channel"); //int
        redstoneWS = pTag.getInt("redstoneWS"); //int
        redstoneOut = pTag.getBoolean("redstoneOut");
        windLogArray = Arrays.stream(pTag.getIntArray("windLogArray")).boxed().collect(Collectors.toList());
        windGustLogArray = Arrays.stream(pTag.getIntArray("windGustLogArray")).boxed().collect(Collectors.toList());
        windTemporaryLogArray = Arrays.stream(pTag.getIntArray("windTemporaryLogArray")).boxed().collect(Collectors.toList());
        windDirTemporaryLogArray = Arrays.stream(pTag.getIntArray("windDirTemporaryLogArray")).boxed().collect(Collectors.toList());
        windDirLogArray = Arrays.stream(pTag.getIntArray("windDirLogArray")).boxed().collect(Collectors.toList());
        WindGust = pTag.getInt("WindGust");


    }


    @Override
    public Component getDisplayName() {
        return Component.literal("Wind logger channel setup");
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public AbstractContainerMenu createMenu(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        // The menu receives this entity itself, so channel edits in the screen work on the same
        // instance.
        return new WindLoggerMenu(pContainerId, pPlayerInventory, this);
    }
}
