/*
 * Keeps a weather display block linked by channel number to an anemometer position, and turns the
 * weather readings there into display values. Each tick runs these steps in a fixed order: channel
 * sync, wind sampling, link refresh, periodic atmosphere and risk reads, wind-maximum tracking
 * and, on the client, unit conversion. The server resolves channels through WindmeterData and
 * broadcasts changes, while the client resolves them through WindMeterUtils and the client payload
 * array. Readings and extremes reach the client through update tags built by saveAdditional
 * whenever sendBlockUpdated is called. A WindSpeed of -1 marks an unlinked display in every method
 * that reads it.
 */
package net.fendemex.windmeter.block.entity;

import dev.protomanly.pmweather.config.ServerConfig;

import java.util.List;
import java.util.Objects;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.network.ChannelDataDisp;
import net.fendemex.windmeter.network.ClientPayloadHandlerDisp;
import net.fendemex.windmeter.network.ServerPayloadHandlerDisp;
import net.fendemex.windmeter.screen.custon.WeatherDisplayMenu;
import net.fendemex.windmeter.util.WindMeterUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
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
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as the MenuProvider for the block, so opening it shows a WeatherDisplayMenu bound to this
 * entity.
 */
public class WeatherDisplayBlockEntity extends BlockEntity implements MenuProvider {

    /**
     * Written into both save and update tags, but read back only from update tags in
     * handleUpdateTag.
     */
    int [] posArray = new int[]{0, 0, 0};

    private long prevGameTime;
    /**
     * The display's own coordinates, copied from the constructor position; incoming channel
     * payloads must match them exactly.
     */
    int xPos = 0;
    int yPos = 0;
    int zPos = 0;
    /**
     * Coordinates of the linked anemometer; getWindSpeed treats all three being zero as no link.
     */
    int xPosW = 0;
    int yPosW = 0;
    int zPosW = 0;
    /**
     * Unit labels for wind and temperature, rewritten every 40 ticks on the client alongside the
     * converted values.
     */
    public String units = "";
    public String units2 = "";

    /**
     * Game time of the first tick; the warm-up delays of 20 and 40 ticks in tick are measured from
     * it.
     */
    public long displayTime = 0;
    public long current_time = 0;
    /**
     * Channel 0 means no link; getWindSpeed then reports WindSpeed as -1.
     */
    public int channel = 0;
    public float smoothAngle = 0;
    public float prevSmoothAngle = 0;
    /**
     * Whole degrees in [0, 360), derived from the wind vector in getWindSpeed.
     */
    public float winddir = 0.0f;
    public float angleDiff = 0.0f;
    /**
     * Captured at construction and used only inside server-side branches to request WindmeterData.
     */
    private final MinecraftServer server;



    /**
     * Values already converted to the client's configured units; refreshed every 40 ticks on the
     * client only.
     */
    public double WindMaxToOutput = 0.0f;
    public float temperatureToOutput = 0.0f;
    public float temperatureMaxToOutput = 0.0f;
    public float temperatureMinToOutput = 0.0f;
    public float dewToOutput = 0.0f;
    public float dewMaxToOutput = 0.0f;
    public float dewMinToOutput = 0.0f;
    public float vaneAngle = 0.0f;
    /**
     * Raw wind magnitude at the linked position, or -1 when the display is unlinked or outside the
     * overworld.
     */
    public double WindSpeed = 0.0f;
    public float vaneAngleToOutput = 0.0f;
    public double WindSpeedToOutput = 0.0f;

    public double WindMax = 0.0f;
    public float temperature = 0.0f;
    /**
     * Extremes start at opposite sentinels so that the first real reading replaces both the
     * minimum and the maximum.
     */
    public float temperatureMax = -999.0f;
    public float temperatureMin = 999.0f;
    public float dew = 0.0f;
    public float dewMax = -999.0f;
    public float dewMin = 999.0f;
    public float pressure = 0.0f;
    public float pressureMax = 0.0f;
    public float pressureMin = 9999.0f;
    public float humidity = 100.0f;
    /**
     * When 1, the next atmosphere or risk read happens as soon as more than 40 ticks have passed
     * since displayTime, ignoring the usual period.
     */
    private int varReset = 1;
    public String fireRisk = "";
    public float moisture = 0.0f;

