/*
 * Records, for a limited window starting at its first tick, the peak wind, the temperature, dew
 * and pressure extremes, and how long the wind stayed above fixed thresholds. tick drives
 * everything: it samples the wind each tick and rechecks whether the position is valid. On the
 * server it then force-loads the chunk and takes readings every 20 ticks while the window is open
 * and placement is valid. On the client it animates a vane angle and a spinning rotor angle. The
 * recorded values go through saveAdditional, both to disk and to clients via getUpdateTag.
 */
package net.fendemex.windmeter.block.entity;

import dev.protomanly.pmweather.config.ServerConfig;

import java.util.List;
import java.util.Objects;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.util.WindMeterUtils;
import net.fendemex.windmeter.util.WindmeterServerConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;

public class ProbeBlockEntity extends BlockEntity {

    int xPos = 0;
    int yPos = 0;
    int zPos = 0;
    private final MinecraftServer server;
    /**
     * Counts consecutive validity checks that found the position invalid; reaching 4 makes the
     * placement invalid.
     */
    private int skyCount = 0;
    private long prevGameTime = 0;
    /**
     * Game time of the first tick, or 0 before it. Every recording window is measured from it, and
     * it is persisted, so a reload does not restart the window.
     */
    public long probeTime = 0;
    public long current_time = 0;
    public boolean IsValidPlacement = false;
    public float smoothAngle = 0.0F;
    public float prevSmoothAngle = 0.0F;
    public float smoothAngleRotationalVel = 0.0F;
    public float winddir = 0.0F;
    public float angleDiff = 0.0F;

    public float vaneAngle = 0.0F;
    public double WindSpeed = 0.0;
    public double WindMax = 0.0;
    public float temperature = 0;
    /**
     * Extremes start at sentinels (max -999, min 999 or 9999) so the first real reading replaces
     * them; pressureMax starts at 0 instead.
     */
    public float temperatureMax = -999f;
    public float temperatureMin = 999f;
    public float dew = 0;
    public float dewMax = -999f;
    public float dewMin = 999f;
    public float pressure = 0;
    public float pressureMax = 0f;
    public float pressureMin = 9999f;

    public int drops = 1;
    /**
     * Counts of 20-tick samples above each speed threshold, each capped at 20.
     */
    public int time110mph = 0;
    public int time150mph = 0;
    public int time220mph = 0;
    public int time260mph = 0;
    public int time320mph = 0;


    /**
     * Read from the server config once, when the entity is constructed; it is the window length in
     * game ticks.
     */
    public int recordingTime = WindmeterServerConfig.probeRecordingTime;

