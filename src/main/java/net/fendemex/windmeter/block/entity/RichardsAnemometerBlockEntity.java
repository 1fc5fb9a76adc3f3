/*
 * Drives a wind-measuring block that, on both sides, samples the wind vector at its position each
 * tick and turns it into a compass direction and a speed. A placement check runs on the first tick
 * and then every 40 game ticks. When the block loses validity, its channel is released in the
 * shared WindmeterData and in WindMeterUtils. Channel changes travel through static payload
 * arrays: the server side claims a requested slot whose stored position is all zero and broadcasts
 * the result, and the client side adopts a broadcast addressed to its own coordinates. The client
 * side also animates a wind vane and a spinning cup rotor.
 */
package net.fendemex.windmeter.block.entity;

import java.util.Objects;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.network.ChannelDataWM;
import net.fendemex.windmeter.network.ClientPayloadHandler;
import net.fendemex.windmeter.network.ServerPayloadHandler;
import net.fendemex.windmeter.screen.custon.RichardsAnemometerMenu;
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

public class RichardsAnemometerBlockEntity extends BlockEntity implements MenuProvider {
    private final MinecraftServer server;
    /**
     * Block coordinates copied in the constructor; both channel methods compare them against the
     * payload coordinates.
     */
    int xPos = 0, yPos = 0, zPos = 0;
    /**
     * requested_channel is the channel index last seen in the server payload, count is how many
     * claim attempts were made for it, and skyCount is how many 40-tick checks in a row found the
     * position invalid.
     */
    private int requested_channel = 0, count = 0,skyCount=0;
    private long prevGameTime = 0;
    /**
     * init makes the first tick run the full dimension and position check. It is saved, so a
     * reloaded entity skips that check and starts invalid until a 40-tick check passes.
     */
    private boolean IsValidPlacement = false, IsValidChannel = false,init = true;
    private int channel_changed = 0;
    private int channel = 0;
    /**
     * Client-side animation state: smoothAngle is the rotor angle in degrees, prevSmoothAngle its
     * value before this tick's step, and smoothAngleRotationalVel the degrees added per tick.
     */
    public float smoothAngle = 0;
    public float prevSmoothAngle = 0;
    public float smoothAngleRotationalVel = 0;
    /**
     * winddir is recomputed every tick in whole degrees from 0 to 359; vaneAngle trails it.
     */
    public float winddir = 0;
    public float angleDiff = 0;
    public float vaneAngle = 0;
    public double WindSpeed = 0;

    public RichardsAnemometerBlockEntity(BlockPos pWorldPosition, BlockState pBlockState) {
        super(ModBlockEntities.RICHARDS_ANEMOMETER_BE.get(), pWorldPosition, pBlockState);
        xPos = pWorldPosition.getX();
        yPos = pWorldPosition.getY();
        zPos = pWorldPosition.getZ();
        // Captured once here and later handed to WindmeterData.requestData.
        server = ServerLifecycleHooks.getCurrentServer();
    }

    /**
     * Sets the channel without touching WindmeterData; tick calls it with 0 after freeing the old
     * slot.
     */
    public void ClearChannel(int ch) {
        channel = ch;
        setChanged();
    }

    public int getChannel() {
        return channel;
    }

    public boolean getPlacementValidity() {
        return IsValidPlacement;
    }

    public void setPlacementValidity(boolean placementValidity) {
        IsValidPlacement = placementValidity;
    }

