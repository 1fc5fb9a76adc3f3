/*
 * Block entity for a cup anemometer that reads the wind every tick, tracks whether its spot stays
 * valid, claims a numbered channel and animates a vane and a cup rotor on the client. Each tick
 * samples the wind, rechecks placement every 40 game ticks (freeing the channel when it fails) and
 * then runs GetChannelFromClient on the server and SendChannelToClient on the client. Both poll
 * static ChannelDataUpdate arrays laid out as [channel, x, y, z] and keyed by this block's
 * coordinates. A server claim records the position in WindmeterData, broadcasts ChannelDataWM and
 * pushes a block update; the rotor spins up more slowly and to a lower target than the propeller
 * variant.
 */
package net.fendemex.windmeter.block.entity;

import java.util.Objects;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.network.ChannelDataWM;
import net.fendemex.windmeter.network.ClientPayloadHandler;
import net.fendemex.windmeter.network.ServerPayloadHandler;
import net.fendemex.windmeter.screen.custon.TX23CupAnemometerMenu;
import net.fendemex.windmeter.util.WindMeterUtils;
import net.minecraft.core.BlockPos;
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
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements MenuProvider so the channel setup screen is built around this entity.
 */
public class TX23CupAnemometerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Server captured when the entity is built; every WindmeterData.requestData call uses it.
     */
    private final MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
    /**
     * Block coordinates copied in the constructor; compared with payload slots 1 to 3 and used to
     * rebuild the position.
     */
    int xPos = 0;
    int yPos = 0;
    int zPos = 0;

    /**
     * Last channel requested through the server payload; a new value resets count, and -1 after a
     * claim or give-up lets the next request start fresh.
     */
    private int requested_channel = 0;
    /**
     * Attempts for requested_channel, limited to three.
     */
    private int count = 0;
    /**
     * Invalid 40-tick checks in a row; at 4 placement is lost and the value is set to 5 until a
     * valid check zeroes it.
     */
    private int skyCount = 0;
    private long prevGameTime = 0;
    /**
     * Both channel sync methods do nothing while this is false.
     */
    private boolean IsValidPlacement = false;
    private boolean IsValidChannel = false;
    /**
     * Cleared after the first tick's placement check and saved, so a reloaded entity with false
     * waits for the 40-tick check instead.
     */
    private boolean init = true;

    private int channel_changed = 0;
    /**
     * Channel held by this block, saved to NBT and in update tags; 0 means nothing to free.
     */
    private int channel = 0;

    /**
     * Rotor angle state in degrees, advanced on the client by smoothAngleRotationalVel;
     * prevSmoothAngle is the angle before the latest step.
     */
    public float smoothAngle = 0.0f;
    public float prevSmoothAngle = 0.0f;
    public float smoothAngleRotationalVel = 0.0f;
    /**
     * winddir is the wind heading 0 to 359, vaneAngle the animated heading following it, angleDiff
     * the gap between them this tick.
     */
    public float winddir = 0;
    public float angleDiff = 0;
    public float vaneAngle = 0;
    /**
     * Wind vector length, set to 1 if NaN.
     */
    public double WindSpeed = 0;

    public TX23CupAnemometerBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.TX23_CUP_ANEMOMETER_BE.get(),  pos, blockState);
        xPos = pos.getX();
        yPos = pos.getY();
        zPos = pos.getZ();
    }


    /**
     * Overwrites the channel and marks the entity dirty; tick passes 0 here after releasing a
     * channel.
     */
    public void ClearChannel(int newChannel) {
        channel = newChannel;
        setChanged();
    }

    public int getChannel() {
        return channel;
    }

    public boolean getPlacementValidity() {
        return IsValidPlacement;
    }

    public void setPlacementValidity(boolean valid) {
        IsValidPlacement = valid;
    }

    /**
     * Server-side claim, polled every tick: proceeds only if the payload channel differs from the
     * current one, placement is valid, the payload coordinates equal this block's and fewer than
     * three attempts were used.
     */
    public void GetChannelFromClient() {
        if (!level.isClientSide() && ServerPayloadHandler.ChannelDataUpdate[0] != channel) {
            if (IsValidPlacement) {
                if (requested_channel != ServerPayloadHandler.ChannelDataUpdate[0]) {
                    count = 0;
                    requested_channel = ServerPayloadHandler.ChannelDataUpdate[0];
                }

                // Checks that the entity at the stored position is still this type.
                BlockPos pos = new BlockPos(xPos,yPos,zPos);
                BlockEntity be = level.getBlockEntity(pos);

                if (!(be instanceof  TX23CupAnemometerBlockEntity blockEntity)) return;

                // A pass through this check uses one attempt; with count at 3 the method stops
                // here.
                if (!(ServerPayloadHandler.ChannelDataUpdate[1] == xPos && ServerPayloadHandler.ChannelDataUpdate[2] == yPos &&
                        ServerPayloadHandler.ChannelDataUpdate[3] == zPos) || count > 2) return;

                count++;

                WindmeterData data = WindmeterData.requestData(server);
                int requestedIndex = ServerPayloadHandler.ChannelDataUpdate[0];
                // Index must fall inside all three position lists; with 5 entries, index 5 is
                // rejected.
                if (requestedIndex < 0 || requestedIndex >= data.posArrayX.size()
                        || requestedIndex >= data.posArrayY.size() || requestedIndex >= data.posArrayZ.size()) return;
                int testIfPosXFree = data.posArrayX.get(ServerPayloadHandler.ChannelDataUpdate[0]);
                int testIfPosYFree = data.posArrayY.get(ServerPayloadHandler.ChannelDataUpdate[0]);
                int testIfPosZFree = data.posArrayZ.get(ServerPayloadHandler.ChannelDataUpdate[0]);

                // The third attempt zeroes the shared payload and sets requested_channel to -1,
                // ending this request.
                if (count == 3) {
                    ServerPayloadHandler.ChannelDataUpdate[0] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[1] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[2] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[3] = 0;
                    requested_channel = -1;
                }

                else if (testIfPosXFree != 0 || testIfPosYFree != 0 || testIfPosZFree != 0) {

                } else {

                    // Release the old channel, clear payloads, then claim the requested one
                    WindmeterData.requestData(server).FreeChannel(channel, pos);

                    // The old channel is freed above before this overwrite, so FreeChannel still
                    // sees the previous value.
                    channel = ServerPayloadHandler.ChannelDataUpdate[0];
                    requested_channel = -1;

                    WindMeterUtils.ClearPayloads();

                    // Writes this block's coordinates into the slot; any non-zero coordinate marks
                    // a slot as taken, and the branch above then leaves the channel unchanged.
                    WindmeterData.requestData(server).writePositionInsta(
                            channel,
                            xPos,
                            yPos,
                            zPos, level);
                    // Tells every player the new channel together with this block's coordinates.
                    PacketDistributor.sendToAllPlayers(new ChannelDataWM(channel,xPos,yPos,zPos));

                    setChanged();
                    // The block update carries the channel through getUpdateTag.
                    level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

    /**
     * Client side: adopts the channel from the client payload when its coordinates are this
     * block's and its channel differs; there is no attempt limit or index check here.
     */
    public void SendChannelToClient() {
        if (level.isClientSide() && ClientPayloadHandler.ChannelDataUpdate[0] != channel) {
            if (IsValidPlacement) {
                BlockPos pos = new BlockPos(xPos,yPos,zPos);
                BlockEntity be = level.getBlockEntity(pos);

                if (!(be instanceof  TX23CupAnemometerBlockEntity blockEntity)) return;

                if (!(ClientPayloadHandler.ChannelDataUpdate[1] == xPos && ClientPayloadHandler.ChannelDataUpdate[2] == yPos &&
                        ClientPayloadHandler.ChannelDataUpdate[3] == zPos)) return;

                channel = ClientPayloadHandler.ChannelDataUpdate[0];
                WindMeterUtils.ClearPayloads();

                setChanged();
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    }

    /**
     * Called on both sides; the sync methods filter by side themselves, and only the client runs
     * the animation.
     */
    public void tick(Level level, BlockPos blockPos, BlockState blockState) {
        if (this.level == null) return;

        Vec3 wind = AirData.getWind1(blockPos, level);
        // atan2(-x, z) in degrees, truncated and folded into 0 to 359; wind x=1, z=0 gives -90,
        // folded to 270.
        winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
        double windspeed = wind.length();
        WindSpeed = windspeed;

        // The local windspeed keeps a NaN value; only the stored field is replaced.
        if (Double.isNaN(WindSpeed)) {
            WindSpeed = 1;
        }

        if (init) {
            // On the first tick placement is valid only in the overworld where isValidPosition
            // accepts the position.
            if (Objects.requireNonNull(level).dimension() != Level.OVERWORLD) {
                setPlacementValidity(false);
            } else
                setPlacementValidity(WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level));

            init = false;
        }

        if (level.getGameTime() % 40 == 0) {
            if (!WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level))
                skyCount++;

            if (WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level))
                skyCount = 0;

            // Zero speed with zero heading, a fourth invalid check in a row or a dimension other
            // than the overworld drops placement and releases any channel.
            if ((WindSpeed == 0 && winddir == 0) || skyCount >= 4 || Objects.requireNonNull(level).dimension() != Level.OVERWORLD) {
                skyCount = 5;
                setPlacementValidity(false);

                if (channel != 0) {
                    // WindmeterData is changed only on the server; the utility free and payload
                    // clear below run on both sides.
                    if (!level.isClientSide()) {
                        WindmeterData.requestData(server).FreeChannel(channel, blockPos);
                    }

                    WindMeterUtils.FreeChannel(channel, blockPos);

                    WindMeterUtils.ClearPayloads();
                    ClearChannel(0);
                }
            } else if (skyCount == 0) {
                // Placement is restored only when this check reset skyCount to 0.
                setPlacementValidity(true);
            }
        }
        GetChannelFromClient();
        SendChannelToClient();

        if (level.isClientSide()) {
            // RESET OFFSET OF WIND VANE
            angleDiff = winddir - vaneAngle;
            // More than a full turn of gap snaps the vane directly to the wind.
            if (angleDiff > 360) {
                vaneAngle = winddir;
            }
            if (angleDiff < -360) {
                vaneAngle = winddir;
            }

            // Jitter weight effectFactor is 0 at rest and 0.5 near speed 141; effectFactor2 closes
            // 0.05 of the gap per tick at speed 0 and nears 1 in strong wind.
            double effectFactor = (Math.pow(windspeed, 2) / (Math.pow(windspeed, 2) + 20000));
            double effectFactor2 = (Math.pow(windspeed, 2) + 100) / (Math.pow(windspeed, 2) + 2000);

            if (!Double.isNaN(effectFactor2)) {

                // The short way round is used past 180 degrees: winddir 350, vaneAngle 10 gives
                // angleDiff 340, angleDiff2 = 20, so at speed 0 the vane moves -1 to 9.
                if (angleDiff > 180) {
                    double angleDiff2 = 360 - angleDiff;
                    vaneAngle -= (float) (
                            effectFactor2 * (angleDiff2)
                                    + (Math.random() - 0.5) * effectFactor * 45);
                } else if (angleDiff < -180) {
                    double angleDiff2 = 360 + angleDiff;
                    vaneAngle += (float) (
                            effectFactor2 * (angleDiff2)
                                    + (Math.random() - 0.5) * effectFactor * 45);
                } else

                    vaneAngle += (float) (
                            effectFactor2 * (angleDiff)
                                    + (Math.random() - 0.5) * effectFactor * 45);
                // Negative results are wrapped by adding 360; values above 360 are left.
                if (vaneAngle < 0) {
                    vaneAngle = 360 + vaneAngle;
                }

                // rotational speed for this wind speed

                double rotMax = 110.0;
                // Lower target than the propeller variant: at speed 1, 1.609/0.1875*3.6/(2π)*0.45
                // ≈ 2.21 degrees per tick.
                double maxSpeed = windspeed * 1.609 / (3 / 16f) * 3.6 / (2 * Math.PI) * 0.45;

                if (smoothAngleRotationalVel < maxSpeed) {
                    // Spin-up adds windspeed/5 per tick (0.2 at speed 1) while below the target,
                    // then caps at rotMax.
                    smoothAngleRotationalVel += (float) windspeed / 5;
                }
                if (smoothAngleRotationalVel > rotMax) {
                    smoothAngleRotationalVel = (float) rotMax;
                }
                // Subtracts a full turn once the angle reaches 180, keeping it bounded.
                if (smoothAngle >= 180)
                    smoothAngle -= 360;

                prevSmoothAngle = smoothAngle;
                smoothAngle += smoothAngleRotationalVel;
                // Friction: (v - 0.01) * 0.99 each tick, clamped at 0, so the cups coast to a stop
                // in calm air.
                smoothAngleRotationalVel -= 0.01f;
                smoothAngleRotationalVel *= 0.99f;
                if (smoothAngleRotationalVel <= 0) {
                    smoothAngleRotationalVel = 0;
                }
            }
        }
    }

    /**
     * Stored speed, never NaN after a tick; OutputDir gives the vane angle, animated only on the
     * client.
     */
    public double OutputWind() {
        return WindSpeed;
    }

    public float OutputDir() {
        return vaneAngle;
    }


    /**
     * The update tag holds the full save data, including init and channel.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag postag = new CompoundTag();
        saveAdditional(postag, registries);
        return postag;
    }

    /**
     * Takes the channel from the tag before the superclass handles the rest.
     */
    @Override
    public void handleUpdateTag(CompoundTag postag, HolderLookup.Provider registries) {
        channel = postag.getInt("channel");
        super.handleUpdateTag(postag, registries);
    }

    @Override
    public void saveAdditional(CompoundTag postag, HolderLookup.Provider registries) {
        postag.putBoolean("init", init);
        postag.putInt("channel", channel);
        super.saveAdditional(postag, registries);
    }

    /**
     * Channels above 100 load as 0; negative values pass through unchanged.
     */
    @Override
    public void loadAdditional(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries) {
        super.loadAdditional(postag, registries);
        init = postag.getBoolean("init");
        channel = postag.getInt("channel");

        if (channel > 100) {
            channel = 0;
        }
    }



    @Override
    public Component getDisplayName() {
        return Component.literal("Wind meter channel setup");
    }

    /**
     * Creates the channel setup menu for this entity.
     */
    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new TX23CupAnemometerMenu(containerId, inventory, this);
    }


}
