/*
 * Drives a copper cup anemometer: each tick it samples wind from AirData, tracks whether its
 * placement is valid, and negotiates a channel through static four-slot [channel, x, y, z]
 * buffers. On the server, GetChannelFromClient accepts a buffered request aimed at this position
 * when the matching WindmeterData slot holds all zeros, records it, and broadcasts a
 * ChannelDataWM. On the client, SendChannelToClient adopts the channel from ClientPayloadHandler's
 * buffer. The client side also animates a vane angle and a cup spin angle and refreshes a
 * unit-converted speed and text colour every 10 ticks. The channel and init flag are saved to NBT
 * and sent in the chunk update tag, and the entity opens CopperCupAnemometerMenu.
 */
package net.fendemex.windmeter.block.entity;

import java.util.Objects;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.network.ChannelDataWM;
import net.fendemex.windmeter.network.ClientPayloadHandler;
import net.fendemex.windmeter.network.ServerPayloadHandler;
import net.fendemex.windmeter.screen.custon.CopperCupAnemometerMenu;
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

public class CopperCupAnemometerBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Captured at construction and passed to WindmeterData.requestData; the shown code reaches it
     * only from server-side branches.
     */
    private final MinecraftServer server;
    /**
     * Copies of the block position, compared against buffer slots 1–3 to tell whether a request
     * targets this anemometer.
     */
    int xPos = 0;
    int yPos = 0;
    int zPos = 0;

    boolean soundLock = false;
    /**
     * The buffer channel that count refers to. It is set to -1 when an attempt ends, so the next
     * request restarts the count.
     */
    private int requested_channel = 0;
    /**
     * Number of matching ticks spent on requested_channel. The third tick abandons the request.
     */
    private int count = 0;
    /**
     * Consecutive 40-tick checks that failed isValidPosition. Four failures invalidate the
     * placement, and the value is then pinned at 5.
     */
    private int skyCount = 0;
    private long prevGameTime = 0;
    private boolean IsValidPlacement = false;
    private boolean IsValidChannel = false;
    private boolean init = true;
    private int channel_changed = 0;
    private int channel = 0;
    /**
     * Cup spin angle. prevSmoothAngle holds the previous tick's value, and
     * smoothAngleRotationalVel is the per-tick increment.
     */
    public float smoothAngle = 0;
    public float prevSmoothAngle = 0;
    public float smoothAngleRotationalVel = 0;
    public float winddir = 0;
    public float angleDiff = 0;
    /**
     * Displayed direction, easing toward winddir on the client and returned by OutputDir.
     */
    public float vaneAngle = 0;
    /**
     * Raw speed converted to the configured unit, refreshed every 10 client ticks.
     */
    public double WindSpeedToOutput = 0.0;
    public int text_color_ws = WindmeterClientConfig.screenColor;
    /**
     * Raw sampled speed. NaN is replaced with 1.0.
     */
    public double WindSpeed = 0.0;

    public CopperCupAnemometerBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.COPPER_CUP_ANEMOMETER_BE.get(), pos, blockState);
        this.xPos = pos.getX();
        this.yPos = pos.getY();
        this.zPos = pos.getZ();
        this.server = ServerLifecycleHooks.getCurrentServer();
    }

    /**
     * The bands are contiguous half-open ranges of the raw speed, so exactly one applies; for
     * example, 100 falls in [80, 120). With dynamic colour off, the colour is reset to the
     * configured screen colour.
     */
    void changetextColor(double windspeed) {
        if (WindmeterClientConfig.dynamicTextColor) {
            if (windspeed < 32) {
                text_color_ws = 2580981;
            }
            if (windspeed >= 32 && windspeed < 60) {
                text_color_ws = 2605813;
            }
            if (windspeed >= 60 && windspeed < 80) {
                text_color_ws = 2618673;
            }
            if (windspeed >= 80 && windspeed < 120) {
                text_color_ws = 10018335;
            }
            if (windspeed >= 120 && windspeed < 150) {
                text_color_ws = 16118311;
            }
            if (windspeed >= 150 && windspeed < 180) {
                text_color_ws = 16098855;
            }
            if (windspeed >= 180 && windspeed < 210) {
                text_color_ws = 16066343;
            }
            if (windspeed >= 210 && windspeed < 255) {
                text_color_ws = 16066522;
            }
            if (windspeed >= 255) {
                text_color_ws = 8462302;
            }
        } else if (text_color_ws != WindmeterClientConfig.screenColor) {
            text_color_ws = WindmeterClientConfig.screenColor;
        }


    }

    /**
     * Accepts any value, not just 0, and marks the entity dirty so the new channel is saved.
     */
    public void ClearChannel(int newChannel) {
        this.channel = newChannel;
        setChanged();
    }

    public int getChannel() {
        return this.channel;

    }

    public boolean getPlacementValidity() {
        return this.IsValidPlacement;

    }

    public void setPlacementValidity(boolean valid) {
        this.IsValidPlacement = valid;

    }


    /**
     * Server only. It acts while the buffered channel differs from this one and the placement is
     * valid. Tracing count: the first matching tick makes it 1 and tests the slot, and the second
     * makes it 2 and tests again. The third matching tick zeroes the buffer, so a slot that stays
     * occupied makes the request lapse after two tries.
     */
    public void GetChannelFromClient() {
        if (!level.isClientSide() &&
                ServerPayloadHandler.ChannelDataUpdate[0] != channel &&
                IsValidPlacement) {
            // A different requested channel starts a fresh attempt.
            if (requested_channel != ServerPayloadHandler.ChannelDataUpdate[0]) {
                count = 0;
                requested_channel = ServerPayloadHandler.ChannelDataUpdate[0];
            }

            BlockPos pos = new BlockPos(xPos,yPos,zPos);
            BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof CopperCupAnemometerBlockEntity blockEntity)) return;

            // Requests aimed at another position are ignored and do not increase count.
            if (ServerPayloadHandler.ChannelDataUpdate[1] != xPos ||
            ServerPayloadHandler.ChannelDataUpdate[2] != yPos ||
            ServerPayloadHandler.ChannelDataUpdate[3] != zPos ||
            count >2
            ) return;
            count++;

            WindmeterData data = WindmeterData.requestData(server);

            int requestedIndex = ServerPayloadHandler.ChannelDataUpdate[0];
            // An out-of-range index yields -1 coordinates, which never pass the all-zero free
            // test.
            boolean inRange = requestedIndex >= 0 &&
                    requestedIndex < data.posArrayX.size() &&
                    requestedIndex < data.posArrayY.size() &&
                    requestedIndex < data.posArrayZ.size();

            int testIfPosXFree = inRange ? data.posArrayX.get(requestedIndex) : -1;
            int testIfPosYFree = inRange ? data.posArrayY.get(requestedIndex) : -1;
            int testIfPosZFree = inRange ? data.posArrayZ.get(requestedIndex) : -1;

            if (count == 3) {
                ServerPayloadHandler.ChannelDataUpdate[0] = 0;
                ServerPayloadHandler.ChannelDataUpdate[1] = 0;
                ServerPayloadHandler.ChannelDataUpdate[2] = 0;
                ServerPayloadHandler.ChannelDataUpdate[3] = 0;
                this.requested_channel = -1;
                return;
            }

            // A slot counts as free when all three stored coordinates are zero. The old channel is
            // released first, then the new one is written and broadcast to all players.
            if  (testIfPosXFree == 0 &&
                    testIfPosYFree == 0 &&
                    testIfPosZFree == 0) {
                WindmeterData.requestData(server).FreeChannel(channel, pos);
                channel = ServerPayloadHandler.ChannelDataUpdate[0];
                this.requested_channel = -1;
                WindMeterUtils.ClearPayloads();
                WindmeterData.requestData(server).writePositionInsta(channel,xPos,yPos,zPos,level);
                PacketDistributor.sendToAllPlayers(new ChannelDataWM(channel, xPos, yPos, zPos));
                setChanged();
                // Prompts the server to resend the block's update tag, which carries the new
                // channel.
                level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
            }
        }
    }
    /**
     * Client-side counterpart: it adopts the buffered channel when the coordinates match this
     * position. It does not test whether the slot is free, because the server has already decided.
     */
    public void SendChannelToClient() {
        if (level.isClientSide() &&
                ClientPayloadHandler.ChannelDataUpdate[0] != channel &&
                IsValidPlacement) {
            BlockPos pos = new BlockPos(xPos,yPos,zPos);
            BlockEntity be = level.getBlockEntity(pos);
            if (!(be instanceof CopperCupAnemometerBlockEntity)) return;

            if  (ClientPayloadHandler.ChannelDataUpdate[1] != xPos ||
            ClientPayloadHandler.ChannelDataUpdate[2]!= yPos ||
            ClientPayloadHandler.ChannelDataUpdate[3] != zPos
            )
                return;

            channel = ClientPayloadHandler.ChannelDataUpdate[0];
            WindMeterUtils.ClearPayloads();
            setChanged();
            level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);

        }
    }


    /**
     * Order per tick: sample wind, set validity once on the first tick, recheck validity every 40
     * ticks, run both channel steps, then animate on the client.
     */
    public void tick(Level level, BlockPos blockPos, BlockState blockState) {
        if (this.level == null) return;
        Vec3 wind = AirData.getWind1(blockPos, level);
        new Vec3(xPos, yPos, zPos);
        winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
        double windspeed = wind.length();
        WindSpeed = windspeed;
        // Only the stored field is patched. The local windspeed can stay NaN, and the animation
        // guard at the Double.isNaN check then skips that tick.
        if (Double.isNaN(WindSpeed)) WindSpeed = 1.0;

        // init is saved in NBT, so a reloaded entity whose first check already ran skips this
        // block.
        if (init) {
            if (Objects.requireNonNull(level).dimension() != Level.OVERWORLD) {
                setPlacementValidity(false);
            } else {
                setPlacementValidity(WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level));
            }
            init = false;
        }

        // Example: four failed checks in a row, about 160 ticks, invalidate the placement and
        // release the channel. Any single passing check resets skyCount to 0 and restores
        // validity. Wind of exactly zero speed at direction 0, or any dimension other than the
        // Overworld, also invalidates it.
        if (level.getGameTime() % 40 == 0) {
            if (!WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level))
                skyCount++;
            if (WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level))
                skyCount = 0;
            if ((this.WindSpeed == 0 && winddir == 0) || skyCount >= 4 || Objects.requireNonNull(level).dimension() != Level.OVERWORLD) {
                skyCount = 5;
                setPlacementValidity(false);
                if (channel != 0) {
                    // The saved table is updated only on the server; the WindMeterUtils tracker is
                    // updated on both sides.
                    if (!level.isClientSide()) WindmeterData.requestData(server).FreeChannel(channel, blockPos);
                    WindMeterUtils.FreeChannel(channel, blockPos);
                    WindMeterUtils.ClearPayloads();
                    ClearChannel(0);
                }
            } else if (skyCount == 0) setPlacementValidity(true);
        }

        // Both are called every tick, and each returns at once on the wrong side.
        GetChannelFromClient();
        SendChannelToClient();



        if (level.isClientSide()) {
            // A gap of more than a full turn snaps the vane straight to winddir.
            angleDiff = winddir - vaneAngle;
            if (angleDiff > 360)
                vaneAngle = winddir;
            if (angleDiff < -360)
                vaneAngle = winddir;

            // windSpeedFactor scales random jitter: at 100 it is 10000/30000 ≈ 0.33, giving up to
            // ±7.5°. windSpeedFactor2 is the share of the gap closed each tick: 0.05 at speed 0,
            // about 0.095 at speed 10, and about 0.84 at speed 100.
            double windSpeedFactor = Math.pow(windspeed, 2)/(Math.pow(windspeed, 2) + 20000);
            double windSpeedFactor2 = (Math.pow(windspeed, 2) + 100)/(Math.pow(windspeed, 2) + 2000);



            if (!Double.isNaN(windSpeedFactor2)) {
                // Past 180° the shorter way round is the other direction. For example, winddir 350
                // with vane 10 gives a difference of 340, so the vane moves back by 20·factor and
                // then wraps at the negative check.
                if (angleDiff > 180) {
                    double angleDiff2 = 360 - angleDiff;
                    vaneAngle -= (float) (windSpeedFactor2 * angleDiff2 + (Math.random() - 0.5) * windSpeedFactor * 45);
                } else if (angleDiff < -180) {
                    double angleDiff2 = 360 + angleDiff;
                    vaneAngle += (float) (windSpeedFactor2 * angleDiff2 + (Math.random() - 0.5) * windSpeedFactor * 45);
                } else {
                    vaneAngle += (float) (angleDiff * windSpeedFactor2
                            + (Math.random() - 0.5) * windSpeedFactor * 45);
                }
                // Only negative angles are wrapped here. Values above 360 are caught later by the
                // full-turn snap.
                if (vaneAngle < 0)
                    vaneAngle = 360 + vaneAngle;

                double rotMax = 110;
                // Target spin per tick. For example, speed 10 gives 16.09/0.1875·3.6/(2π)·0.2 ≈
                // 9.8. The velocity rises by speed/5 per tick until it reaches this target, and it
                // is capped at rotMax.
                double maxSpeed = ((windspeed * 1.609) / 0.1875) * 3.6 / (2 * Math.PI) * 0.2;
                if (smoothAngleRotationalVel < maxSpeed) {
                    smoothAngleRotationalVel += (float) windspeed / 5f;
                }

                if (smoothAngleRotationalVel > rotMax) {
                    smoothAngleRotationalVel = (float) rotMax;
                }
                // The angle is wrapped before prevSmoothAngle is copied, so the previous and
                // current values always differ by exactly one velocity step.
                if (smoothAngle >= 180) smoothAngle -= 360;

                prevSmoothAngle = smoothAngle;
                smoothAngle += smoothAngleRotationalVel;

                // Applies friction: subtract 0.01, keep 99%, and clamp at zero, so the cups coast
                // to a stop when the wind drops.
                smoothAngleRotationalVel -= 0.01F;
                smoothAngleRotationalVel *= 0.99F;
                if (smoothAngleRotationalVel <= 0) {
                    smoothAngleRotationalVel = 0;
                }
            }

            WindmeterClientConfig.WindUnits windUnits = WindmeterClientConfig.windUnits;
            // Uses the same mph conversions as the HD meter's message, but the Beaufort value here
            // has no +0.5 offset.
            if (level.getGameTime() % (10) == 0) {
                double WindSpeed = this.WindSpeed;
                switch (windUnits){
                    case KMH: {
                        WindSpeed = WindSpeed * 1.609;
                        break;}
                    case MPS:{
                        WindSpeed = WindSpeed * 0.447040;
                        break;}
                    case BEAUFORT:{
                        WindSpeed = WindSpeed * 0.447040;
                        WindSpeed = Math.pow (WindSpeed / 0.836, 2.0 / 3.0);
                        break;}
                    case KTS:{
                        WindSpeed = WindSpeed * 0.868976;
                        break;}
                    case MPH:
                    default:{
                        break;}
                }
                WindSpeedToOutput =  WindSpeed;
                // The colour bands are applied to the raw speed, not to the converted one.
                changetextColor(this.WindSpeed);
            }
        }
    }
    /**
     * Returns the raw speed, not WindSpeedToOutput.
     */
    public double OutputWind() {
        return this.WindSpeed;
    }

    public float OutputDir() {
        return this.vaneAngle;
    }


    // This stuff is for syncing the data to the client when chunk loads.
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // Reuses saveAdditional, so the update tag carries both channel and init.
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
        // init is stored so that a reload does not redo the first-tick placement check.
        postag.putInt("channel",  channel);
        postag.putBoolean("init", init);



        super.saveAdditional(postag, registries);
    }

    @Override
    public void loadAdditional(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries) {
        super.loadAdditional(postag, registries);
        channel = postag.getInt("channel");
        init = postag.getBoolean("init");

        // Loaded channels above 100 are reset to 0; negative values are left as they are.
        if (channel > 100){
            channel = 0;
        }

    }

    @Override
    public Component getDisplayName() {
        return Component.literal("Anemometer channel setup");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // Passes this entity to the menu, which is how the channel setup screen reaches it.
        return new CopperCupAnemometerMenu(containerId, inventory, this);
    }




}
