/*
 * Samples temperature, dew point, humidity and pressure, either at the block's own position or at
 * a linked anemometer's position chosen by a channel number. It keeps running minimum and maximum
 * values and three rolling logs of 120 samples each for display. tick drives every step: it syncs
 * the channel first, then looks up the linked position, then takes a reading and shifts the logs
 * every 100 game ticks, and on the client it converts values into the selected units every 10
 * ticks. Server state reaches clients through saveAdditional, getUpdateTag and sendBlockUpdated,
 * and handleUpdateTag applies it on arrival.
 */
package net.fendemex.windmeter.block.entity;

import dev.protomanly.pmweather.config.ServerConfig;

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
import net.fendemex.windmeter.screen.custon.TemperatureLoggerMenu;
import net.fendemex.windmeter.util.WindMeterUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;

public class TemperatureLoggerBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Length of each rolling log. With one sample every 100 game ticks, 120 entries cover the last
     * 12000 ticks.
     */
    public final int MAX_INPUTS = 120;
    public final int MAX_INPUTS_TEMP = 10;
    /**
     * Samples are stored as integer tenths, oldest at index 0 and newest at the end. For example
     * 21.37 is stored as 213, because the cast drops the fraction.
     */
    public List<Integer> temperatureLogArray = new ArrayList<>(Collections.nCopies(MAX_INPUTS, 0));
    public List<Integer> dewLogArray = new ArrayList<>(Collections.nCopies(MAX_INPUTS, 0));
    public List<Integer> humidityLogArray = new ArrayList<>(Collections.nCopies(MAX_INPUTS, 0));
    /**
     * Converted value = raw Celsius * conversionTempFactor1 + conversionTempFactor2. Both factors
     * are rewritten on the client during each conversion pass in tick.
     */
    public double conversionTempFactor1 = 1;
    public double conversionTempFactor2 = 1;
    /**
     * Counts calls to assembleTemperatureArrays and is not saved. canRender becomes true on the
     * third call: the checks run when ticks is 0, 1 and then 2.
     */
    private long ticks = 0;
    int temporaryIterator1 = 0;
    int[] posArray = new int[]{0, 0, 0};
    private long prevGameTime;
    /**
     * Own block coordinates, captured in the constructor. The channel payload handlers compare
     * them against the coordinates in incoming payloads.
     */
    int xPos = 0;
    int yPos = 0;
    int zPos = 0;
    /**
     * Position of the anemometer linked to the current channel. When all three are zero, readings
     * use the block's own position instead.
     */
    int xPosW = 0;
    int yPosW = 0;
    int zPosW = 0;
    public String tempUnits = "";


    /**
     * Ignores its arguments and resets only the channel. Readings then fall back to the block's
     * own position.
     */
    public void ClearChannel(int x, int y, int z) {
        channel = 0;
    }

    public int getChannel() {
        return channel;
    }

    /**
     * Zero means unlinked. Any other value indexes the WindmeterData position lists on the server
     * and the WindMeterUtils lookups on the client.
     */
    public int channel = 0;

    public boolean canRender = false;
    /**
     * Captured once at construction. It can be null when no server is running at that moment.
     */
    private final MinecraftServer server;
    public String world_name;
    public int name_display = 1;
    /**
     * The fields ending in ToOutput hold values converted into the player's chosen units. Only the
     * client conversion pass in tick writes them.
     */
    public float temperatureToOutput = 0;
    public float temperatureMaxToOutput = 0;
    public float temperatureMinToOutput = 0;
    public float dewToOutput = 0;
    public float dewMaxToOutput = 0;
    public float dewMinToOutput = 0;
    public float temperature = 0;
    /**
     * The minimum starts high and the maximum starts low, so the first real reading replaces both.
     * ResetVariables restores these same starting values.
     */
    public float temperatureMax = -999;
    public float temperatureMin = 999;
    public float dew = 0;
    public float dewMax = -999;
    public float dewMin = 999;
    public float pressure = 0;
    public float pressureMax = 0;
    public float pressureMin = 9999;
    public float humidity = 100;
    /**
     * These give the range of the rolling logs and are refreshed by assembleTemperatureArrays.
     * They keep the defaults 50 and 10 until the first sample.
     */
    public float CurrentTempMax=50;
    public float CurrentTempMaxToOutput=50;
    public float CurrentDewMax=50;
    public float CurrentDewMaxToOutput=50;
    public float CurrentTempMin=10;
    public float CurrentTempMinToOutput=10;
    public float CurrentDewMin=10;
    public float CurrentDewMinToOutput=10;

    /**
     * Picks world_name from the running server's level name. It falls back to "PM WEATHER" when
     * there is no server or no name; name_display is always 1 at this point.
     */
    public TemperatureLoggerBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.TEMPERATURE_LOGGER_BE.get(), pos, blockState);
        xPos = pos.getX();
        yPos = pos.getY();
        zPos = pos.getZ();
        server = ServerLifecycleHooks.getCurrentServer();
        if (server != null && name_display == 1) {
            if (server.getWorldData().getLevelName() != null) {
                world_name = server.getWorldData().getLevelName();
            } else {
                world_name = "PM WEATHER";
            }
        } else {
            world_name = "PM WEATHER";
        }
        if (world_name == null) {
            world_name = "PM WEATHER";
        }
    }


    /**
     * Shifts one sample into each log: it removes the oldest entry and appends the newest, so each
     * log keeps 120 entries. If any log has the wrong length, for example an empty list loaded
     * from a tag without that key, all three are rebuilt as 120 zeros first so they stay aligned.
     */
    void assembleTemperatureArrays(){
        if (temperatureLogArray.size()!=MAX_INPUTS || dewLogArray.size()!=MAX_INPUTS || humidityLogArray.size()!=MAX_INPUTS){
            temperatureLogArray= new ArrayList<>(Collections.nCopies(MAX_INPUTS, 0));
            dewLogArray= new ArrayList<>(Collections.nCopies(MAX_INPUTS, 0));
            humidityLogArray= new ArrayList<>(Collections.nCopies(MAX_INPUTS, 0));
        }
        temperatureLogArray.removeFirst();
        temperatureLogArray.addLast((int) (temperature*10));
        dewLogArray.removeFirst();
        dewLogArray.addLast((int) (dew*10));
        humidityLogArray.removeFirst();
        humidityLogArray.addLast((int) (humidity*10));
        // The maximum gets 10 degrees of headroom: a largest entry of 253 gives 25.3 + 10 = 35.3.
        // Zeros from a rebuilt log count toward min and max until they shift out, so a fresh
        // logger reading 20 shows a minimum of 0 for up to 119 samples.
        CurrentTempMax=(Collections.max(temperatureLogArray) /10.0f)+10;
        CurrentTempMin=Collections.min(temperatureLogArray) /10.0f;
        CurrentDewMin=Collections.min(dewLogArray) /10.0f;
        CurrentDewMax=Collections.max(dewLogArray) /10.0f;
        // Runs on both sides because tick calls this method on both. On the server it sends the
        // updated logs to clients.
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        this.setChanged();
        if (ticks>1) {
            canRender = true;
        }
        ticks++;
    }

    /**
     * Server-side reading, limited to dimensions listed in ServerConfig.validDimensions. The
     * position switches to the linked anemometer only when three things hold: the channel is
     * non-zero, the linked position is not all zero, and the level is the overworld.
     */
    public void readAtmosphericConditions(BlockPos pos, Level level) {
        if (!level.isClientSide() && ServerConfig.validDimensions!=null) {
            if (level instanceof ServerLevel serverLevel) {
                if (ServerConfig.validDimensions.contains(level.dimension())){
                    if (!(channel == 0) && (xPosW != 0 || yPosW != 0 || zPosW != 0)) {
                        if (Objects.requireNonNull(level).dimension() == Level.OVERWORLD) {
                            pos = new BlockPos(xPosW,yPosW, zPosW);
                        }
                    }
                    //Get data from the server - not client
                    var AtmosphericData = AirData.getAtmosphericData(pos,level);
                    // Reads entries 0, 1, 2 and 4 of the returned list; entry 3 is not read here.
                    temperature = AtmosphericData.get(0);
                    dew = AtmosphericData.get(1);
                    humidity = AtmosphericData.get(2);
                    pressure = AtmosphericData.get(4);
                    this.setChanged();
                    this.level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
                    //Set the min/max values
                    if (temperature != 0 && temperature < temperatureMin) {
                        temperatureMin = temperature;
                    }
                    if (temperature > temperatureMax) {
                        temperatureMax = temperature;
                    }

                    if (pressure != 0 && pressure < pressureMin) {
                        pressureMin = pressure;
                    }
                    if (pressure > pressureMax) {
                        pressureMax = pressure;
                    }
                    if (dew != 0 && dew < dewMin) {
                        dewMin = dew;
                    }
                    if (dew > dewMax) {
                        dewMax = dew;
                    }
                    this.setChanged();
                }
            }
        }
    }

    /**
     * Client counterpart of readAtmosphericConditions. It does not check the dimension list and
     * sends no block update. Dew extremes are clamped so the display always gets finite bounds.
     */
    public void readAtmosphericConditionsClient(BlockPos pos, Level level) {
        if (level.isClientSide()) {
            if (!(channel == 0) && (xPosW != 0 || yPosW != 0 || zPosW != 0)) {
                if (Objects.requireNonNull(level).dimension() == Level.OVERWORLD) {
                    pos = new BlockPos(xPosW,yPosW, zPosW);
                }
            }
        //Get data from the client
            var AtmosphericData = AirData.getAtmosphericDataClient(pos, level);
            temperature = AtmosphericData.get(0);
            dew = AtmosphericData.get(1);
            humidity = AtmosphericData.get(2);
            pressure = AtmosphericData.get(4);
            //Set the min/max values
            if (temperature != 0 && temperature < temperatureMin) {
                temperatureMin = temperature;
            }
            if (temperature > temperatureMax) {
                temperatureMax = temperature;
            }

            if (pressure != 0 && pressure < pressureMin) {
                pressureMin = pressure;
            }
            if (pressure > pressureMax) {
                pressureMax = pressure;
            }
            if (dew != 0 && dew < dewMin) {
                dewMin = dew;
            }
            if (dew > dewMax) {
                dewMax = dew;
            }
            //Clamp min/max values to ensure visualization
            if (dewMin < -273.15) {
                dewMin =-273.15f;
            }
            if (dewMax > 537) {
                dewMax = 537;
            }
        }
    }

    /**
     * Refreshes the linked position every 40 game ticks, or when exactly 20 ticks have passed
     * since prevGameTime. This runs only if the channel is non-zero or the level is the overworld.
     * The server reads WindmeterData and the client reads WindMeterUtils.
     */
    public void randomSearchForAnemometers() {
        // Call data from WindmeterData
        if ((level.getGameTime() - prevGameTime == 20 || level.getGameTime() % 40 == 0) && (!(channel == 0) || Objects.requireNonNull(level).dimension() == Level.OVERWORLD)) {
            if (!level.isClientSide()) {
                WindmeterData data = WindmeterData.requestData(server);
                xPosW =  data.posArrayX.get(channel);
                yPosW = data.posArrayY.get(channel);
                zPosW = data.posArrayZ.get(channel);
                this.setChanged();
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
            if (level.isClientSide()) {
                xPosW = WindMeterUtils.getWMPosX(channel);
                yPosW = WindMeterUtils.getWMPosY(channel);
                zPosW = WindMeterUtils.getWMPosZ(channel);
            }
        }
    }


    /**
     * Server side, every 10 game ticks. Applies a channel change received from a client once three
     * checks pass: a temperature logger still exists at this block's position, the payload targets
     * this exact logger, and the channel is a valid index into all three position lists. For
     * example, payload {3, 10, 64, -5} is applied only by the logger at (10, 64, -5).
     */
    public void GetChannelFromClient() {
        if (!level.isClientSide() && level.getGameTime() % 10 == 0) {
            if (ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[0] != channel) {
                BlockPos checkPos = new BlockPos(xPos, yPos, zPos);
                BlockEntity be = level.getBlockEntity(checkPos);
                // If the block entity is not TemperatureLoggerBlockEntity exit and do not update the channel
                if (!(be instanceof TemperatureLoggerBlockEntity blockEntity)) {
                    return;
                }
                // If the coordinates obtained from the player position are not the same ones as the temperature logger block at the time of opening the setup dialog
                if (ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[1] != xPos || ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[2] != yPos || ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[3] != zPos) {
                    return;
                }
                int requestedChannel = ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[0];
                WindmeterData windmeterData = WindmeterData.requestData(server);
                if (requestedChannel < 0
                        || requestedChannel >= windmeterData.posArrayX.size()
                        || requestedChannel >= windmeterData.posArrayY.size()
                        || requestedChannel >= windmeterData.posArrayZ.size()) {
                    return;
                }
                //Assign channel at last
                channel = requestedChannel;
                xPosW = windmeterData.posArrayX.get(channel);
                yPosW = windmeterData.posArrayY.get(channel);
                zPosW = windmeterData.posArrayZ.get(channel);
                // Broadcasts the new channel with this logger's coordinates so every client's
                // SendChannelToClient can apply it.
                PacketDistributor.sendToAllPlayers(new ChannelDataDisp(channel, xPos, yPos, zPos,0));
                //We delete the old packages at the end of each cycle
                WindMeterUtils.ClearPayloads();

                //Update block
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Client side, every 40 game ticks. Applies the channel broadcast by the server, using the
     * same position and coordinate checks. The linked position comes from the client-side
     * WindMeterUtils lookups.
     */
    public void SendChannelToClient() {
        if (level.isClientSide() && level.getGameTime() % 40 == 0) {
            if (ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[0] != channel) {
                BlockPos checkPos = new BlockPos(xPos, yPos, zPos);
                BlockEntity be = level.getBlockEntity(checkPos);
                // If the block entity is not TemperatureLoggerBlockEntity exit and do not update the channel
                if (!(be instanceof TemperatureLoggerBlockEntity blockEntity)) {
                    return;
                }
                // If the coordinates obtained from the player position are not the same ones as the temperature logger block at the time of opening the setup dialog
                if (ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[1] != xPos || ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[2] != yPos || ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[3] != zPos) {
                    return;
                }
                //Assign channel at last
                channel = ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[0];
                xPosW = WindMeterUtils.getWMPosX(channel);
                yPosW = WindMeterUtils.getWMPosY(channel);
                zPosW = WindMeterUtils.getWMPosZ(channel);
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    }


    /**
     * Order matters. The channel sync runs before the position lookup so a new channel's
     * anemometer is used in the same tick. The readings come before assembleTemperatureArrays so
     * the log receives the fresh value. Each read method returns at once on the wrong side, so
     * both are called unconditionally.
     */
    public void tick(Level plevel, BlockPos pblockPos, BlockState pblockState) {
        if (level == null) {
            return;
        }
        //Send and read packages with channel info between client and server
        GetChannelFromClient();
        SendChannelToClient();
        //Look up the linked anemometer position, and update the weather every 5 seconds
        randomSearchForAnemometers();
        if (plevel.getGameTime()%100==0) {
            readAtmosphericConditions(pblockPos, plevel);
            readAtmosphericConditionsClient(pblockPos, plevel);
            assembleTemperatureArrays();
        }
        //Perform the conversion according to the formula selected by the player in the configuration file
        if (level.getGameTime() % 10 == 0 && level.isClientSide) {
            var windUnits = WindmeterClientConfig.windUnits;
            float Temperature=temperature;
            float TemperatureMax=temperatureMax;
            float TemperatureMin=temperatureMin;
            float Dew=dew;
            float DewMax=dewMax;
            float DewMin=dewMin;
            switch (WindmeterClientConfig.tempUnits) {
                case FAHRENHEIT:
                    conversionTempFactor1 = 9f / 5f;
                    conversionTempFactor2 = 32;
                    this.tempUnits = "°F";
                    break;
                case KELVIN:
                    conversionTempFactor1 = 1;
                    conversionTempFactor2 = 273.15f;
                    this.tempUnits = "K";
                    break;
                default:
                    conversionTempFactor1 = 1;
                    conversionTempFactor2 = 0;
                    this.tempUnits = "°C";
                    break;
            }
            // Only the current temperature is clamped to absolute zero before conversion. The
            // stored extremes pass through as they are.
            if (Temperature < -273.15) {
                Temperature = -273.15f;
            }
            temperatureToOutput = (float) ((Temperature) * conversionTempFactor1 + conversionTempFactor2);
            temperatureMaxToOutput = (float) ((TemperatureMax) * conversionTempFactor1 + conversionTempFactor2);
            temperatureMinToOutput = (float) ((TemperatureMin) * conversionTempFactor1 + conversionTempFactor2);
            CurrentTempMaxToOutput= (float) ((CurrentTempMax) * conversionTempFactor1 + conversionTempFactor2);
            CurrentTempMinToOutput= (float) ((CurrentTempMin) * conversionTempFactor1 + conversionTempFactor2);

            // These limits test the converted output but clamp the stored Celsius extremes. The
            // effect shows in the output on the next pass.
            if (temperatureMinToOutput < -999) {
                temperatureMin = -999.0f;
            }

            if (temperatureMaxToOutput > 9999) {
                temperatureMax = 9999;
            }
            dewToOutput = (float) ((Dew) * conversionTempFactor1 + conversionTempFactor2);
            dewMaxToOutput = (float) ((DewMax) * conversionTempFactor1 + conversionTempFactor2);
            dewMinToOutput = (float) ((DewMin) * conversionTempFactor1 + conversionTempFactor2);
            CurrentDewMaxToOutput= (float) ((CurrentDewMax) * conversionTempFactor1 + conversionTempFactor2);
            CurrentDewMinToOutput= (float) ((CurrentDewMin) * conversionTempFactor1 + conversionTempFactor2);
        }
    }

    /**
     * Restores the starting values so the next reading sets new extremes. The rolling logs are
     * left alone, and no block update is sent to clients.
     */
    public void ResetVariables() {
        temperatureMin = 999.0f;
        temperatureMax = -999.0f;
        dewMax = -999.0f;
        dewMin = 999.0f;
        pressureMax = 0.0f;
        pressureMin = 9999.0f;
        this.setChanged();
    }

    /**
     * Toggles the POWERED property of WindLoggerBlock, so the state passed in must carry both
     * POWERED and FACING. It then notifies the neighbours in all six directions and emits an
     * activate or deactivate game event that matches the new state.
     */
    public void pull(BlockState state, Level level, BlockPos pos, @Nullable Player player) {
        state = state.cycle(WindLoggerBlock.POWERED);
        level.setBlock(pos, state, Block.UPDATE_ALL);
        Block pblock = state.getBlock();
        Direction direction = state.getValue(WindLoggerBlock.FACING);
        pos.relative(direction.getOpposite());

        for (Direction d : Direction.values()) {
            level.updateNeighborsAt(pos.relative(d), pblock);
        }

        level.gameEvent(player, state.getValue(WindLoggerBlock.POWERED) ? GameEvent.BLOCK_ACTIVATE : GameEvent.BLOCK_DEACTIVATE, pos);
    }

    /**
     * Sends the full saveAdditional output, so a client receiving an update gets the same keys
     * that are saved to disk.
     */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag postag = new CompoundTag();
        this.saveAdditional(postag, registries);
        return postag;
    }

    /**
     * Reads the linked position, posArray, the three logs and the channel from the tag, then hands
     * the same tag to the superclass. A missing log key yields an empty list, which
     * assembleTemperatureArrays later rebuilds to 120 zeros.
     */
    @Override
    public void handleUpdateTag(CompoundTag postag, HolderLookup.Provider registries) {
        zPosW = postag.getInt("zPosW");
        yPosW = postag.getInt("yPosW");
        xPosW = postag.getInt("xPosW");
        posArray = postag.getIntArray("posArray");
        temperatureLogArray = Arrays.stream(postag.getIntArray("temperatureLogArray")).boxed().collect(Collectors.toList());
        dewLogArray = Arrays.stream(postag.getIntArray("dewLogArray")).boxed().collect(Collectors.toList());
        humidityLogArray = Arrays.stream(postag.getIntArray("humidityLogArray")).boxed().collect(Collectors.toList());
        channel = postag.getInt("channel");
        super.handleUpdateTag(postag, registries);
    }

    /**
     * Key names must match loadAdditional, such as "tempMax" for temperatureMax and "pressMin" for
     * pressureMin. Changing one without the other loses that value on reload.
     */
    @Override
    public void saveAdditional(CompoundTag postag,HolderLookup.Provider registries) {
        postag.putInt("xPosW", xPosW);
        postag.putInt("yPosW", yPosW);
        postag.putInt("zPosW", zPosW);
        postag.putIntArray("posArray", posArray);
        postag.putIntArray("temperatureLogArray", temperatureLogArray);
        postag.putIntArray("dewLogArray", dewLogArray);
        postag.putIntArray("humidityLogArray", humidityLogArray);
        postag.putFloat("tempMax", temperatureMax);
        postag.putFloat("tempMin", temperatureMin);
        postag.putFloat("dewMin", dewMin);
        postag.putFloat("dewMax", dewMax);
        postag.putFloat("temperature", temperature);
        postag.putFloat("dew", dew);
        postag.putFloat("humidity", humidity);
        postag.putFloat("pressMax", pressureMax);
        postag.putFloat("pressMin", pressureMin);
        postag.putInt("channel", channel);
        super.saveAdditional(postag,registries);
    }


    /**
     * A missing float key loads as 0, not the starting value. For example, an absent "tempMin"
     * gives a minimum of 0 until a colder reading arrives or ResetVariables runs.
     */
    @Override
    public void loadAdditional(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries) {
        super.loadAdditional(postag, registries);
        channel = postag.getInt("channel");
        zPosW = postag.getInt("zPosW");
        yPosW = postag.getInt("yPosW");
        xPosW = postag.getInt("xPosW");
        posArray = postag.getIntArray("posArray");
        temperatureLogArray = Arrays.stream(postag.getIntArray("temperatureLogArray")).boxed().collect(Collectors.toList());
        dewLogArray = Arrays.stream(postag.getIntArray("dewLogArray")).boxed().collect(Collectors.toList());
        humidityLogArray = Arrays.stream(postag.getIntArray("humidityLogArray")).boxed().collect(Collectors.toList());
        temperatureMax = postag.getFloat("tempMax");
        temperatureMin = postag.getFloat("tempMin");
        dewMax = postag.getFloat("dewMax");
        dewMin = postag.getFloat("dewMin");
        temperature = postag.getFloat("temperature");
        dew = postag.getFloat("dew");
        humidity = postag.getFloat("humidity");
        pressureMin = postag.getFloat("pressMin");
        pressureMax = postag.getFloat("pressMax");
    }

    /**
     * Title shown on the channel setup menu.
     */
    @Override
    public Component getDisplayName() {
        return Component.literal("Temperature logger channel setup");
    }

    /**
     * Passes this block entity to the menu so the setup screen works on this logger.
     */
    @Override
    public @org.jetbrains.annotations.Nullable AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new TemperatureLoggerMenu(containerId, inventory, this);
    }
}
