/*
 * Runs a small wind turbine block that turns the local wind into stored energy and animates
 * itself. Each tick it samples the wind vector, and a NaN speed ends the tick. On the server,
 * while damagedLevel is below 2, it adds energy every 10 game ticks in proportion to the cube of
 * the wind speed. It also pushes energy each tick into the energy capability of the block below,
 * through a cache built in onLoad. On the client it shows sparks in high wind, turns a vane with
 * timed jitter and spins a rotor; the energy amount is saved and also goes into the sync tag and
 * update packet.
 */
package net.fendemex.windmeter.block.entity;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.block.custom.SmallCarbonWindTurbineBlock;
import net.fendemex.windmeter.util.WindmeterEnergyStorage;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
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

public class SmallCarbonWindTurbineBlockEntity extends BlockEntity {
    private final MinecraftServer server;
    int xPos = 0, yPos = 0, zPos = 0;
    public float smoothAngle = 0;
    public float prevSmoothAngle = 0;
    public float smoothAngleRotationalVel = 0;
    public float winddir = 0;
    public float angleDiff = 0;
    public float vaneAngle = 0;
    public float vaneAngle2 = 0;
    public float nacelleAngle = 0;
    public double WindSpeed = 0;
    public double RotorWindSpeed = 0;
    public int wobbleAngle = 0;
    public int damagedLevel = 0;
    private int time_divisor = 1;
    double variance2 = 0;
    private double damageWSpeed1 = 110 + Math.random() * 30;
    private double damageWSpeed2 = 240 * 0.6 + Math.random() * 30;
    private boolean updateFlag = false;
    private int energyPerTick = 0;
    private AttachFace attachtype;
    /**
     * Null until onLoad runs on the server; tick reads it only on the server side.
     */
    private BlockCapabilityCache<IEnergyStorage, @Nullable Direction> capCache;
    public final WindmeterEnergyStorage energy = new WindmeterEnergyStorage(50000, 0, 9999999, 0);

    public SmallCarbonWindTurbineBlockEntity(BlockPos pWorldPosition, BlockState pBlockState) {
        super(ModBlockEntities.SMALL_CARBON_WIND_TURBINE_BE.get(), pWorldPosition, pBlockState);
        xPos = pWorldPosition.getX();
        yPos = pWorldPosition.getY();
        zPos = pWorldPosition.getZ();
        server = ServerLifecycleHooks.getCurrentServer();
        attachtype = pBlockState.getValue(SmallCarbonWindTurbineBlock.ATTACHMENT);
    }

    @Override
    public void onLoad() {
        Level level = this.level;
        if (level != null && !level.isClientSide)
            capCache = BlockCapabilityCache.create(Capabilities.EnergyStorage.BLOCK, (ServerLevel) level, this.getBlockPos().below(), Direction.UP);
    }

