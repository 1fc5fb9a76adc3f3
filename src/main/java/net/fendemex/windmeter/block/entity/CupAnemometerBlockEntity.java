/*
 * Samples the wind at this block each tick, keeps the numbered channel it is registered under in a
 * shared server record, and animates a vane and cup rotor on the client. tick reads the wind from
 * AirData, rechecks placement every 40 game ticks, then calls GetChannelFromClient (acts only on
 * the server) and SendChannelToClient (acts only on the client). Both read a static
 * ChannelDataUpdate array laid out as channel, x, y, z, and act only when those coordinates match
 * this block. On the server a channel is taken only if its WindmeterData slot holds 0,0,0, and the
 * change is then broadcast to all players as a ChannelDataWM packet.
 */
package net.fendemex.windmeter.block.entity;

import java.util.Objects;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.network.ChannelDataWM;
import net.fendemex.windmeter.network.ClientPayloadHandler;
import net.fendemex.windmeter.network.ServerPayloadHandler;
import net.fendemex.windmeter.screen.custon.CupAnemometerMenu;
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
     * Also serves as the MenuProvider that opens CupAnemometerMenu bound to this entity.
     */
    public class CupAnemometerBlockEntity extends BlockEntity implements MenuProvider {
        /**
         * Captured at construction and passed to every WindmeterData.requestData call.
         */
        private final MinecraftServer server;

        /**
         * Copy of the block position; used to rebuild the BlockPos and to match the x, y, z
         * carried in channel payloads.
         */
        int xPos = 0;
        int yPos = 0;
        int zPos = 0;

        //keeps track of previous requested channel
        private int requested_channel = 0;

        //When to reset count server side
        private int count = 0;

        //if object is under open sky
        private int skyCount = 0;
        private long prevGameTime = 0L;
        /**
         * Gates both channel methods; set on the first tick and re-evaluated every 40 ticks, and
         * not saved to NBT, so it starts false after a load.
         */
        private boolean IsValidPlacement = false;
        private boolean IsValidChannel = false;

        //"True" on block's first tick
        private boolean init = true;

        private int channel_changed = 0;

        //Channel variable
        private int channel = 0;

        //Rotor smooth rotation
        public float smoothAngle = 0;
        /**
         * Rotor angle before this tick's step, kept next to smoothAngle; it is saved after the
         * wrap so the two differ only by the velocity.
         */
        public float prevSmoothAngle = 0;
        /**
         * Degrees added to smoothAngle per client tick; capped at 110 and decayed every tick.
         */
        public float smoothAngleRotationalVel = 0;

        //Vanilla-like wind channel
        public float winddir = 0;
        public float angleDiff = 0;
        /**
         * Displayed wind direction in degrees, eased toward winddir on the client and returned by
         * OutputDir.
         */
        public float vaneAngle = 0;

        //Windspeed vanilla channel
        public double WindSpeed = 0;

        public CupAnemometerBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.CUP_ANEMOMETER_BE.get(), pos, blockState);
            xPos = pos.getX();
            yPos = pos.getY();
            zPos = pos.getZ();
            this.server = ServerLifecycleHooks.getCurrentServer();
    }

        /**
         * tick calls this with 0 to drop the channel once placement turns invalid.
         */
        public void ClearChannel(int newChannel) {
        this.channel = newChannel;
        setChanged();
    }

        public int getChannel() {
        return this.channel;
    }

        public boolean getPlacementValidity() {
        return IsValidPlacement;
    }

        public void setPlacementValidity(boolean valid) {
        IsValidPlacement = valid;
    }

        /**
         * Retry rule: a new requested value resets count; the same request then gets two claim
         * attempts (count 1 and 2), and on the third pass the shared payload is zeroed and
         * requested_channel set to -1 so it is abandoned.
         */
        public void GetChannelFromClient() {
        if (!level.isClientSide()) {
            if (ServerPayloadHandler.ChannelDataUpdate[0] != this.channel && IsValidPlacement) {
                if (requested_channel != ServerPayloadHandler.ChannelDataUpdate[0]) {
                    count = 0;
                    requested_channel = ServerPayloadHandler.ChannelDataUpdate[0];
                }

                // Returns early if the position no longer holds an anemometer entity.
                BlockPos pos = new BlockPos(xPos, yPos, zPos);
                BlockEntity be = level.getBlockEntity(pos);
                if (!(be instanceof CupAnemometerBlockEntity blockEntity)) {
                    return;
                }

                // Payloads aimed at another block's coordinates are ignored, so only the targeted
                // anemometer consumes them.
                if (ServerPayloadHandler.ChannelDataUpdate[1] != xPos || ServerPayloadHandler.ChannelDataUpdate[2] != yPos || ServerPayloadHandler.ChannelDataUpdate[3] != zPos || count > 2) {
                    return;
                }
                count++;
                WindmeterData data = WindmeterData.requestData(this.server);
                if (count == 3) {
                    //nullify if request rejected after 3 tries
                    ServerPayloadHandler.ChannelDataUpdate[0] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[1] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[2] = 0;
                    ServerPayloadHandler.ChannelDataUpdate[3] = 0;
                    requested_channel = -1;
                    return;
                }
                // A negative index or one beyond any of the three position lists returns without
                // claiming or counting as cleared.
                int requestedIndex = ServerPayloadHandler.ChannelDataUpdate[0];
                if (requestedIndex < 0 || requestedIndex >= data.posArrayX.size() || requestedIndex >= data.posArrayY.size() || requestedIndex >= data.posArrayZ.size()) {
                    return;
                }
                int testIfPosXFree = data.posArrayX.get(requestedIndex);
                int testIfPosYFree = data.posArrayY.get(requestedIndex);
                int testIfPosZFree = data.posArrayZ.get(requestedIndex);
                // 0,0,0 marks a free slot. The old channel must be freed before this.channel is
                // reassigned, because FreeChannel is given the current value.
                if (testIfPosXFree == 0 && testIfPosYFree == 0 && testIfPosZFree == 0) {
                    WindmeterData.requestData(this.server).FreeChannel(this.channel, pos);
                    this.channel = ServerPayloadHandler.ChannelDataUpdate[0];
                    requested_channel = -1;
                    WindMeterUtils.ClearPayloads();
                    WindmeterData.requestData(this.server).writePositionInsta(this.channel, xPos, yPos, zPos, this.level);
                    PacketDistributor.sendToAllPlayers(new ChannelDataWM(this.channel, xPos, yPos, zPos));
                    setChanged();
                    level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
                }
            }
        }
    }

        /**
         * Client mirror of GetChannelFromClient: adopts the payload channel when the coordinates
         * match, with no retry counting.
         */
        public void SendChannelToClient() {
        if (level.isClientSide()) {
            if (ClientPayloadHandler.ChannelDataUpdate[0] != this.channel && IsValidPlacement) {
                BlockPos pos = new BlockPos(xPos, yPos, zPos);
                BlockEntity be = level.getBlockEntity(pos);
                if (!(be instanceof CupAnemometerBlockEntity blockEntity)) {
                    return;
                }

                if (ClientPayloadHandler.ChannelDataUpdate[1] != xPos || ClientPayloadHandler.ChannelDataUpdate[2] != yPos || ClientPayloadHandler.ChannelDataUpdate[3] != zPos) {
                    return;
                }
                this.channel = ClientPayloadHandler.ChannelDataUpdate[0];

                WindMeterUtils.ClearPayloads();
                setChanged();
                level.sendBlockUpdated(this.worldPosition, this.getBlockState(), this.getBlockState(), Block.UPDATE_ALL);
            }

        }
    }

        public void tick(Level level, BlockPos blockPos, BlockState blockState) {
            if (this.level == null) {
                return;
            }
            // Direction is atan2(-x, z) in degrees, wrapped to 0..359: wind (0,0,1) gives 0,
            // (-1,0,0) gives 90, (1,0,0) gives -90, which floorMod turns into 270.
            final Vec3 wind = AirData.getWind1(blockPos, level);
            this.winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
            double windspeed = wind.length();
            this.WindSpeed = windspeed;
            // Only the field is replaced; the local windspeed stays NaN, which is why the
            // animation below checks windSpeedFactor2 for NaN.
            if (Double.isNaN(this.WindSpeed)) {
                this.WindSpeed = 1;
            }

            //Setting channel Validity at first tick
            if (this.init) {
                // Outside the overworld placement is always invalid; otherwise
                // WindMeterUtils.isValidPosition decides.
                if (Objects.requireNonNull(this.level).dimension() != Level.OVERWORLD) {
                    this.setPlacementValidity(false);
                } else {
                    this.setPlacementValidity(WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level));
                }
                this.init = false;
            }

            //check validity and availability every 40 ticks
            if (level.getGameTime() % 40 == 0) {
                // skyCount counts consecutive failed checks, and any passing check resets it to 0.
                if (!WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level)) {
                    skyCount++;
                }
                if (WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level)) {
                    skyCount = 0;
                }
                // && binds tighter than ||, so this fires on exactly calm wind (speed and
                // direction both 0), on four failed checks in a row (about 160 ticks), or outside
                // the overworld. skyCount is pinned at 5 so it stays at or above 4 until a check
                // passes; the channel is released from both the server record and WindMeterUtils.
                if (this.WindSpeed == 0 && this.winddir == 0 || skyCount >= 4 || Objects.requireNonNull(this.level).dimension() != Level.OVERWORLD) {
                    skyCount = 5;
                    this.setPlacementValidity(false);
                    if (this.channel != 0) {
                        if (!level.isClientSide()) {
                            WindmeterData.requestData(this.server).FreeChannel(this.channel, blockPos);
                        }
                        WindMeterUtils.FreeChannel(this.channel, blockPos);
                        WindMeterUtils.ClearPayloads();
                        this.ClearChannel(0);
                    }
                } else if (skyCount == 0) {
                    // A validity flag is restored only when the last check passed; skyCount values
                    // 1 to 3 leave it unchanged.
                    this.setPlacementValidity(true);
                }
            }
            // Called every tick on both sides; each method returns at once on the side it does not
            // serve.
            GetChannelFromClient();
            SendChannelToClient();

            if (level.isClientSide()) {

                // A gap beyond ±360 snaps the vane straight to the wind instead of easing.
                this.angleDiff = this.winddir - this.vaneAngle;
                if (this.angleDiff > 360) {
                    this.vaneAngle = this.winddir;
                }
                if (this.angleDiff < -360) {
                    this.vaneAngle = this.winddir;
                }
                // windSpeedFactor scales the random jitter: at speed 100 it is 10000/30000 ≈ 0.33,
                // i.e. up to about ±7.5 degrees. windSpeedFactor2 is the share of the gap closed
                // per tick: 0.05 at speed 0, about 0.84 at speed 100.
                double windSpeedFactor = Math.pow(windspeed, 2) / (Math.pow(windspeed, 2) + 20000);
                double windSpeedFactor2 = (Math.pow(windspeed, 2) + 100) / (Math.pow(windspeed, 2) + 2000);

                if (!Double.isNaN(windSpeedFactor2)) {
                    // Turns the short way round: a gap of 300 becomes 60 degrees the other way, so
                    // at speed 0 the vane moves 0.05 × 60 = 3 degrees down plus jitter.
                    if (angleDiff > 180) {
                        double angleDiff2 = 360 - this.angleDiff;
                        this.vaneAngle -= (float) (windSpeedFactor2 * angleDiff2 + (Math.random() - 0.5) * windSpeedFactor * 45);
                    } else if (this.angleDiff < -180) {
                        double angleDiff2 = 360 + this.angleDiff;
                        this.vaneAngle += (float) (windSpeedFactor2 * angleDiff2 + (Math.random() - 0.5) * windSpeedFactor * 45);
                    } else {
                        this.vaneAngle += (float) (this.angleDiff * windSpeedFactor2 + (Math.random() - 0.5) * windSpeedFactor * 45);
                    }
                    // Negative angles wrap up by 360; values above 360 are left as they are here.
                    if (this.vaneAngle < 0) {
                        this.vaneAngle = 360 + this.vaneAngle;
                    }

                    final double rotMax = 110;
                    // Target spin: at speed 10, 10 × 1.609 / 0.1875 × 3.6 / 2π × 0.5 ≈ 24.6; below
                    // it the velocity gains speed/5, i.e. 2 per tick, and never exceeds rotMax.
                    final double maxSpeed = ((windspeed * 1.609 / 0.1875) * 3.6 / (2 * Math.PI)) * 0.5;

                    if (smoothAngleRotationalVel < maxSpeed) {
                        smoothAngleRotationalVel += (float) windspeed / 5f;
                    }
                    if (smoothAngleRotationalVel > rotMax) {
                        smoothAngleRotationalVel = (float) rotMax;
                    }

                    // Keeps smoothAngle near [-180, 180) before the step so it cannot grow without
                    // bound.
                    if (smoothAngle >= 180) {
                        smoothAngle -= 360;
                    }
                    this.prevSmoothAngle = smoothAngle;
                    smoothAngle += smoothAngleRotationalVel;
                    // Friction: subtract 0.01 then scale by 0.99, clamped at 0, so with no wind
                    // the rotor coasts to a stop.
                    smoothAngleRotationalVel -= 0.01f;
                    smoothAngleRotationalVel *= 0.99f;
                    if (smoothAngleRotationalVel <= 0) {
                        smoothAngleRotationalVel = 0;
                    }
                }
            }
        }

        /**
         * Reports the sampled speed, which is 1 if the sample was NaN.
         */
        public double OutputWind() {
            return WindSpeed;
        }

        public float OutputDir() {
            return vaneAngle;
        }

        @Override
        public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
            // Reuses saveAdditional, so clients receive init and channel.
            CompoundTag postag = new CompoundTag();
            saveAdditional(postag, registries);
            return postag;
        }

        @Override
        public void handleUpdateTag(CompoundTag postag, HolderLookup.Provider registries) {
            this.channel = postag.getInt("channel");
            super.handleUpdateTag(postag, registries);
        }

        @Override
        public void saveAdditional(CompoundTag postag, HolderLookup.Provider registries) {
            postag.putBoolean("init", this.init);
            postag.putInt("channel", this.channel);
            super.saveAdditional(postag, registries);
        }

        @Override
        public void loadAdditional(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries) {
            super.loadAdditional(postag, registries);
            this.init = postag.getBoolean("init");
            this.channel = postag.getInt("channel");
            // Channels above 100 reset to 0. init is restored too, so an entity saved after its
            // first tick skips the first-tick check and stays invalid until the next 40-tick
            // check.
            if (this.channel > 100) {
                this.channel = 0;
            }
        }

        @Override
        public Component getDisplayName() {
            return Component.literal("Wind meter channel setup");
        }

        @Nullable
        @Override
        public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
            return new CupAnemometerMenu(containerId, inventory, this);
        }
}
