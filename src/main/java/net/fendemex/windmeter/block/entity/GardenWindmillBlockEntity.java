/*
 * Drives a garden windmill: each tick it samples the wind, tracks storm damage and animates vane,
 * nacelle and rotor. Two damage thresholds are drawn at random per instance (110–140 and 144–174)
 * and saved; passing them raises damagedLevel to 1 (wobble 4) or 2 (wobble 15, tower leans
 * downwind, rotor stops). The server sets vaneAngle straight from the wind while the client eases
 * it with timed jitter, and rotor spin comes from RotorWindSpeed, the wind left after the
 * nacelle's deflection. The WindmeterServerConfig.windmillDamage switch disables damage through
 * damagedLevel -1, and state is saved to NBT and reused as the update tag.
 */
package net.fendemex.windmeter.block.entity;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.util.WindmeterServerConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;

    public class GardenWindmillBlockEntity extends BlockEntity {
        private final MinecraftServer server;

        int xPos = 0;
        int yPos = 0;
        int zPos = 0;

        //Rotor smooth rotation
        public float smoothAngle = 0;
        public float prevSmoothAngle = 0;
        public float smoothAngleRotationalVel = 0;

        //Vanilla-like wind channel
        public float winddir = 0;
        public float angleDiff = 0;
        public float vaneAngle = 0;
        public float nacelleAngle = 0;

        //tower angle
        public float towerAngleX = 0;
        public float towerAngleZ = 0;

        //Windspeed vanilla channel
        public double WindSpeed = 0;
        public double RotorWindSpeed = 0;

        /**
         * 0, 4 or 15, following damagedLevel 0, 1 or 2; 15 marks a broken windmill throughout
         * tick.
         */
        public int wobbleAngle = 0;
        public int damagedLevel = 0;
        /**
         * Number of game ticks between jitter rerolls, recomputed from wind speed each client
         * tick.
         */
        private int time_divisor = 1;
        /**
         * Current vane jitter, held between rerolls.
         */
        double variance2 = 0;

        /**
         * Random damage thresholds, fixed per instance once saved.
         */
        private double damageWSpeed1 = 110 + Math.random() * 30;
        private double damageWSpeed2 = 144 + Math.random() * 30;

        public GardenWindmillBlockEntity(BlockPos pos, BlockState blockState) {
            super(ModBlockEntities.GARDEN_WINDMILL_BE.get(), pos, blockState);
            xPos = pos.getX();
            yPos = pos.getY();
            zPos = pos.getZ();
            this.server = ServerLifecycleHooks.getCurrentServer();
        }

        public void tick(Level level, BlockPos blockPos, BlockState blockState) {
            if (this.level == null) {
                return;
            }
            // An unsupported windmill is destroyed with drops, and the rest of the tick still
            // runs.
            if (!blockState.canSurvive(level, blockPos)) {
                level.destroyBlock(blockPos, true);
            }
            final Vec3 wind = AirData.getWind1(blockPos, level);
            // Same direction formula as the anemometer: wind (1,0,0) gives 270.
            this.winddir = Math.floorMod((int) (Math.toDegrees(Math.atan2(-wind.x, wind.z))), 360);
            double windspeed = wind.length();
            this.WindSpeed = windspeed;

            // damagedLevel -1 means damage is disabled. Turning the config off discards the
            // current level with its wobble and lean; turning it back on restarts from 0.
            if (!WindmeterServerConfig.windmillDamage && this.damagedLevel!= -1) {
                this.damagedLevel = -1;
                this.wobbleAngle = 0;
                towerAngleX = 0;
                towerAngleZ = 0;
            }

            if (WindmeterServerConfig.windmillDamage && this.damagedLevel== -1) {
                this.damagedLevel = 0;
            }

            // A NaN speed skips damage, vane and rotor updates for this tick.
            if (!Double.isNaN(WindSpeed)) {
                // Levels only rise while damage is enabled; a jump past both thresholds in one
                // tick goes straight to 2.
                if (WindSpeed > damageWSpeed1 && damagedLevel != 1 && damagedLevel != 2 && damagedLevel != -1) { //damaged
                    this.damagedLevel = 1;
                }
                if (WindSpeed > damageWSpeed2 && damagedLevel != 2 && damagedLevel != -1) { //Maximum damaged
                    this.damagedLevel = 2;
                }
                if (damagedLevel == 1 && wobbleAngle != 4) {
                    this.wobbleAngle = 4;
                    setChanged();
                }

                if (damagedLevel == 2 && wobbleAngle != 15) {
                    this.wobbleAngle = 15;
                    double ratio = 0;
                    // The dominant wind axis gets a 10 degree lean and the other is scaled by
                    // their ratio: wind (2,0,-4) gives ratio 0.5, towerAngleX = -10, towerAngleZ =
                    // 5. The lean is set only when wobble first becomes 15, so it keeps its
                    // direction afterwards.
                    if(Math.abs(wind.z) > Math.abs(wind.x)) {
                        ratio = Math.abs(wind.x/wind.z);
                        towerAngleX = Math.signum((float) wind.z) * 10;
                        towerAngleZ = Math.signum((float) wind.x) * (float) ratio * 10;
                    } else {
                        ratio = Math.abs(wind.z/wind.x);
                        towerAngleX = Math.signum((float) wind.z) * (float) ratio * 10;
                        towerAngleZ = Math.signum((float) wind.x) * 10;
                    }
                    setChanged();
                }

                // A broken windmill turns its vane only in winds above 40.
                if (damagedLevel < 2 || WindSpeed > 40) {
                    if (!level.isClientSide()) {
                        this.vaneAngle = this.winddir;
                    }

                    // Deflection is atan(v⁴/6,000,000): about 1.5 degrees at speed 20 and about 46
                    // degrees at 50, where the rotor then sees 50 × cos 46° ≈ 34.6.
                    float deflectionAngle = (float) Math.toDegrees(Math.atan(Math.pow(WindSpeed, 4) / 6000000));
                    if (damagedLevel < 2) {
                        nacelleAngle = vaneAngle + deflectionAngle;
                        RotorWindSpeed = (windspeed * Math.cos(Math.toRadians(deflectionAngle)));
                    } else {
                        // When broken the nacelle sits 90 degrees off the vane and RotorWindSpeed
                        // is not recomputed; the client zeroes it below.
                        nacelleAngle = vaneAngle + 90;
                    }
                }

                if (level.isClientSide()) {

                    // Client easing runs unless the windmill is broken, or if the wind is above
                    // 60.
                    if ((wobbleAngle < 15) || WindSpeed > 60) {

                        this.angleDiff = this.winddir - this.vaneAngle;
                        if (this.angleDiff > 360) {
                            this.vaneAngle = this.winddir;
                        }
                        if (this.angleDiff < -360) {
                            this.vaneAngle = this.winddir;
                        }
                        double windSpeedFactor = Math.pow(windspeed, 2) / (Math.pow(windspeed, 2) + 20000);
                        // The +50 offset sets the calm easing rate to 50/2000 = 0.025 of the gap
                        // per tick.
                        double windSpeedFactor2 = (Math.pow(windspeed, 2) + 50) / (Math.pow(windspeed, 2) + 2000);


                        if (!Double.isNaN(windSpeedFactor2)) {
                            // Reroll interval is 1 + 150/(v+1) ticks: 151 in calm, 4 at speed 49,
                            // and every tick from speed 150.
                            time_divisor = 1 + (int) (150 / (WindSpeed + 1));
                            if (level.getGameTime() % time_divisor == 0) {
                                variance2 = (Math.random() - 0.5) * windSpeedFactor * 30;
                            }
                            if (angleDiff > 180) {
                                double angleDiff2 = 360 - this.angleDiff;
                                this.vaneAngle -= (float) (windSpeedFactor2 * angleDiff2 + variance2);
                            } else if (this.angleDiff < -180) {
                                double angleDiff2 = 360 + this.angleDiff;
                                this.vaneAngle += (float) (windSpeedFactor2 * angleDiff2 + variance2);
                            } else {
                                this.vaneAngle += (float) (this.angleDiff * windSpeedFactor2 + variance2);
                            }
                        }
                        if (this.vaneAngle < 0) {
                            this.vaneAngle = 360 + this.vaneAngle;
                        }
                    }

                    // A broken windmill's rotor gets no drive and only coasts down.
                    if (wobbleAngle == 15) {
                        RotorWindSpeed = 0;
                    }
                    final double rotMax = 30;
                    // At a rotor wind of 10 the target is 10 × 1.609 / 0.5 × 1000 / 2π × 0.003 ≈
                    // 15.4; the velocity gains RotorWindSpeed/30 per tick and is capped at 30.
                    final double maxSpeed = ((RotorWindSpeed * 1.609/0.5 ) * 1000 / (2 * Math.PI)) * 0.003;

                    if (smoothAngleRotationalVel < maxSpeed) {
                        smoothAngleRotationalVel += (float) RotorWindSpeed / 30f;
                    }
                    if (smoothAngleRotationalVel > rotMax) {
                        smoothAngleRotationalVel = (float) rotMax;
                    }

                    if (smoothAngle >= 180) {
                        smoothAngle -= 360;
                    }
                    prevSmoothAngle = smoothAngle;
                    smoothAngle += smoothAngleRotationalVel;
                    smoothAngleRotationalVel -= 0.01f;
                    smoothAngleRotationalVel *= 0.99f;
                    if (smoothAngleRotationalVel <= 0) {
                        smoothAngleRotationalVel = 0;
                    }
                }
            }
        }

        public double OutputWind() {
            return WindSpeed;
        }

        public float OutputDir() {
            return vaneAngle;
        }

        @Override
        public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
            // Built from saveAdditional, so clients receive the angles, damage level and
            // thresholds.
            CompoundTag postag = new CompoundTag();
            saveAdditional(postag, registries);
            return postag;
        }

        @Override
        public void handleUpdateTag(CompoundTag postag, HolderLookup.Provider registries) {
            super.handleUpdateTag(postag, registries);
        }

        @Override
        public void saveAdditional(CompoundTag postag, HolderLookup.Provider registries) {
            super.saveAdditional(postag, registries);
            postag.putFloat("towerAngleX", this.towerAngleX);
            postag.putFloat("towerAngleZ", this.towerAngleZ);
            postag.putFloat("vaneAngle", this.vaneAngle);
            postag.putFloat("nacelleAngle", this.nacelleAngle);
            postag.putFloat("wobbleAngle", this.wobbleAngle);
            postag.putInt("damagedLevel", this.damagedLevel);
            postag.putDouble("damageWSpeed1", this.damageWSpeed1);
            postag.putDouble("damageWSpeed2", this.damageWSpeed2);
        }

        @Override
        public void loadAdditional(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries) {
            super.loadAdditional(postag, registries);
            this.towerAngleX = postag.getFloat("towerAngleX");
            this.towerAngleZ= postag.getFloat("towerAngleZ");
            this.vaneAngle = postag.getFloat("vaneAngle");
            this.nacelleAngle = postag.getFloat("nacelleAngle");
            this.wobbleAngle = postag.getInt("wobbleAngle");
            this.damagedLevel = postag.getInt("damagedLevel");
            // Restoring the thresholds keeps a reloaded windmill breaking at the same speeds.
            this.damageWSpeed1 = postag.getDouble("damageWSpeed1");
            this.damageWSpeed2 = postag.getDouble("damageWSpeed2");
        }
    }