    /**
     * Server-side half of a channel change. ChannelDataUpdate holds channel, x, y and z in that
     * order. A request is acted on only if it names a channel other than the current one, the
     * placement is valid and the coordinates are this block's.
     */
    public void GetChannelFromClient() {
        if (level.isClientSide()) return;
        if ((ServerPayloadHandler.ChannelDataUpdate[0] == channel) || !IsValidPlacement) {
            return;
        }
        // A newly requested channel restarts the attempt counter.
        if (requested_channel != ServerPayloadHandler.ChannelDataUpdate[0]) {
            count = 0;
            requested_channel = ServerPayloadHandler.ChannelDataUpdate[0];
        }
        BlockPos pos = new BlockPos(xPos, yPos, zPos);
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof RichardsAnemometerBlockEntity blockEntity) {
            if ((ServerPayloadHandler.ChannelDataUpdate[1] != xPos) || (ServerPayloadHandler.ChannelDataUpdate[2] != yPos) || (ServerPayloadHandler.ChannelDataUpdate[3] != zPos)) {
                return;
            }
            // Attempts are limited: count runs 1, 2, 3, and the third pass clears the payload
            // below instead of trying to claim.
            if (count > 2) {
                return;
            }
            count++;
            WindmeterData data = WindmeterData.requestData(server);
            int requestedIndex = ServerPayloadHandler.ChannelDataUpdate[0];
            // Out-of-range indexes are dropped; each of the three position lists is checked, since
            // all are read with the same index.
            if (requestedIndex < 0 || requestedIndex >= data.posArrayX.size()
                    || requestedIndex >= data.posArrayY.size() || requestedIndex >= data.posArrayZ.size()) {
                return;
            }
            int testIfPosXFree = data.posArrayX.get(requestedIndex);
            int testIfPosYFree = data.posArrayY.get(requestedIndex);
            int testIfPosZFree = data.posArrayZ.get(requestedIndex);
            // Zeroing the shared payload and setting requested_channel to -1 ends this request, so
            // the next payload is treated as a new one.
            if (count == 3) {
                ServerPayloadHandler.ChannelDataUpdate[0] = 0;
                ServerPayloadHandler.ChannelDataUpdate[1] = 0;
                ServerPayloadHandler.ChannelDataUpdate[2] = 0;
                ServerPayloadHandler.ChannelDataUpdate[3] = 0;
                requested_channel = -1;
                return;
            }

            // A slot whose stored position is 0,0,0 counts as free. Example: a request for channel
            // 5 while on 2 frees slot 2, takes 5, writes this position into slot 5 and announces
            // channel 5 with these coordinates to every player.
            if (testIfPosXFree == 0 && testIfPosYFree == 0 && testIfPosZFree == 0) {
                WindmeterData.requestData(server).FreeChannel(channel, pos);//free the old channel

                channel = requestedIndex;
                requested_channel = -1;
                WindMeterUtils.ClearPayloads();
                //force update the value instantly
                WindmeterData.requestData(server).writePositionInsta(channel, xPos, yPos, zPos, level);
                PacketDistributor.sendToAllPlayers(new ChannelDataWM(channel, xPos, yPos, zPos));
                setChanged();
                // Saves the new channel and pushes it to clients through the block update.
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }

        }
    }

    /**
     * Client-side counterpart: it adopts the channel from a broadcast whose coordinates match this
     * block, then clears the payloads through WindMeterUtils.
     */
    public void SendChannelToClient() {
        if (!level.isClientSide()) return;
        if ((ClientPayloadHandler.ChannelDataUpdate[0] == channel) || !IsValidPlacement) {
            return;
        }
        BlockPos pos = new BlockPos(xPos, yPos, zPos);
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof RichardsAnemometerBlockEntity blockEntity) {
            if ((ClientPayloadHandler.ChannelDataUpdate[1] != xPos) || (ClientPayloadHandler.ChannelDataUpdate[2] != yPos) || (ClientPayloadHandler.ChannelDataUpdate[3] != zPos)) {
                return;
            }

            channel = ClientPayloadHandler.ChannelDataUpdate[0];
            WindMeterUtils.ClearPayloads();
            setChanged();
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
        }
    }

    /**
     * Both sides run the wind sampling, the validity checks and both channel methods. Each channel
     * method returns at once on the wrong side, and only the client runs the animation.
     */
    public void tick(Level level, BlockPos blockPos, BlockState blockState) {
        if (this.level == null) return;
        Vec3 wind = AirData.getWind1(blockPos, level);
        // atan2(-x, z) measures from +z, and the cast truncates before wrapping. Example: wind (1,
        // 0, 0) gives atan2(-1, 0) = -90 degrees, which wraps to 270.
        winddir = Math.floorMod( (int) (Math.toDegrees(Math.atan2(-wind.x, wind.z))) , 360);
        double windspeed = wind.length();
        WindSpeed = windspeed;
        // Only the stored WindSpeed is replaced by 1. The local windspeed keeps NaN, which later
        // makes windSpeedFactor2 NaN and skips the animation.
        if (Double.isNaN(WindSpeed)) {
            WindSpeed = 1;
        }
        if (init) {
            //check if in over world. after that we can run the next check for placement validity
            if (Objects.requireNonNull(level).dimension() != Level.OVERWORLD) {
                setPlacementValidity(false);
            } else {
                setPlacementValidity(WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level));
            }
            init = false;
        }
        //every 40 gametick lets re-evaluate validity in case the player put a block next to it
        if (level.getGameTime() % 40L == 0) {
            if (!WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level)){
                skyCount++;
            }
            if ((WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level))){
                skyCount=0;
            }
        // Zero wind with direction 0 counts as no wind data. skyCount is pinned at 5 so the block
        // stays invalid until a passing check resets it. Only the server frees the WindmeterData
        // slot; both sides free the WindMeterUtils entry.
        if ((WindSpeed == 0 && winddir == 0) || skyCount >=4 || Objects.requireNonNull(level).dimension() != Level.OVERWORLD) {
               skyCount=5;
            setPlacementValidity(false);
            if (channel != 0) {
                if (!level.isClientSide()) WindmeterData.requestData(server).FreeChannel(channel, blockPos);
                WindMeterUtils.FreeChannel(channel, blockPos);
                WindMeterUtils.ClearPayloads();
                ClearChannel(0);
            }
        } else if (skyCount==0){
            setPlacementValidity(true);
        }
        }

        GetChannelFromClient();
        SendChannelToClient();

        if (level.isClientSide()) {
            // A gap of more than a full turn snaps the vane straight to the wind instead of
            // swinging it.
            angleDiff = winddir - vaneAngle;
            if (angleDiff > 360f) {
                vaneAngle = winddir;
            }
            if (angleDiff < -360f) {
                vaneAngle = winddir;
            }
            // windSpeedFactor scales the random jitter, which reaches up to 22.5 times the factor
            // either way. windSpeedFactor2 is the share of the gap closed per tick: 0.05 in still
            // air and about 0.095 at speed 10.
            double windSpeedFactor = Math.pow(windspeed, 2) / (Math.pow(windspeed, 2) + 20000);
            double windSpeedFactor2 = (Math.pow(windspeed, 2) + 100) / (Math.pow(windspeed, 2) + 2000);
            if (!Double.isNaN(windSpeedFactor2)) {
                // Gaps over 180 degrees are turned the short way round: a gap of 300 moves the
                // vane back by windSpeedFactor2 times 60.
                if (angleDiff > 180) {
                    double angleDiff2 = 360f - angleDiff;
                    vaneAngle -= (windSpeedFactor2 * angleDiff2 + (Math.random() - 0.5) * windSpeedFactor * 45);
                } else if (angleDiff < -180) {
                    double angleDiff2 = 360 + angleDiff;
                    vaneAngle += (windSpeedFactor2 * angleDiff2 + (Math.random() - 0.5) * windSpeedFactor * 45);
                } else {
                    vaneAngle += (angleDiff * windSpeedFactor2 + (Math.random() - 0.5) * windSpeedFactor * 45);
                }
                // Only negative angles are wrapped here.
                if (vaneAngle < 0) {
                    vaneAngle = 360f + vaneAngle;
                }
                double rotMax = 110;
                //windspeed to km/h then divide by empty anemometer max windspeed
                double maxSpeed =  windspeed * 1.609 / (0.5 * 0.375) * 3.6 / (2 * Math.PI) * 0.4;
                // Below the target, the spin speeds up by windspeed/5 per tick, up to rotMax. It
                // then loses 0.01 and 1% every tick and stops at 0.
                if (smoothAngleRotationalVel < maxSpeed) {
                    smoothAngleRotationalVel += (float) windspeed  / 5;
                }
                if (smoothAngleRotationalVel > rotMax) {
                    smoothAngleRotationalVel = (float) rotMax;
                }
                // The wrap happens before prevSmoothAngle is taken, so prevSmoothAngle and
                // smoothAngle differ by exactly one step of velocity.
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

    //client data transfer for chunk sync packets
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag postag = new CompoundTag();
        saveAdditional(postag, registries);
        return postag;
    }

    @Override
    public void handleUpdateTag(CompoundTag postag, HolderLookup.Provider registries) {
        // Clients take the channel straight from the sync tag.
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
        // A saved channel above 100 is reset to 0 on load.
        if (channel > 100) channel = 0;
    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Wind meter channel setup");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new RichardsAnemometerMenu(containerId, inventory, this);
    }

}
