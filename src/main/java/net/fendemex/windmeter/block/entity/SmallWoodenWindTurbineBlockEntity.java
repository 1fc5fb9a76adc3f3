/*
 * Simulates one small wooden wind turbine, with the same tick structure as the metal one. Each
 * tick reads the local wind and raises a one-way damage level past two random per-instance
 * thresholds. It then aims the vane and nacelle. While the turbine is not broken, the server turns
 * rotor wind into stored energy and pushes energy to the handler below. The client eases the vane
 * and spins the rotor for rendering. saveAdditional feeds both saving and the client sync tag, and
 * loadAdditional reads it back. onLoad must run on the server before tick, because the server
 * energy step uses the cache onLoad creates.
 */
package net.fendemex.windmeter.block.entity;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.block.custom.SmallWoodenWindTurbineBlock;
import net.fendemex.windmeter.util.WindmeterEnergyStorage;
import net.fendemex.windmeter.util.WindmeterServerConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.BlockCapabilityCache;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SmallWoodenWindTurbineBlockEntity extends BlockEntity {

    private final MinecraftServer server;

    int xPos = 0;
    int yPos = 0;
    int zPos = 0;

    /**
     * Rotor angle in degrees, client only. It is wrapped by subtracting 360 once it reaches 180,
     * before prevSmoothAngle takes its value.
     */
    public float smoothAngle = 0f;
    public float prevSmoothAngle = 0f;
    /**
     * Rotor speed in degrees per tick, kept between 0 and 300.
     */
    public float smoothAngleRotationalVel = 0f;
    /**
     * Wind heading in whole degrees from 0 to 359.
     */
    public float winddir = 0;

    public float angleDiff = 0f;
    public float vaneAngle = 0f;
    public float vaneAngle2 = 0f;
    public float nacelleAngle = 0f;
    public float towerAngleX = 0f;
    public float towerAngleZ = 0f;
    /**
     * Full three-dimensional wind length. NaN skips everything after the damage reset.
     */
    public double WindSpeed = 0.0;
    /**
     * WindSpeed times the cosine of the nacelle deflection, or 0 once broken. It feeds generation
     * and spin.
     */
    public double RotorWindSpeed = 0.0;
    /**
     * 0 intact, 4 at level 1, 15 at level 2. A value of 15 zeroes the client rotor and freezes the
     * vane unless wind exceeds 60.
     */
    public int wobbleAngle = 0;
    public int damagedLevel = 0;
    private int time_divisor = 1;
    double variance2 = 0.0;
    /**
     * A fresh instance draws thresholds in [100, 130) and [134, 164), so level 2 needs the
     * stronger wind. These are 10 lower than the metal turbine's, and both are saved.
     */
    private double damageWSpeed1 = 100 + Math.random()* 30;
    private double damageWSpeed2 = 134 + Math.random()* 30;
    public boolean rotorDamage = false;

    private boolean updateFlag = false;
    /**
     * Rate recomputed every 10 game ticks and reused between recomputations to size pushes.
     */
    private int energyPerTick = 0;
    private AttachFace attachtype;

    /**
     * Energy handler of the block below, seen from its top face. Server only.
     */
    private BlockCapabilityCache<IEnergyStorage, @Nullable Direction> capCache;

    public final WindmeterEnergyStorage energy = new WindmeterEnergyStorage(20000,0,999999, 0) ;

    /**
     * getValue throws unless the state has ATTACHMENT.
     */
    public SmallWoodenWindTurbineBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.SMALL_WOODEN_WIND_TURBINE_BE.get(), pos, blockState);
        this.xPos = pos.getX();
        this.yPos = pos.getY();
        this.zPos = pos.getZ();
        this.server = ServerLifecycleHooks.getCurrentServer();
        attachtype = blockState.getValue(SmallWoodenWindTurbineBlock.ATTACHMENT);
    }

    /**
     * Creates the cache only on the server; the client never reads it.
     */
    @Override
    public void onLoad(){
        Level level = this.getLevel();
        if (level != null && !level.isClientSide){
            capCache = BlockCapabilityCache.create(
                    Capabilities.EnergyStorage.BLOCK, (ServerLevel) level,
                    getBlockPos().below(), Direction.UP);
        } }

    /**
     * Runs on both sides: the damage and nacelle steps run on each, energy runs only on the
     * server, and vane easing and rotor spin run only on the client.
     */
    public void tick(Level level, BlockPos blockPos, BlockState blockState) {
        if (this.level == null){
            return;
        }
        Vec3 wind = AirData.getWind1(blockPos,level);
        // Example: x = 1 and z = 0 give atan2(-1, 0) = -90 degrees, wrapped to 270.
        winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
        double windspeed = wind.length();

        WindSpeed = windspeed;

        // -1 marks damage as disabled and clears the wobble, lean and rotor damage; re-enabling
        // restarts at 0. Otherwise damagedLevel only rises.
        if (!WindmeterServerConfig.windmillDamage && damagedLevel != -1) {
            damagedLevel = -1;
            wobbleAngle = 0;
            rotorDamage = false;
            towerAngleX = 0f;
            towerAngleZ = 0f;
        }
        if (WindmeterServerConfig.windmillDamage && damagedLevel == -1) {
            damagedLevel = 0;
        }


        if (!Double.isNaN(WindSpeed)) {

            //windspeed based damage
            if (WindSpeed > damageWSpeed1 && damagedLevel != 1 && damagedLevel != 2 && damagedLevel != -1) {
                damagedLevel = 1;
            }
            if (WindSpeed > damageWSpeed2 && damagedLevel != 2 && damagedLevel != -1) {
                damagedLevel = 2;
            }
            if (damagedLevel == 1 && wobbleAngle != 4) {
                wobbleAngle = 4;
                setChanged();
            }
            if (damagedLevel == 2 && wobbleAngle != 15) {
                {wobbleAngle = 15;

                double ratio = 0.0;
                rotorDamage = true;
                // tilt the broken tower along the dominant wind axis
                if (Math.abs(wind.z) > Math.abs(wind.x)) {
                    // Example: x = 1 and z = 2 give a ratio of 0.5, a 10 degree lean on X and 5 on
                    // Z.
                    ratio = Math.abs(wind.x / wind.z);
                    towerAngleX = Math.signum((float) wind.z) * 10f;
                    towerAngleZ = Math.signum((float) wind.x) * (float) ratio * 10f;
                }
                else {
                    // No horizontal wind (a reloaded broken tower in calm air) leaves it upright.
                    ratio = wind.x == 0 ? 0 : Math.abs(wind.z / wind.x);
                    towerAngleX = Math.signum((float) wind.z) * (float) ratio * 10f;
                    towerAngleZ = Math.signum((float) wind.x) * 10f;
                }
                setChanged();
            }}

            // A broken turbine in wind of 40 or less keeps its last vane, nacelle and rotor wind.
            if (damagedLevel >= 2 && WindSpeed <= 40) {
            }
            else {


                // Only the server snaps the vane. The client nacelle uses the eased vane from the
                // previous tick.
                if (!level.isClientSide()) {
                    vaneAngle = winddir;
                }
                //Calculate level of nacelle deflection due to wind
                float deflectionAngle = (float) Math.toDegrees(Math.atan((Math.pow(WindSpeed, 4) / 6000000)));

                if (damagedLevel < 2) {
                    nacelleAngle = vaneAngle + deflectionAngle;
                    vaneAngle2 = -deflectionAngle;

                    //Calculate component of wind that actually goes into rotor
                    RotorWindSpeed = windspeed * Math.cos(Math.toRadians(deflectionAngle));
                }
                else {
                    // A broken nacelle turns side-on, and its rotor gets no wind.
                    nacelleAngle = vaneAngle + 90;
                    vaneAngle2 = -90f;
                    RotorWindSpeed = 0;
                }

            }

            // Unlike the metal turbine, generation and pushing both stop at damage level 2.
            if (!level.isClientSide() && damagedLevel < 2) {
                if (level.getGameTime() % 10 == 0) {
                    // Example: RotorWindSpeed 22.37 gives (22.37 / 2.237)^3 = 1000, times 0.862,
                    // 0.5 and 0.6, about 258.6, truncated to 258.
                    energyPerTick = (int) (0.8620530241450393 * Math.pow(RotorWindSpeed/2.237,3) * 10/20 * 0.6);
                     if (energy.getEnergyStored() < energy.getMaxEnergyStored()) {
                    this.energy.addEnergy(energyPerTick);
                    setChanged();}
                }

                // capCache is set in onLoad; this line needs it to exist.
                IEnergyStorage handler = capCache.getCapability();

                if (handler != null) {
                    // The second test fails only when energyPerTick reaches the buffer maximum
                    // minus one.
                    if (handler.getEnergyStored() < handler.getMaxEnergyStored() && energy.getMaxEnergyStored() - 1 > energyPerTick) {

                        // Each push is capped at the receiver's free space and at energyPerTick /
                        // 10 + 2, which is 27 for 258. Only what the receiver takes leaves the
                        // storage.
                        energy.extractEnergy(handler.receiveEnergy(energy.extractEnergy(Math.clamp(handler.getMaxEnergyStored() - handler.getEnergyStored(),0,(energyPerTick / 10) +2),true),false),false);

                    } else if (handler.getEnergyStored() < handler.getMaxEnergyStored()) {

                        // Gives the receiver energyPerTick / 10, clamped to its free space, with
                        // no extraction from this buffer.
                        handler.receiveEnergy(Math.clamp((handler.getMaxEnergyStored() - handler.getEnergyStored()),0,(energyPerTick /10)),false);
                    } else {
                        // A full receiver makes the level invalidate capabilities below.
                        level.invalidateCapabilities(this.getBlockPos().below());
                    }
                }
            }



            if (level.isClientSide()) {
                // A fully broken vane turns only in wind above 60.
                if (wobbleAngle < 15 || WindSpeed > 60) {


                    angleDiff = winddir - vaneAngle;
                    // A gap beyond a full turn snaps the vane to the wind.
                    if (angleDiff > 360) {
                        vaneAngle = winddir;
                    }
                    if (angleDiff < -360) {
                        vaneAngle = winddir;
                    }
                    //Calculate the weight of variance with increasing wind speed
                    double windSpeedFactor = ((Math.pow(windspeed, 2)) / ((Math.pow(windspeed, 2)) + 20000));
                    double windSpeedFactor2 = ((Math.pow(windspeed, 2) + 5) / ((Math.pow(windspeed, 2)) + 2000));
                    if (!Double.isNaN(windSpeedFactor2)) {
                        // Wind 20 gives 1 + 7 = 8 ticks between jitter draws; calm air gives 151.
                        time_divisor = 1 + ((int) (150.0 / (WindSpeed + 1.0)));
                        if (level.getGameTime() % time_divisor == 0) {
                            variance2 = (Math.random() - 0.5) * windSpeedFactor * 30;
                        }
                        // Example: winddir 10 with the vane at 350 gives -340, so the vane moves
                        // forward by a share of the 20 degree short gap.
                        if (angleDiff > 180) {
                            double angleDiff2 = 360 - angleDiff;
                            vaneAngle -= (float) (windSpeedFactor2 * angleDiff2 + variance2);
                        } else if (angleDiff < -180) {
                            double angleDiff2 = 360 + angleDiff;
                            vaneAngle += (float) (windSpeedFactor2 * angleDiff2 + variance2);
                        } else {
                            vaneAngle += (float) (angleDiff * windSpeedFactor2 + variance2);
                        }
                    }

                    // A negative angle is wrapped into the turn: -10 becomes 350.
                    if (vaneAngle < 0) {
                        vaneAngle = 360 + vaneAngle;
                    }
                }
                // Level 2 stops the rotor drive.
                if (wobbleAngle == 15) {
                    RotorWindSpeed = 0d;
                }

                double rotMax;
                rotMax = 300;
         // Divided by 20 compared with the metal turbine. At RotorWindSpeed 10 the limit is about
         // 128, above the roughly 32 degrees per tick at which drag balances the gain.
         double maxSpeed = (RotorWindSpeed * 1.609 * 7 / 3.6) / 0.7 / (2 * Math.PI) * 360 / 20;
                if (smoothAngleRotationalVel < maxSpeed) {

                    // Gain of RotorWindSpeed / 30 degrees per tick, 0.33 at RotorWindSpeed 10.
                    smoothAngleRotationalVel += (float) RotorWindSpeed / (30);

                }
                if (smoothAngleRotationalVel > rotMax) {
                    smoothAngleRotationalVel = (float) rotMax;
                }


                // Wrapping before the copy keeps the previous and current angles one step apart
                // for interpolation.
                if (smoothAngle >= 180) {
                    smoothAngle -= 360;
                }


                prevSmoothAngle = smoothAngle;
                smoothAngle += smoothAngleRotationalVel;

                // The speed settles near 99 × (gain − 0.01).
                smoothAngleRotationalVel -= 0.01f;
                smoothAngleRotationalVel *= 0.99f;
                if (smoothAngleRotationalVel <= 0) {
                    smoothAngleRotationalVel = 0;
                }
            }}

    }

    /**
     * Wind length from the last tick, possibly NaN.
     */
    public double OutputWind()
    {
        return this.WindSpeed;
    }

    /**
     * The server returns the snapped heading; the client returns the eased angle.
     */
    public float OutputDir()
    {
        return this.vaneAngle;
    }
    public int getEnergy()
    {
        return energy.getEnergyStored();
    }

    /**
     * Sync tag equals the save tag.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag postag = new CompoundTag();
        this.saveAdditional(postag, registries);
        return postag;
    }

    /**
     * The base handler loads the tag through loadAdditional.
     */
    @Override
    public void handleUpdateTag(CompoundTag postag, HolderLookup.Provider registries) {
        super.handleUpdateTag(postag,registries);
    }

    /**
     * Marks the entity changed and resends it to clients.
     */
    private void sendUpdate() {
        this.updateFlag = false;
        this.setChanged();
        if (this.level != null) {
            this.level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Writes the angles, damage level, thresholds and Energy. With updateFlag set, only Energy is
     * written and the flag is cleared.
     */
    @Override
    public void saveAdditional(CompoundTag postag,HolderLookup.Provider registries) {
        super.saveAdditional(postag,registries);

        if (!this.updateFlag) {
            postag.putFloat("vaneAngle", this.vaneAngle);
            postag.putFloat("nacelleAngle", this.nacelleAngle);
            postag.putInt("damagedLevel", this.damagedLevel);
            postag.putDouble("damageWSpeed1",this.damageWSpeed1);
            postag.putDouble("damageWSpeed2",this.damageWSpeed2);
            postag.put("Energy",energy.serializeNBT(registries));
        } else {
            postag.put("Energy",energy.serializeNBT(registries));
            this.updateFlag = false;
        }
    }

    /**
     * Missing keys read as 0, so wobbleAngle 0 with damagedLevel 2 reapplies the lean next tick.
     * Energy is read only from an int tag.
     */
    @Override
    public void loadAdditional(@NotNull CompoundTag postag,@NotNull HolderLookup.Provider registries) {
        super.loadAdditional(postag,registries);
        if (!this.updateFlag) {
            this.vaneAngle = postag.getFloat("vaneAngle");
            this.nacelleAngle = postag.getFloat("nacelleAngle");
            this.wobbleAngle = postag.getInt("wobbleAngle");
            this.damagedLevel = postag.getInt("damagedLevel");
            this.damageWSpeed1 = postag.getDouble("damageWSpeed1");
            this.damageWSpeed2 = postag.getDouble("damageWSpeed2");
            if(postag.contains("Energy",Tag.TAG_INT)){
                energy.deserializeNBT(registries,postag.get("Energy"));
            }
        } else {
            if(postag.contains("Energy",Tag.TAG_INT)){
                energy.deserializeNBT(registries,postag.get("Energy"));
                this.updateFlag = false;
            }

        }

    }

    /**
     * The packet payload comes from getUpdateTag.
     */
    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

}