    public void tick(Level level, BlockPos blockPos, BlockState blockState) {
        if (this.level == null) {
            return;
        }
        Vec3 wind = AirData.getWind1(blockPos, level);

        // The cast truncates before wrapping. Example: wind (1, 0, 0) gives atan2(-1, 0) = -90
        // degrees, which wraps to 270.
        winddir = Math.floorMod((int) (Math.toDegrees(Math.atan2(-wind.x, wind.z))), 360);

        double windspeed = wind.length();
        WindSpeed = windspeed;


        if (Double.isNaN(WindSpeed)) {
            return;
        }
        // The nacelle copies the vane angle from before this tick's vane update, so it trails the
        // vane by one tick.
        nacelleAngle = vaneAngle;
        RotorWindSpeed = windspeed;

        if (level.isClientSide()) {
            // Every third game tick, when the speed is above 120 and the client config allows it,
            // a spark appears 0.2 blocks off centre at 90 degrees to the nacelle and 0.8 blocks
            // up.
            if (level.getGameTime() % 3 == 0) {
                if (RotorWindSpeed > 120 && WindmeterClientConfig.sparks) {
                    level.addParticle(ParticleTypes.ELECTRIC_SPARK, blockPos.getX() + 0.5 + 0.2 * Math.cos(Math.toRadians(nacelleAngle + 90)), blockPos.getY() + 0.8, blockPos.getZ() + 0.5 + 0.2 * Math.sin(Math.toRadians(nacelleAngle + 90)), 0, 0, 0);
                }
            }
        }

        if (!level.isClientSide()) {
            if (damagedLevel < 2) {
                if (level.getGameTime() % 10 == 0) {
                    //assume we approximate 10 min/s
                    //ws 0.447m/s there is trade off here where, at high speeds the blades have a non linear relationship to speed
                    energyPerTick = (int) ((0.8620530241450393) * Math.pow(RotorWindSpeed / 2.237, 3) * 10 / 20);
                    if (energy.getEnergyStored() < energy.getMaxEnergyStored()) {
                        energy.addEnergy(energyPerTick);
                        setChanged();
                    }
                }

                IEnergyStorage handler = capCache.getCapability();
                if (handler != null) {
                    // The first branch also requires energyPerTick to stay below the storage's
                    // capacity minus one. It simulates the extraction, offers that amount to the
                    // neighbour, then extracts only what was received.
                    if (handler.getEnergyStored() < handler.getMaxEnergyStored() && energy.getMaxEnergyStored() - 1 > energyPerTick) {
                        // Per tick the push is capped by the neighbour's free space and by
                        // energyPerTick/10 + 2. For 431 that cap is 45. Only what the neighbour
                        // takes leaves the storage.
                        energy.extractEnergy(handler.receiveEnergy(energy.extractEnergy(Math.clamp((handler.getMaxEnergyStored() - handler.getEnergyStored()), 0, energyPerTick / 10 + 2), true), false), false);
                    } else if ((handler.getEnergyStored() < handler.getMaxEnergyStored())) {
                        // In this branch the neighbour is offered up to energyPerTick/10 through
                        // receiveEnergy alone.
                        handler.receiveEnergy(Math.clamp((handler.getMaxEnergyStored() - handler.getEnergyStored()), 0, energyPerTick / 10), false);
                    } else {
                        // A full neighbour leads to invalidating the capabilities at the position
                        // below.
                        level.invalidateCapabilities(this.getBlockPos().below());
                    }
                }
            }
        }
        if (level.isClientSide()) {

            angleDiff = winddir - vaneAngle;
            if (angleDiff > 360f) {
                vaneAngle = winddir;
            }
            if (angleDiff < -360f) {
                vaneAngle = winddir;
            }
            // windSpeedFactor2 is the share of the gap closed per tick: 0.0025 in still air and
            // 0.05 at speed 10.
            double windSpeedFactor = Math.pow(windspeed, 2) / (Math.pow(windspeed, 2) + 20000);
            double windSpeedFactor2 = (Math.pow(windspeed, 2) + 5) / (Math.pow(windspeed, 2) + 2000);
            if (!Double.isNaN(windSpeedFactor2)) {
                //wind speed affects frequency but magnitude is constant

                time_divisor = 1 + (int) (150 / (WindSpeed + 1));
                if (level.getGameTime() % time_divisor == 0) {
                    variance2 = (Math.random() - 0.5) * windSpeedFactor * 30;
                }
                // Gaps over 180 degrees are turned the short way round, as in the anemometer.
                if (angleDiff > 180) {
                    double angleDiff2 = 360f - angleDiff;
                    vaneAngle -= (windSpeedFactor2 * angleDiff2 + variance2);
                } else if (angleDiff < -180) {
                    double angleDiff2 = 360 + angleDiff;
                    vaneAngle += (windSpeedFactor2 * angleDiff2 + variance2);
                } else {
                    vaneAngle += (angleDiff * windSpeedFactor2 + variance2);
                }
            }

            if (vaneAngle < 0) {
                vaneAngle = 360f + vaneAngle;
            }

            // OUTPUT
            double rotMax = 300;
            // The constants come to about 256 degrees per tick per unit of speed, so from about
            // speed 1.2 upward rotMax 300 is the limit.
            double maxSpeed = RotorWindSpeed * 1.609 * 7 / 3.6 / 0.7 / (2 * Math.PI) * 360;

            // Acceleration is speed/30 per tick, for example 0.33 at speed 10, followed by the
            // same 0.01 and 1% decay per tick.
            if (smoothAngleRotationalVel < maxSpeed) {
                smoothAngleRotationalVel += (float) RotorWindSpeed / 30;
            }
            if (smoothAngleRotationalVel > rotMax) {
                smoothAngleRotationalVel = (float) rotMax;
            }
            // The wrap happens before prevSmoothAngle is taken, so the two always differ by
            // exactly one step.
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

    public double OutputWind() {
        return WindSpeed;
    }

    public float OutputDir() {
        return vaneAngle;
    }

    public int getEnergy() {
        return energy.getEnergyStored();
    }

    //client data transfer for chunk sync packets
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag postag = new CompoundTag();
        saveAdditional(postag, registries);
        return postag;
    }

    @Override
    public void handleUpdateTag(CompoundTag postag, HolderLookup.Provider registries) {
        super.handleUpdateTag(postag, registries);
    }

    private void sendUpdate() {
        this.updateFlag = false;
        setChanged();
        if (this.level != null) {
            this.level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    @Override
    public void saveAdditional(CompoundTag postag, HolderLookup.Provider registries) {
        super.saveAdditional(postag, registries);
        // Both branches write the same Energy entry; the else branch also clears updateFlag.
        if (!this.updateFlag) {
            postag.put("Energy", energy.serializeNBT(registries));
        } else {
            postag.put("Energy", energy.serializeNBT(registries));
            updateFlag = false;
        }
    }

    @Override
    public void loadAdditional(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries) {
        super.loadAdditional(postag, registries);
        if (!updateFlag) {
            // Energy is read only if it is stored as an int tag; otherwise the storage keeps its
            // constructed state.
            if (postag.contains("Energy", Tag.TAG_INT)) {
                energy.deserializeNBT(registries, postag.get("Energy"));
            }
        } else {
            if (postag.contains("Energy", Tag.TAG_INT)) {
                energy.deserializeNBT(registries, postag.get("Energy"));
                updateFlag = false;
            }
        }
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // The packet is built from this entity's update tag.
        return ClientboundBlockEntityDataPacket.create(this);
    }
}
