/*
 * Block entity for a wind meter that samples the wind at its position every tick, tracks whether
 * its placement is valid, and claims or drops a numbered channel. On the server,
 * GetChannelFromClient reads a requested channel and position from the static array in
 * ServerPayloadHandler. It claims that slot in WindmeterData when the slot's stored coordinates
 * are all zero, then broadcasts the result. On the client, SendChannelToClient adopts the channel
 * from ClientPayloadHandler's array, and each of these two paths clears the shared payloads once
 * it has used them. Client ticks also animate the vane and cup angles that renderers read.
 */
package net.fendemex.windmeter.block.entity;

import java.util.Objects;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.network.ChannelDataWM;
import net.fendemex.windmeter.network.ClientPayloadHandler;
import net.fendemex.windmeter.network.ServerPayloadHandler;
import net.fendemex.windmeter.screen.custon.WindmeterHDMenu;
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

public class WindmeterHDBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Taken from the running server when the entity is built; it is passed to WindmeterData only
     * on server-side paths.
     */
    private final MinecraftServer server;

    /**
     * Block coordinates copied from the constructor's position; channel payloads are matched
     * against them and validity checks use them.
     */
    int xPos = 0;
    int yPos = 0;
    int zPos = 0;

    /**
     * Last channel seen in the server payload; a new value resets count, so the attempt limit
     * applies per request, and -1 marks a request that was settled or dropped.
     */
    private int requested_channel = 0;
    private int count = 0;

    /**
     * Counts consecutive 40-tick checks that found the position invalid; at 4 the meter turns
     * invalid and the count is forced to 5, so only a later valid check, which zeroes it, restores
     * validity.
     */
    private int skyCount = 0;
    private long prevGameTime = 0;

    private boolean IsValidPlacement = false;
    private boolean IsValidChannel = false;

    /**
     * True until the first tick runs the initial validity check; it is saved, so an entity loaded
     * with false skips that check and stays invalid until a 40-tick check passes.
     */
    private boolean init = true;
    private int channel = 0;


    /**
     * Client-side cup animation in degrees; the previous and current angles let renderers
     * interpolate between ticks.
     */
    public float smoothAngle = 0f, prevSmoothAngle = 0f, smoothAngleRotationalVel = 0f;
    public float winddir = 0f;
    public float angleDiff = 0f;
    public float vaneAngle = 0f;
    public double WindSpeed = 0f;

    public WindmeterHDBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.WINDMETER_HD_BE.get(), pos, blockState);
        xPos = pos.getX();
        yPos = pos.getY();
        zPos = pos.getZ();
        server = ServerLifecycleHooks.getCurrentServer();
    }


    /**
     * Sets the channel, where 0 means none as tick uses it, marks the entity for saving and pushes
     * a block update so clients get the value through the update tag.
     */
    public void ClearChannel(int newChannel) {
        channel = newChannel;
        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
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
     * Server side only: it acts when the shared request names a channel other than this one, the
     * meter is validly placed, the request carries this block's coordinates, and the index lies
     * within all three position lists.
     */
    public void GetChannelFromClient() {
        if (level.isClientSide() || ServerPayloadHandler.ChannelDataUpdate[0] == channel || !IsValidPlacement) {
            return;
        }
        if (requested_channel != ServerPayloadHandler.ChannelDataUpdate[0]) {
            count = 0;
            requested_channel = ServerPayloadHandler.ChannelDataUpdate[0];
        }

        BlockPos pos = new BlockPos(xPos, yPos, zPos);
        BlockEntity be = level.getBlockEntity(pos);
        if (!(be instanceof WindmeterHDBlockEntity blockEntity) || (
                ServerPayloadHandler.ChannelDataUpdate[1] != xPos
                        || ServerPayloadHandler.ChannelDataUpdate[2] != yPos
                        || ServerPayloadHandler.ChannelDataUpdate[3] != zPos
                        || count > 2)) {
            return;
        }

        WindmeterData data = WindmeterData.requestData(server);
        int requestedIndex = ServerPayloadHandler.ChannelDataUpdate[0];
        if (requestedIndex < 0
                || requestedIndex >= data.posArrayX.size()
                || requestedIndex >= data.posArrayY.size()
                || requestedIndex >= data.posArrayZ.size()) {
            return;
        }

        // Counting happens before the give-up test: starting from 0, the first two calls for one
        // request test the slot and the third clears the payload instead.
        count++;
        int testIfPosXFree = data.posArrayX.get(ServerPayloadHandler.ChannelDataUpdate[0]);
        int testIfPosYFree = data.posArrayY.get(ServerPayloadHandler.ChannelDataUpdate[0]);
        int testIfPosZFree = data.posArrayZ.get(ServerPayloadHandler.ChannelDataUpdate[0]);


        // Give up on the requested channel after three attempts
        if (count == 3) {
            ServerPayloadHandler.ChannelDataUpdate[0] = 0;
            ServerPayloadHandler.ChannelDataUpdate[1] = 0;
            ServerPayloadHandler.ChannelDataUpdate[2] = 0;
            ServerPayloadHandler.ChannelDataUpdate[3] = 0;
            requested_channel = -1;
            return;
        }


        // A slot whose stored coordinates are all zero counts as free; the old channel is released
        // before this position is written into the new one, and the new pair is then broadcast to
        // all players.
        if (testIfPosXFree == 0 && testIfPosYFree == 0 && testIfPosZFree == 0) {
            WindmeterData.requestData(server).FreeChannel(channel, pos);
            channel = ServerPayloadHandler.ChannelDataUpdate[0];

            requested_channel = -1;
            WindMeterUtils.ClearPayloads();

            WindmeterData.requestData(server).writePositionInsta(channel, xPos, yPos, zPos, level);
            PacketDistributor.sendToAllPlayers(new ChannelDataWM(channel, xPos, yPos, zPos));


            setChanged();
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }


    /**
     * Client side only: when the client payload carries this block's coordinates and a different
     * channel, the entity adopts that channel and clears the payloads.
     */
    public void SendChannelToClient() {
        if (!level.isClientSide() || ClientPayloadHandler.ChannelDataUpdate[0] == channel || !IsValidPlacement) {
            return;
        }
        BlockPos pos = new BlockPos(xPos, yPos, zPos);
        BlockEntity be = level.getBlockEntity(pos);
        if (!(be instanceof WindmeterHDBlockEntity blockEntity) || (
                ClientPayloadHandler.ChannelDataUpdate[1] != xPos
                        || ClientPayloadHandler.ChannelDataUpdate[2] != yPos
                        || ClientPayloadHandler.ChannelDataUpdate[3] != zPos
        )) {
            return;
        }
        channel = ClientPayloadHandler.ChannelDataUpdate[0];

        WindMeterUtils.ClearPayloads();

        setChanged();
        level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
    }

    public void tick(Level level, BlockPos blockPos, BlockState blockState) {
        if (this.level == null) return;
        Vec3 wind = AirData.getWind1(blockPos, level);
        // atan2(-x, z) gives the heading: wind (0,0,1) yields 0, (-1,0,0) yields 90, and (1,0,0)
        // yields -90, which floorMod turns into 270.
        winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
        double windspeed = wind.length();
        WindSpeed = windspeed;
        if (Double.isNaN(WindSpeed)) {
            WindSpeed = 1f;
        }
        if (init) {
            // On the first tick, only the Overworld can be valid; there, the position test
            // decides.
            if (Objects.requireNonNull(level).dimension() != Level.OVERWORLD) setPlacementValidity(false);
            else
                setPlacementValidity(WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level));
            init = false;
        }

        // Every 40 game ticks: an invalid position raises skyCount and a valid one zeroes it. Zero
        // speed with heading 0, four invalid checks in a row, or another dimension marks the meter
        // invalid and releases its channel on both sides; otherwise validity returns only when
        // skyCount is 0.
        if (level.getGameTime() % 40 == 0) {
            if (!WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level))
                skyCount++;
            if (WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level))
                skyCount = 0;
            if ((WindSpeed == 0 && winddir == 0) || skyCount >= 4 || Objects.requireNonNull(level).dimension() != Level.OVERWORLD) {
                skyCount = 5;
                setPlacementValidity(false);
                if (channel != 0) {
                    if (!level.isClientSide()) WindmeterData.requestData(server).FreeChannel(channel, blockPos);
                    WindMeterUtils.FreeChannel(channel, blockPos);
                    WindMeterUtils.ClearPayloads();
                    ClearChannel(0);
                }
            } else if (skyCount == 0)
                setPlacementValidity(true);
        }
        // Each returns at once on the wrong side, so per tick only the server claim or the client
        // adoption can do work.
        GetChannelFromClient();
        SendChannelToClient();

        if (level.isClientSide()) {

            // A gap beyond ±360 degrees makes the vane snap straight to the heading.
            angleDiff = winddir - vaneAngle;
            if (angleDiff > 360f) {
                vaneAngle = winddir;
            }
            if (angleDiff < -360f) {
                vaneAngle = winddir;
            }

            // windSpeedFactor sets the random wobble: at speed 10 it is 100/20100, about 0.005, so
            // at most about ±0.11 degrees. windSpeedFactor2 is the share of the gap closed per
            // tick: 0.05 in calm air, about 0.095 at speed 10.
            double windSpeedFactor = Math.pow(windspeed, 2) / (Math.pow(windspeed, 2) + 20000);
            double windSpeedFactor2 = (Math.pow(windspeed, 2) + 100) / (Math.pow(windspeed, 2) + 2000);
            if (!(Double.isNaN(windSpeedFactor2))) {
                // Gaps past 180 degrees turn the short way: vane 10 and heading 350 give angleDiff
                // 340, so the vane steps back by a share of 20 and wraps below 0.
                if (angleDiff > 180f) {
                    double angleDiff2 = 360f - angleDiff;
                    vaneAngle -= windSpeedFactor2 * angleDiff2 + (Math.random() - .5) * windSpeedFactor * 45;
                } else if (angleDiff < -180f) {
                    double angleDiff2 = 360f + angleDiff;
                    vaneAngle += windSpeedFactor2 * angleDiff2 + (Math.random() - .5) * windSpeedFactor * 45;
                } else {
                    vaneAngle += angleDiff * windSpeedFactor2 + (Math.random() - .5) * windSpeedFactor * 45;
                }

                // A negative angle is brought back into range, e.g. -3 becomes 357.
                if (vaneAngle < 0) vaneAngle = 360f + vaneAngle;

                double rotMax = 100f;
                // Spin target grows with speed: at speed 1 it is about 2.95 degrees per tick.
                // Velocity rises by speed/5 per tick while below it, is capped at 100, then loses
                // 0.01 and 1% each tick and is floored at 0.
                double maxSpeed = (windspeed * 1.609 / .1875 * 3.6) / (2 * Math.PI) * .6;
                if (smoothAngleRotationalVel < maxSpeed) {
                    smoothAngleRotationalVel += (float) windspeed / 5f;
                }
                if (smoothAngleRotationalVel > rotMax) {
                    smoothAngleRotationalVel = (float) rotMax;
                }
                // Wrapping before prevSmoothAngle is stored keeps the interpolated pair within one
                // tick's velocity of each other.
                if (smoothAngle >= 180f) {
                    smoothAngle -= 360f;
                }
                prevSmoothAngle = smoothAngle;
                smoothAngle += smoothAngleRotationalVel;
                smoothAngleRotationalVel -= .01f;
                smoothAngleRotationalVel *= .99f;

                if (smoothAngleRotationalVel <= 0f) {
                    smoothAngleRotationalVel = 0f;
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

    
    /**
     * Update tags carry the same fields as a save, so clients receive channel and init.
     */
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag postag = new CompoundTag();
        saveAdditional(postag, registries);
        return postag;
    }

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

    @Override
    public void loadAdditional(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries) {
        super.loadAdditional(postag, registries);
        init = postag.getBoolean("init");
        channel = postag.getInt("channel");

        // Loaded channels above 100 fall back to 0.
        if (channel > 100) channel = 0;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Wind meter heavy duty channel setup");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new WindmeterHDMenu(containerId, inventory, this);
    }

}