    public ProbeBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.PROBE_BE.get(), pos, blockState);
        this.xPos = pos.getX();
        this.yPos = pos.getY();
        this.zPos = pos.getZ();
        this.server = ServerLifecycleHooks.getCurrentServer();

    }

    public boolean getPlacementValidity() {
        return this.IsValidPlacement;
    }

    public void setPlacementValidity(boolean valid) {
        this.IsValidPlacement = valid;
    }

    /**
     * Raises each counter whose threshold the speed strictly exceeds. A sample of 230 raises the
     * 110, 150 and 220 counters but not 260 or 320, and exactly 110 raises none.
     */
    public void timeExposedInWind(double windspeed) {
        if (110<windspeed){
            time110mph++;
            if (time110mph>20)time110mph = 20;
        }
        if (150<windspeed){
            time150mph++;
            if (time150mph>20)time150mph = 20;
        }
        if (220<windspeed){
            time220mph++;
            if (time220mph>20)time220mph = 20;
        }
        if (260<windspeed){
            time260mph++;
            if (time260mph>20)time260mph = 20;
        }
        if (320<windspeed){
            time320mph++;
            if (time320mph>20)time320mph = 20;
        }

    }

    /**
     * Acts only on a server level in a dimension listed in the weather mod's valid dimensions.
     * Indices 0, 1 and 4 of the list are taken as temperature, dew and pressure. A reading of
     * exactly 0 never lowers a minimum.
     */
    public void readAtmosphericConditions(BlockPos pos, Level level) {
        if (!level.isClientSide() && ServerConfig.validDimensions != null) {
            if (level instanceof ServerLevel serverLevel) {
                if (ServerConfig.validDimensions.contains(level.dimension())) {
                    List<Float> AtmosphericData = AirData.getAtmosphericData(pos, level);
                    temperature = AtmosphericData.get(0);
                    dew = AtmosphericData.get(1);
                    pressure = AtmosphericData.get(4);
                    if (temperature != 0 && temperature < temperatureMin) temperatureMin = temperature;
                    if (temperature > temperatureMax) temperatureMax = temperature;

                    if (pressure != 0 && pressure < pressureMin) pressureMin = pressure;
                    if (pressure > pressureMax) pressureMax = pressure;

                    if (dew != 0 && dew < dewMin) dewMin = dew;
                    if (dew > dewMax) dewMax = dew;
                    setChanged();

                }
            }
        }

    }

    /**
     * Client counterpart with the same index layout and min/max rules, but without the dimension
     * check.
     */
    public void readAtmosphericConditionsClient(BlockPos pos, Level level) {
        if (level.isClientSide()) {

            List<Float> AtmosphericData = AirData.getAtmosphericDataClient(pos, level);
            temperature = AtmosphericData.get(0);
            dew = AtmosphericData.get(1);
            pressure = AtmosphericData.get(4);
            if (temperature != 0 && temperature < temperatureMin) temperatureMin = temperature;
            if (temperature > temperatureMax) temperatureMax = temperature;

            if (pressure != 0 && pressure < pressureMin) pressureMin = pressure;
            if (pressure > pressureMax) pressureMax = pressure;

            if (dew != 0 && dew < dewMin) dewMin = dew;
            if (dew > dewMax) dewMax = dew;
            setChanged();

        }
    }

    public void tick(Level level, BlockPos blockPos, BlockState blockState) {

        if (this.level == null) return;


        current_time = level.getGameTime();

        if (probeTime == 0) {
            probeTime = current_time;
        }

        Vec3 wind = AirData.getWind1(blockPos, level);
        // Turns the wind vector into a whole-degree heading from 0 to 359. For x = 1, z = 0,
        // atan2(-1, 0) is -90, which floorMod turns into 270.
        this.winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);

        double windspeed = wind.length();
        WindSpeed = windspeed;

        // The peak counts only after 40 ticks, with valid placement and before the window closes.
        // A NaN speed fails the comparison, so it never becomes the maximum.
        if (current_time - probeTime < recordingTime && IsValidPlacement ) {
            if (current_time - probeTime > 40 && WindSpeed > WindMax) {
                WindMax = WindSpeed;
            }
        }

        // Replacing NaN with 1 also keeps the zero-wind test below from treating the sample as
        // still air.
        if (Double.isNaN(this.WindSpeed)) {
            this.WindSpeed = 1.0;
            this.winddir = 1.0F;
        }


        // Validity is rechecked every tick once 20 ticks have passed; before that, only on game
        // times divisible by 40.
        if (current_time - probeTime > 20 || current_time % 40 == 0) {

            if (!WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level)) {
                skyCount++;

            }
            if (WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level)) {
                skyCount = 0;
            }
            // Setting skyCount to 5 keeps it at or above the limit until a check finds a valid
            // position and resets it to 0.
            if ((this.WindSpeed == 0 && this.winddir == 0) || skyCount >= 4 || Objects.requireNonNull(level).dimension() != Level.OVERWORLD) {
                skyCount = 5;
                setPlacementValidity(false);
            } else {
                setPlacementValidity(true);

            }
        }
        if (!level.isClientSide()) {


                // While recording, the chunk is force-loaded so the probe keeps ticking with no
                // player nearby. Otherwise the chunk is released, but only until 2 ticks past the
                // window's end; after that no forcing call is made.
                if (current_time - probeTime > 20 && IsValidPlacement && current_time - probeTime < recordingTime) {
                    if (this.level instanceof ServerLevel serverLevel) {
                        ChunkPos cChunkPos = new ChunkPos(blockPos);
                        serverLevel.setChunkForced(cChunkPos.x, cChunkPos.z, true);
                    }
                } else if (current_time - probeTime < recordingTime + 2) {
                    if (this.level instanceof ServerLevel serverLevel) {
                        ChunkPos cChunkPos = new ChunkPos(blockPos);
                        serverLevel.setChunkForced(cChunkPos.x, cChunkPos.z, false);
                    }
                }



            // Sampling once per 20 ticks means a counter's cap of 20 corresponds to 400 ticks
            // above that threshold.
            if (current_time - probeTime > 20 && current_time % 20 == 0 && IsValidPlacement &&
                    current_time-probeTime<recordingTime) {

                timeExposedInWind(WindSpeed);
                readAtmosphericConditions(blockPos, level);

            }
        }
        if (level.isClientSide()) {

            if (current_time - probeTime > 20 && current_time % 20 == 0 && IsValidPlacement &&
                    current_time-probeTime<recordingTime) {

                readAtmosphericConditionsClient(blockPos, level);

            }


            this.angleDiff = this.winddir - this.vaneAngle;


            if (angleDiff > 360.0F || angleDiff < -360.0F) {
                vaneAngle = winddir;
            }

            final double maxOffset = 45.0;
            double inertia = 20000.0;
            double offsetDecay = 2000.0;
            // windSpeedFactor scales the jitter: at speed 100 it is 10000 / 30000 = 0.33, giving
            // up to about ±7.5 degrees. windSpeedFactor2 is the share of the gap closed per tick:
            // 0.05 in still air, about 0.84 at speed 100.
            double windSpeedFactor = Math.pow(windspeed, 2) / (Math.pow(windspeed, 2) + inertia);
            double windSpeedFactor2 = (Math.pow(windspeed, 2) + 100) / (Math.pow(windspeed, 2) + offsetDecay);

            if (Double.isNaN(windSpeedFactor2)) return;
            // Gaps beyond ±180 are turned the short way round. For heading 350 and vane 10 the gap
            // is 340, so the vane moves back by 20 times the factor instead of forward by 340.
            if (angleDiff > 180) {
                double angleDiff = 360 - this.angleDiff;
                vaneAngle -= (float) ((windSpeedFactor2 * angleDiff) + ((Math.random() - 0.5) * windSpeedFactor * maxOffset));
            } else if (angleDiff < -180.0F) {
                double angleDiff = 360 + this.angleDiff;
                vaneAngle += (float) ((windSpeedFactor2 * angleDiff) + ((Math.random() - 0.5) * windSpeedFactor * maxOffset));
            } else {
                vaneAngle += (float) (this.angleDiff * windSpeedFactor2 + (Math.random() - 0.5) * windSpeedFactor * maxOffset);
            }


            // Wraps by whole turns using integer division; 365 loses 360 and becomes 5.
            if (this.vaneAngle >= 360)
                this.vaneAngle -= (int) (this.vaneAngle + 0.5) / 360 * 360;
            if (this.vaneAngle < 0) this.vaneAngle = 360 + this.vaneAngle;


            final double rotMax = 110;
            // Speed 10 gives about 309 kph, 49 rpm and a target of about 34 degrees per tick. The
            // velocity ramps toward the target by speed / 5 per tick and is capped at 110.
            double tipSpeed_kph = (windspeed * 1.609) / 0.1875 * 3.6;
            double rpm = tipSpeed_kph / (2 * Math.PI);
            double rotational_velocity = rpm * 0.7;

            if (this.smoothAngleRotationalVel < rotational_velocity) {
                this.smoothAngleRotationalVel += (float) windspeed / 5;
            }

            if (this.smoothAngleRotationalVel > rotMax) {
                this.smoothAngleRotationalVel = (float) rotMax;
            }

            if (this.smoothAngle >= 180) {
                this.smoothAngle -= 360;
            }

            this.prevSmoothAngle = this.smoothAngle;
            this.smoothAngle += this.smoothAngleRotationalVel;
            // Friction subtracts 0.01, then keeps 99 percent, clamped at 0, so the rotor slows
            // once the wind falls below the target.
            this.smoothAngleRotationalVel -= 0.01f;
            this.smoothAngleRotationalVel *= 0.99f;

            if (this.smoothAngleRotationalVel <= 0) this.smoothAngleRotationalVel = 0;
        }


    }

    public double OutputWind() {
       return WindSpeed;
    }

    /**
     * Returns the animated vane angle, which only tick's client branch moves.
     */
    public float OutputDir() {
        return vaneAngle;
    }

    /**
     * Clients receive exactly the fields saveAdditional writes, so live speed, heading and
     * placement validity are not synced.
     */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag postag = new CompoundTag();
        this.saveAdditional(postag, registries);
        return postag;
    }


    /**
     * Reads back the keys saveAdditional writes; a missing key reads as 0. time320mph is stored
     * under the key time300mph, so both sides must keep that key.
     */
    @Override
    public void handleUpdateTag(CompoundTag postag, HolderLookup.Provider registries) {
        this.WindMax = postag.getDouble("windMax");
        this.temperatureMax = postag.getFloat("tempMax");
        this.temperatureMin = postag.getFloat("tempMin");
        this.dewMax = postag.getFloat("dewMax");
        this.dewMin = postag.getFloat("dewMin");
        this.pressureMin = postag.getFloat("pressMin");
        this.pressureMax = postag.getFloat("pressMax");
        this.probeTime = postag.getLong("probeTime");
        this.drops = postag.getInt("drops");
        this.time110mph = postag.getInt("time110mph");
        this.time150mph = postag.getInt("time150mph");
        this.time220mph = postag.getInt("time220mph");
        this.time260mph = postag.getInt("time260mph");
        this.time320mph = postag.getInt("time300mph");
        super.handleUpdateTag(postag, registries);
    }


    /**
     * Persists only the recorded extremes, window start, drops and counters; tick recomputes the
     * live readings and animation state from the world.
     */
    @Override
    public void saveAdditional(CompoundTag postag, HolderLookup.Provider registries) {

        postag.putDouble("windMax", WindMax);
        postag.putFloat("tempMax", temperatureMax);
        postag.putFloat("tempMin", temperatureMin);
        postag.putFloat("dewMin", dewMin);
        postag.putFloat("dewMax", dewMax);
        postag.putFloat("pressMax", pressureMax);
        postag.putFloat("pressMin", pressureMin);
        postag.putLong("probeTime", this.probeTime);
        postag.putInt("drops", drops);
        postag.putInt("time110mph", time110mph);
        postag.putInt("time150mph", time150mph);
        postag.putInt("time220mph", time220mph);
        postag.putInt("time260mph", time260mph);
        postag.putInt("time300mph", time320mph);
        super.saveAdditional(postag, registries);
    }

    @Override
    public void loadAdditional(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries) {
        // Calls super first, then restores the same keys as handleUpdateTag.
        super.loadAdditional(postag, registries);

        this.WindMax = postag.getDouble("windMax");
        this.temperatureMax = postag.getFloat("tempMax");
        this.temperatureMin = postag.getFloat("tempMin");
        this.dewMax = postag.getFloat("dewMax");
        this.dewMin = postag.getFloat("dewMin");
        this.pressureMin = postag.getFloat("pressMin");
        this.pressureMax = postag.getFloat("pressMax");
        this.probeTime = postag.getLong("probeTime");
        this.drops = postag.getInt("drops");
        this.time110mph = postag.getInt("time110mph");
        this.time150mph = postag.getInt("time150mph");
        this.time220mph = postag.getInt("time220mph");
        this.time260mph = postag.getInt("time260mph");
        this.time320mph = postag.getInt("time300mph");
    }
}