    float riskV = 0.0f;
    float risk2 = 0.0f;
    float risk3 = 0.0f;
    /**
     * Risk texts taken from AirData.getRisk on the client.
     */
    public String StrRiskV = "";
    public String StrRisk2 = "";
    public String StrRisk3 = "";


    /**
     * The display's position is copied into xPos, yPos and zPos. The server is fetched once here
     * because later server-side calls need it.
     */
    public WeatherDisplayBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.WEATHER_DISPLAY_BE.get(), pos, blockState);
        this.xPos = pos.getX();
        this.yPos = pos.getY();
        this.zPos = pos.getZ();
        this.server = ServerLifecycleHooks.getCurrentServer();
    }


    /**
     * The coordinates are ignored; zeroing the channel makes the next getWindSpeed mark the
     * display unlinked.
     */
    public void ClearChannel(int x, int y, int z) {
        this.channel = 0;
    }


    public int getChannel() {
        return this.channel;
    }

    /**
     * Runs only on the server in a dimension listed in ServerConfig. Reads five values from
     * AirData by fixed index (temperature, dew, humidity, moisture, pressure), pushes them to
     * clients, then widens the stored extremes.
     */
    public void readAtmosphericConditions(BlockPos pos, Level level) {
        if (!level.isClientSide && ServerConfig.validDimensions != null) {
            if (level instanceof ServerLevel serverLevel) {
                if (ServerConfig.validDimensions.contains(level.dimension())) {

                    // A linked display samples at the anemometer position; an unlinked one keeps
                    // the position passed in.
                    if (WindSpeed != -1.0f) {
                        pos = new BlockPos(xPosW, yPosW, zPosW);
                    }

                    List<Float> AtmosphericData = AirData.getAtmosphericData(pos, level);
                    this.temperature = AtmosphericData.get(0);
                    this.dew = AtmosphericData.get(1);
                    this.humidity = AtmosphericData.get(2);
                    this.moisture = AtmosphericData.get(3);
                    this.pressure = AtmosphericData.get(4);

                    // Pushes a block update so that clients receive the new readings through
                    // getUpdateTag.
                    this.setChanged();
                    this.level.sendBlockUpdated(worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
                    // A reading of exactly 0 never lowers a minimum, while maxima accept any
                    // value. With starting bounds of 999 and -999, a first reading of 12 sets both
                    // to 12.
                    if (this.temperature != 0.0f && this.temperature < this.temperatureMin) {
                        this.temperatureMin = this.temperature;
                    }
                    if (this.temperature > this.temperatureMax) {
                        this.temperatureMax = this.temperature;
                    }
                    if (this.pressure != 0.0f && this.pressure < this.pressureMin) {
                        this.pressureMin = this.pressure;
                    }
                    if (this.pressure > this.pressureMax) {
                        this.pressureMax = this.pressure;
                    }

                    if (this.dew != 0.0f && this.dew < this.dewMin) {
                        this.dewMin = this.dew;
                    }
                    if (this.dew > this.dewMax) {
                        this.dewMax = this.dew;
                    }
                    this.setChanged();
                }
            }
        }
    }


    /**
     * The client-side counterpart: recomputes the fire risk label from synced humidity and
     * moisture and the locally computed WindSpeed, widens the extremes the same way as the server,
     * then clamps the dew extremes.
     */
    public void readAtmosphericConditionsClient(BlockPos pos, Level level) {
        if (level.isClientSide()) {

            if (WindSpeed != -1.0f) {
                pos = new BlockPos(xPosW, yPosW, zPosW);
            }

            this.fireRisk = WindMeterUtils.FireRisk(WindMeterUtils.calcFireRisk(WindSpeed, humidity, moisture));

            if (this.temperature != 0.0f && this.temperature < this.temperatureMin) {
                this.temperatureMin = this.temperature;
            }
            if (this.temperature > this.temperatureMax) {
                this.temperatureMax = this.temperature;
            }
            if (this.pressure != 0.0f && this.pressure < this.pressureMin) {
                this.pressureMin = this.pressure;
            }
            if (this.pressure > this.pressureMax) {
                this.pressureMax = this.pressure;
            }

            if (this.dew != 0.0f && this.dew < this.dewMin) {
                this.dewMin = this.dew;
            }
            if (this.dew > this.dewMax) {
                this.dewMax = this.dew;
            }
            // Dew extremes are held inside -572 to 537, whatever the synced values are.
            if (this.dewMin < -572f) {
                this.dewMin = -572f;
            }
            if (this.dewMax > 537f) {
                this.dewMax = 537f;
            }


        }
    }


    /**
     * Maps AirData.getRisk's list by index: entry 0 goes to StrRisk3, entry 1 to StrRisk2 and
     * entry 2 to StrRiskV. tick calls it only on the client.
     */
    public void getRisk(Level level, BlockPos pos) {

        List<String> RiskData = AirData.getRisk(level, pos);

        this.StrRiskV = RiskData.get(2);
        this.StrRisk3 = RiskData.get(0);
        this.StrRisk2 = RiskData.get(1);



    }


   /**
    * Samples wind at the linked position on both sides. On the client it also eases vaneAngle
    * toward the wind direction, with random jitter that grows with speed.
    */
   void getWindSpeed(Level levelIn, BlockPos pos) {

       BlockPos windPos = new BlockPos(this.xPosW,this.yPosW,this.zPosW);

       levelIn.getBlockEntity(windPos);


       // Requires a nonzero channel, nonzero anemometer coordinates and the overworld; if any one
       // of these fails, the else branch marks the display unlinked.
       if ((this.channel != 0) && (this.xPosW != 0 || this.yPosW != 0 || this.zPosW != 0) && Objects.requireNonNull(this.level).dimension() == Level.OVERWORLD) {


           Vec3 wind = AirData.getWind1(windPos, this.level);


           // The angle is truncated to an int before wrapping. Wind (0,0,1) gives 0°, (-1,0,0)
           // gives atan2(1,0) = 90°, and (1,0,0) gives -90, which floorMod turns into 270.
           this.winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x(), wind.z())), 360);
           double windspeed = wind.length();
           this.WindSpeed = windspeed;

           if (level.isClientSide) {


               // Both angles are normally in [0, 360), so the difference is in (-360, 360). The
               // checks beyond ±360 catch an out-of-range vaneAngle and snap the vane straight to
               // the wind.
               this.angleDiff = this.winddir - this.vaneAngle;
               if (this.angleDiff > 360F) {
                   this.vaneAngle = this.winddir;
                   if (this.channel > 100)
                       this.channel = 0;
               }
               if (this.angleDiff < -360F) {
                   this.vaneAngle = this.winddir;
               }


               // Factor 2 sets the fraction of the gap closed per call: 0.05 at speed 0, about
               // 0.095 at 10 and about 0.84 at 100. Factor 1 scales the jitter: 0 at speed 0 and
               // 1/3 at 100, giving up to ±7.5°.
               double windSpeedFactor = (Math.pow(windspeed, 2)) / ((Math.pow(windspeed, 2)) + 20000D);
               double windSpeedFactor2 = (Math.pow(windspeed, 2) + 100) / ((Math.pow(windspeed, 2)) + 2000D);
               if (!Double.isNaN(windSpeedFactor2)) {
                   if (Math.abs(this.angleDiff) > 0) {
                       // Turns the short way round. With wind at 350 and vane at 10, the
                       // difference is 340, so the vane moves down by factor×20 and the negative
                       // result is wrapped below.
                       if (this.angleDiff > +180) {
                           double angleDiff2 = (360F - angleDiff);
                           this.vaneAngle -= (windSpeedFactor2 * angleDiff2) + ((Math.random() - 0.5) * windSpeedFactor * 45);
                       } else if (this.angleDiff < -180) {
                           double angleDiff2 = (360F + angleDiff);
                           this.vaneAngle += (windSpeedFactor2 * angleDiff2) + ((Math.random() - 0.5) * windSpeedFactor * 45);
                       } else {
                           this.vaneAngle += (angleDiff * windSpeedFactor2) + ((Math.random() - 0.5) * windSpeedFactor * 45);
                       }
                       // Integer division removes whole turns: 370 becomes 10. A value of exactly
                       // 360 rounds to 360/360 = 1 and becomes 0. A negative value such as -5
                       // becomes 355.
                       if (this.vaneAngle >= 360) {
                           int divider = (int) (this.vaneAngle + 0.5) / 360;
                           this.vaneAngle -= divider * 360;
                       }
                       if (this.vaneAngle < 0) {
                           this.vaneAngle = 360 + this.vaneAngle;
                       }

                   }
               }

           }


       }
       else
       {
           // The -1 sentinel makes randomSearchForAnemometers and both channel-sync methods retry
           // the link.
           this.WindSpeed=-1;
           this.vaneAngle = 0;
       }
   }

    /**
     * Refreshes the anemometer coordinates for the current channel on game times that are
     * multiples of 40, or when the game time is exactly 20 past prevGameTime.
     */
    public void randomSearchForAnemometers() {

        if ((level.getGameTime() - prevGameTime == 20) || (level.getGameTime() % 40 == 0)) {
            if ((this.channel != 0) |(this.WindSpeed == -1)) {
                if (!level.isClientSide()) {

                    WindmeterData data = WindmeterData.requestData(server);

                    // The range check keeps the list get calls below from going out of bounds;
                    // empty lists or a negative channel skip the update.
                    if (isChannelInRange(data, this.channel)) {
                        this.xPosW=data.posArrayX.get(this.channel);
                        this.yPosW=data.posArrayY.get(this.channel);
                        this.zPosW=data.posArrayZ.get(this.channel);

                        this.setChanged();
                        level.sendBlockUpdated(worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
                    }

                }


                // The client looks up the position for the channel through WindMeterUtils, with no
                // range check in this method.
                if (level.isClientSide()) {
                    this.xPosW=WindMeterUtils.getWMPosX(this.channel);
                    this.yPosW=WindMeterUtils.getWMPosY(this.channel);
                    this.zPosW=WindMeterUtils.getWMPosZ(this.channel);
                }


            }
        }
    }


    /**
     * Runs on the server every 10 ticks. Applies a channel request taken from the static payload
     * array, but only when it differs from the current channel or the display is unlinked.
     */
    public void GetChannelFromClient() {

        if ((!level.isClientSide()) & (level.getGameTime() % 10 == 0)) {

            if ((ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[0] != this.channel)|(this.WindSpeed == -1)) {

                BlockPos checkPos = new BlockPos(this.xPos, this.yPos, this.zPos);

                BlockEntity blockEntity = this.level.getBlockEntity(checkPos);

                if (blockEntity instanceof WeatherDisplayBlockEntity blockEntity1) {

                    // The payload array is static and shared by every display, so only the display
                    // whose coordinates match entries 1 to 3 acts on it.
                    if ((ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[1] != this.xPos) | (ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[2] != this.yPos) | (ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[3] != this.zPos))
                        return;

                    int requestedChannel = ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[0];
                    WindmeterData data = WindmeterData.requestData(server);
                    // A requested channel with no recorded anemometer is dropped, and the current
                    // link is left unchanged.
                    if (!isChannelInRange(data, requestedChannel))
                        return;

                    this.channel = requestedChannel;

                    this.xPosW=data.posArrayX.get(this.channel);
                    this.yPosW=data.posArrayY.get(this.channel);
                    this.zPosW=data.posArrayZ.get(this.channel);

                    // Broadcasts the new channel together with this display's coordinates, so that
                    // each client's payload handler can apply it to the matching display.
                    PacketDistributor.sendToAllPlayers(new ChannelDataDisp(this.channel, this.xPos, this.yPos, this.zPos, 0));

                    // Called once the request has been applied; varReset then forces a fresh
                    // atmosphere read on the next eligible tick.
                    WindMeterUtils.ClearPayloads();
                    this.varReset = 1;
                    this.level.sendBlockUpdated(worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);

                }
            }
        }
    }




    /**
     * True only if ch is a valid index into all three position lists, so differing list sizes
     * cannot cause an out-of-bounds read.
     */
    private static boolean isChannelInRange(WindmeterData data, int ch) {
        return ch >= 0
                && ch < data.posArrayX.size()
                && ch < data.posArrayY.size()
                && ch < data.posArrayZ.size();
    }


    /**
     * The client-side counterpart, run every 40 ticks. Adopts the channel from the client payload
     * array when it targets this display's coordinates.
     */
    public void SendChannelToClient() {

        if ((level.isClientSide()) & (level.getGameTime() % 40 == 0)) {

            if ((ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[0] != this.channel)|(this.WindSpeed == -1)) {

                BlockPos checkPos = new BlockPos(this.xPos, this.yPos, this.zPos);

                BlockEntity blockEntity = this.level.getBlockEntity(checkPos);

                if (blockEntity instanceof WeatherDisplayBlockEntity blockEntity1) {

                    if ((ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[1] != this.xPos) | (ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[2] != this.yPos) | (ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[3] != this.zPos))
                        return;

                    this.channel = ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[0];

                    this.xPosW=WindMeterUtils.getWMPosX(this.channel);
                    this.yPosW=WindMeterUtils.getWMPosY(this.channel);
                    this.zPosW=WindMeterUtils.getWMPosZ(this.channel);

                    this.varReset = 1;

                    this.level.sendBlockUpdated(worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);

                }
            }
        }
    }


    /**
     * Called every tick on both sides. Returns at once while the entity has no level.
     */
    public void tick(Level levelIn, BlockPos blockPosIn, BlockState blockStateIn) {
        if (level == null) return;

        this.current_time = this.level.getGameTime();
        if (this.displayTime == 0) {
            this.displayTime = this.current_time;
        }

        // Channel sync comes before getWindSpeed so that a newly chosen channel's position is
        // sampled in the same tick.
        GetChannelFromClient();
        SendChannelToClient();
        getWindSpeed(levelIn, blockPosIn);
        randomSearchForAnemometers();
        // Snapshot taken after getWindSpeed; it is -1 when unlinked, which can never raise
        // WindMax.
        double windspeed=this.WindSpeed;

        // Server only: reads when more than 20 ticks have passed and the game time is a multiple
        // of 1200, or when varReset is set and more than 40 ticks have passed.
        if ((!level.isClientSide() && (((this.current_time - this.displayTime) > 20) && (((this.current_time % 1200) == 0)) || (varReset == 1 && ((this.current_time - this.displayTime) > 40))))) {
            varReset = 0;


            readAtmosphericConditions(blockPosIn, level);
        }

        // The same test on the client, with a 120-tick period, driving the risk text and the
        // client-side recalculation.
        if ((level.isClientSide() && (((this.current_time - this.displayTime) > 20) && (((this.current_time % 120) == 0)) || (varReset == 1 && ((this.current_time - this.displayTime) > 40))))) {
            varReset = 0;

            getRisk(level, blockPosIn);

            readAtmosphericConditionsClient(blockPosIn, level);

        }

        // Compares values rounded to whole numbers: a WindMax of 10.4 (10) is replaced by a speed
        // of 10.6 (11), but not by 10.3. The maximum is capped at 621.
        if ((int) (this.WindMax + 0.5) < (int) (windspeed + 0.5)) {
            this.WindMax = windspeed;
            if (this.WindMax > 621.0)
                this.WindMax = 621.0;
            level.sendBlockUpdated(worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
            this.setChanged();
        }


        if (level.getGameTime() % 40 == 0) {
            if (level.isClientSide) {

                WindmeterClientConfig.TempUnits tempUnits = WindmeterClientConfig.tempUnits;

                // Caps the stored raw speed at 621, matching the WindMax cap.
                if (this.WindSpeed > 621) {
                    this.WindSpeed = 621;
                }

                // Local copies keep unit conversion from touching the stored raw values.
                double WindMax = this.WindMax;
                double WindSpeed = this.WindSpeed;

                float Temperature = this.temperature;
                float TemperatureMax = this.temperatureMax;
                float TemperatureMin = this.temperatureMin;


                float Dew = this.dew;
                float DewMax = this.dewMax;
                float DewMin = this.dewMin;



                double factor_temp = 0.0;
                double factor_temp2 = 0.0;

                /// Change Units between metric, imperial and Beaufort


                switch (WindmeterClientConfig.windUnits) {


                    // A stored 10 displays as 16.09 km/h. The default case shows the stored value
                    // unscaled, labelled mph.
                    case KMH:
                        units = "kmh";
                        WindSpeed *= 1.609;
                        WindMax *= 1.609;
                        break;
                    case MPS:
                        units = "m/s";
                        WindSpeed *= 0.44704;
                        WindMax *= 0.44704;
                        break;
                    // Converts to m/s and inverts v = 0.836·B^1.5. A stored 10 gives 4.4704 /
                    // 0.836 ≈ 5.35, and 5.35^(2/3) ≈ 3.06 on the Beaufort scale.
                    case BEAUFORT:
                        units = "bft";

                        WindSpeed = Math.pow((WindSpeed * 0.44704 / 0.836), (2.0 / 3.0));
                        WindMax = Math.pow((WindMax * 0.44704 / 0.836), (2.0 / 3.0));


                        break;
                    case KTS:
                        units = "kts";
                        WindSpeed *= 0.868976;
                        WindMax *= 0.868976;
                        break;
                    default:
                        units = "mph";
                        break;
                }

                switch (tempUnits) {
                    // Applied as value×factor + offset, so 20 becomes 20×1.8 + 32 = 68 °F, and 20
                    // becomes 293.15 K under KELVIN.
                    case FAHRENHEIT:
                        factor_temp = 1.80f;
                        factor_temp2 = 32.00f;
                        units2 = "\u00b0F";
                        break;
                    case KELVIN:
                        factor_temp = 1.00f;
                        factor_temp2 = 273.15f;
                        units2 = "K";
                        break;
                    // The offset keeps its initial 0 here, so Celsius values pass through
                    // unchanged.
                    default:
                        factor_temp = 1.00f;
                        units2 = "\u00b0C";
                        break;
                }

                // Only the current temperature is floored at -273.15 before conversion; the
                // extremes are converted as stored.
                if (Temperature < -273.15)
                    Temperature = -273.15f;
                this.temperatureToOutput = (float) (Temperature * factor_temp + factor_temp2);
                this.temperatureMaxToOutput = (float) (TemperatureMax * factor_temp + factor_temp2);
                this.temperatureMinToOutput = (float) (TemperatureMin * factor_temp + factor_temp2);
                if (this.temperatureMinToOutput < -999f)
                    this.temperatureMin = -999f;
                if (this.temperatureMaxToOutput > 9999f)
                    this.temperatureMax = 9999f;
                this.dewToOutput = (float) (Dew * factor_temp + factor_temp2);
                this.dewMaxToOutput = (float) (DewMax * factor_temp + factor_temp2);
                this.dewMinToOutput = (float) (DewMin * factor_temp + factor_temp2);

                // The vane angle is copied unconverted; it is already in degrees.
                this.vaneAngleToOutput=this.vaneAngle;
                this.WindMaxToOutput = WindMax;
                this.WindSpeedToOutput = WindSpeed;

            }
        }
    }

    /**
     * Returns the raw, unconverted speed, which can be -1 when the display is unlinked.
     */
    public double OutputWind() {
        return this.WindSpeed;
    }

    public float OutputDir() {
        return this.vaneAngle;
    }


    /**
     * Restores the sentinel extremes so the next reading sets them afresh. varReset forces that
     * read on the next tick that passes the timing test.
     */
    public void ResetVariables() {
        this.varReset = 1;
        this.WindMax = 0.0;
        this.temperatureMin = 999.0f;
        this.temperatureMax = -999.0f;
        this.dewMax = -999.0f;
        this.dewMin = 999.0f;
        this.pressureMax = 0.0f;
        this.pressureMin = 9999.0f;

        this.setChanged();
    }


    /**
     * The client sync tag is the full save tag, so the client receives every key written by
     * saveAdditional.
     */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag postag = new CompoundTag();
        this.saveAdditional(postag, registries);
        return postag;
    }


    /**
     * Mirrors loadAdditional and also restores posArray. Keys absent from the tag read as 0
     * through CompoundTag's getters.
     */
    @Override
    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider lookupProvider) {


        this.zPosW = tag.getInt("zPosW");
        this.yPosW = tag.getInt("yPosW");
        this.xPosW = tag.getInt("xPosW");
        this.posArray = tag.getIntArray("posArray");
        this.WindMax = tag.getDouble("WindMax");
        this.temperatureMax = tag.getFloat("tempMax");
        this.temperatureMin = tag.getFloat("tempMin");
        this.dewMax = tag.getFloat("dewMax");
        this.dewMin = tag.getFloat("dewMin");
        this.moisture = tag.getFloat("moisture");
        this.temperature = tag.getFloat("temperature");
        this.dew = tag.getFloat("dew");
        this.humidity = tag.getFloat("humidity");
        this.pressureMin = tag.getFloat("pressMin");
        this.pressureMax = tag.getFloat("pressMax");

        this.channel = tag.getInt("channel");


        super.handleUpdateTag(tag, lookupProvider);

    }


    /**
     * Written keys must match those read in loadAdditional and handleUpdateTag. WindSpeed,
     * pressure, varReset and the risk texts are not stored.
     */
    @Override
    public void saveAdditional(CompoundTag tag, HolderLookup.Provider lookupProvider) {

        tag.putInt("xPosW", this.xPosW);
        tag.putInt("yPosW", this.yPosW);
        tag.putInt("zPosW", this.zPosW);
        tag.putIntArray("posArray", posArray);

        tag.putDouble("WindMax", this.WindMax);
        tag.putFloat("tempMax", this.temperatureMax);
        tag.putFloat("tempMin", this.temperatureMin);
        tag.putFloat("dewMin", this.dewMin);
        tag.putFloat("dewMax", this.dewMax);
        tag.putFloat("moisture", this.moisture);
        tag.putFloat("temperature", this.temperature);
        tag.putFloat("dew", this.dew);
        tag.putFloat("humidity", this.humidity);
        tag.putFloat("pressMax", this.pressureMax);
        tag.putFloat("pressMin", this.pressureMin);

        tag.putInt("channel", this.channel);
        super.saveAdditional(tag, lookupProvider);
    }


    /**
     * Restores the same values as handleUpdateTag, except posArray.
     */
    @Override
    public void loadAdditional(@NotNull CompoundTag tag, HolderLookup.@NotNull Provider lookupProvider) {
        super.loadAdditional(tag, lookupProvider);
        this.zPosW = tag.getInt("zPosW");
        this.yPosW = tag.getInt("yPosW");
        this.xPosW = tag.getInt("xPosW");
        this.WindMax = tag.getDouble("WindMax");
        this.temperatureMax = tag.getFloat("tempMax");
        this.temperatureMin = tag.getFloat("tempMin");
        this.dewMax = tag.getFloat("dewMax");
        this.dewMin = tag.getFloat("dewMin");
        this.moisture = tag.getFloat("moisture");
        this.temperature = tag.getFloat("temperature");
        this.dew = tag.getFloat("dew");
        this.humidity = tag.getFloat("humidity");
        this.pressureMin = tag.getFloat("pressMin");
        this.pressureMax = tag.getFloat("pressMax");

        this.channel = tag.getInt("channel");

    }

    /**
     * The packet's contents come from getUpdateTag, so each sendBlockUpdated call carries the full
     * saved state.
     */
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }


    @Override
    public Component getDisplayName() {
        return Component.literal("Wind display channel setup");
    }

    /**
     * The menu gets this entity, so channel changes made there can be matched to this display's
     * coordinates.
     */
    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new WeatherDisplayMenu(containerId, inventory, this);
    }
}
