/*
 * Runs a wind meter that shows direction and a spinning cup speed, and can claim one numbered
 * channel in the saved WindmeterData. Each tick derives wind from AirData and checks placement
 * every 40 ticks, freeing the channel when placement fails. It then polls the shared static
 * ChannelDataUpdate arrays: the server side claims a requested free channel and broadcasts it with
 * ChannelDataWM, and the client side adopts the channel sent for its position. Only the client
 * animates the vane and cups, while channel and init persist in NBT and in the update tag.
 */
package net.fendemex.windmeter.block.entity;

import java.util.Objects;

import net.fendemex.windmeter.Data.AirData;
import net.fendemex.windmeter.Data.WindmeterData;
import net.fendemex.windmeter.network.ChannelDataWM;
import net.fendemex.windmeter.network.ClientPayloadHandler;
import net.fendemex.windmeter.network.ServerPayloadHandler;
import net.fendemex.windmeter.screen.custon.WindmeterMenu;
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

public class WindmeterBlockEntity extends BlockEntity implements MenuProvider {

	private final MinecraftServer server;
	int xPos = 0;
	int yPos = 0;
	int zPos = 0;
	/**
	 * Records which request the attempt counter belongs to; a new request resets count, and -1
	 * marks that none is pending.
	 */
	private int requested_channel = 0;

	private int count = 0;
	private int skyCount = 0;
	private long prevGameTime = 0;
	private boolean IsValidPlacement = false;
	private boolean IsValidChannel = false;
	private boolean init = true;
	private int channel_changed = 0;

	private int channel = 0;

	public float smoothAngle = 0f;
	public float prevSmoothAngle = 0f;
	/**
	 * Cup spin in degrees per tick, built up by wind and worn down by friction in tick.
	 */
	public float smoothAngleRotationalVel = 0f;

	public float winddir = 0f;
	public float angleDiff = 0f;
	public float vaneAngle = 0f;
	public double WindSpeed = 0.0d;

	public WindmeterBlockEntity(BlockPos pos, BlockState blockState) {

		super(ModBlockEntities.WINDMETER_BE.get(), pos, blockState);

		this.xPos = pos.getX();
		this.yPos = pos.getY();
		this.zPos = pos.getZ();

		this.server = ServerLifecycleHooks.getCurrentServer();

	}

	/**
	 * Sets the channel without releasing the old one in WindmeterData; tick frees the old slot
	 * before calling this with 0.
	 */
	public void ClearChannel(int newChannel) {
		this.channel = newChannel;
		setChanged();
	}

	public int getChannel() {
		return channel;
	}

	public boolean getPlacementValidity() {
		return IsValidPlacement;
	}

	public void setPlacementValidity(boolean isValid) {
		IsValidPlacement = isValid;
	}

	/**
	 * Server half of the channel handshake. ChannelDataUpdate holds the channel, x, y and z of the
	 * latest request and is shared by all meters, so each meter acts only when the target matches
	 * its own position.
	 */
	public void GetChannelFromClient() {

		if (!level.isClientSide() && ServerPayloadHandler.ChannelDataUpdate[0] != channel && IsValidPlacement) {

			if (requested_channel != ServerPayloadHandler.ChannelDataUpdate[0]) {

				count = 0;
				requested_channel = ServerPayloadHandler.ChannelDataUpdate[0];
			}
			
			BlockPos pos = new BlockPos(xPos ,yPos,zPos);
			BlockEntity be = level.getBlockEntity(pos);

			if (!(be instanceof WindmeterBlockEntity blockEntity)) return;

			// count allows three passes per request: passes 1 and 2 try to claim the slot, and
			// pass 3 gives up and clears the shared request so it stops being retried.
			if ((ServerPayloadHandler.ChannelDataUpdate[1] == xPos && ServerPayloadHandler.ChannelDataUpdate[2] == yPos && ServerPayloadHandler.ChannelDataUpdate[3] == zPos) && (count <= 2)) {

				count++;

				WindmeterData data = WindmeterData.requestData(server);

				int requestedIndex = ServerPayloadHandler.ChannelDataUpdate[0];
				// Guards all three position lists against an index outside any of them, such as a
				// negative or too-large channel number from the request.
				if (requestedIndex < 0 || requestedIndex >= data.posArrayX.size()
						|| requestedIndex >= data.posArrayY.size() || requestedIndex >= data.posArrayZ.size()) {
					return;
				}

				int testIfPosXFree = data.posArrayX.get(ServerPayloadHandler.ChannelDataUpdate[0]);
				int testIfPosYFree = data.posArrayY.get(ServerPayloadHandler.ChannelDataUpdate[0]);
				int testIfPosZFree = data.posArrayZ.get(ServerPayloadHandler.ChannelDataUpdate[0]);

				if (count == 3) {
					ServerPayloadHandler.ChannelDataUpdate[0] = 0;
					ServerPayloadHandler.ChannelDataUpdate[1] = 0;
					ServerPayloadHandler.ChannelDataUpdate[2] = 0;
					ServerPayloadHandler.ChannelDataUpdate[3] = 0;
					requested_channel = -1;
		
				} else if ((testIfPosXFree == 0) && (testIfPosYFree == 0) && (testIfPosZFree == 0)) {


					// free the old channel before writing to the new one
					WindmeterData.requestData(server).FreeChannel(channel, pos);
					channel = ServerPayloadHandler.ChannelDataUpdate[0];

					requested_channel = -1;

					WindMeterUtils.ClearPayloads();

					WindmeterData.requestData(server).writePositionInsta(channel, xPos, yPos, zPos,level);


					// Every player gets the new channel and position; SendChannelToClient on the
					// matching client then applies it.
					PacketDistributor.sendToAllPlayers(new ChannelDataWM(channel, xPos, yPos, zPos));


					setChanged();
					// sendBlockUpdated pushes the new update tag, which carries channel, to
					// clients tracking the block.
					level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
				}


			}

		}

	}

	/**
	 * Client half: adopts the channel from the latest ChannelDataUpdate addressed to this block's
	 * coordinates, but only while placement is valid.
	 */
	public void SendChannelToClient() {

		if (level.isClientSide() && ClientPayloadHandler.ChannelDataUpdate[0] != channel && IsValidPlacement) {
			BlockPos pos = new BlockPos(xPos ,yPos,zPos);
			BlockEntity be = level.getBlockEntity(pos);

			if (!(be instanceof WindmeterBlockEntity blockEntity)) return;

			if ((ClientPayloadHandler.ChannelDataUpdate[1] == xPos && ClientPayloadHandler.ChannelDataUpdate[2] == yPos && ClientPayloadHandler.ChannelDataUpdate[3] == zPos)) {

				channel = ClientPayloadHandler.ChannelDataUpdate[0];
				WindMeterUtils.ClearPayloads();

				setChanged();
				level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);

			}

		}

	}

	public void tick(Level level, BlockPos blockPos, BlockState blockState) {

		if (this.level == null) {
			return;
		}

		Vec3 wind = AirData.getWind1(blockPos, level);

		winddir = Math.floorMod((int) Math.toDegrees(Math.atan2(-wind.x, wind.z)), 360);
		double windspeed = wind.length();
		WindSpeed = windspeed;

		if (Double.isNaN(WindSpeed)) {
			WindSpeed = 1;
		}

		// init is saved to NBT as false after this runs, so the first check happens once per
		// placed block rather than once per load.
		if (init) {
			// Works only in the Overworld
			if (Objects.requireNonNull(level).dimension() != Level.OVERWORLD) {
				setPlacementValidity(false);
			} else {
				setPlacementValidity(WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level));
			}

			init = false;
		}

		// Every 40 ticks, skyCount counts consecutive failed position checks and resets on any
		// passing one; four failures in a row (160 ticks) invalidate the meter.
		if (level.getGameTime() % 40 == 0) {


			if (!WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level)) {
				skyCount++;
			}


			if ( WindMeterUtils.isValidPosition(new Vec3(xPos, yPos, zPos), this.level)) {
				skyCount = 0;
			}

			// The meter is also invalid when speed and heading are both exactly zero, or outside
			// the Overworld. skyCount is pinned at 5, so the meter stays invalid until a passing
			// check resets it to 0 and the else branch revalidates it.
			if  (((WindSpeed == 0.0d && winddir == 0.0d) || skyCount >= 4 || Objects.requireNonNull(level).dimension() != Level.OVERWORLD)) {

				skyCount = 5;
				setPlacementValidity(false);

				if (channel != 0) {

					// Release the channel of an invalid placement
					if (!level.isClientSide())
						WindmeterData.requestData(server).FreeChannel(channel, blockPos);
					WindMeterUtils.FreeChannel(channel, blockPos);
					WindMeterUtils.ClearPayloads();
					ClearChannel(0);
				}


			} else if (skyCount == 0) {
				setPlacementValidity(true);
			}

		}



		// Both run on every side; each does nothing unless it is on its own side.
		GetChannelFromClient(); // Get data if server
		SendChannelToClient(); // Get data if client

		if (level.isClientSide()) {

			angleDiff = winddir - vaneAngle;

			if (angleDiff > 360) {
				vaneAngle = winddir;
			}
			if (angleDiff < -360) {
				vaneAngle = winddir;
			}

			// Vane wobble here is drawn fresh each tick with amplitude resistance times 45 instead
			// of being held; at speed 10, resistance is 100/20100, about 0.005.
			double resistance = Math.pow(windspeed, 2) / (Math.pow(windspeed, 2) + (20 * 1000));
			double resistance2 = (Math.pow(windspeed, 2) + 100) / (Math.pow(windspeed, 2) + (2 * 1000));

			if (!Double.isNaN(resistance2)) {

				if (angleDiff > 180) {
					double absValgle = (360f - (angleDiff));
					vaneAngle -= (float) (resistance2 * absValgle + (Math.random() - 0.5) * resistance * (15 * 3));
				} else if (angleDiff < -180) {
					double absValgle = (360f + (angleDiff));
					vaneAngle += (float) (resistance2 * absValgle + (Math.random() - 0.5) * resistance * (15 * 3));
				} else {
					vaneAngle += (float) (resistance2 * angleDiff + (Math.random() - 0.5) * resistance * (15 * 3));
				}
				if (vaneAngle < 0) {
					vaneAngle = 360 + vaneAngle;
				}

				// Rotation logic of anemometer
				double rotMax = 110.0D;
				// Target cup spin from wind speed: at speed 10 it is 10*1.609/0.1875*3.6/(2π)*0.7,
				// about 34.4 degrees per tick.
				double maxSpeed = ((windspeed * 1.609d) / 0.1875d * 3.6D) / (2 * Math.PI) * 0.70D;

				// Spin gains speed/5 per tick while below the target and is capped at 110, then
				// loses 0.01 and 1% each tick, so in still air it coasts down to 0.
				if (smoothAngleRotationalVel < maxSpeed) {
					smoothAngleRotationalVel = smoothAngleRotationalVel + ((float) (windspeed) / 5.0F);
				}

				if (smoothAngleRotationalVel > rotMax) {
					smoothAngleRotationalVel = (float) rotMax;
				}

				// Wraps smoothAngle once it reaches 180 so the float stays bounded;
				// prevSmoothAngle keeps the value from before this tick's step.
				if (smoothAngle >= 180.0F) {
					smoothAngle = smoothAngle - 360.0F;
				}

				prevSmoothAngle = smoothAngle;
				smoothAngle += smoothAngleRotationalVel;
				smoothAngleRotationalVel -= 0.01f;
				smoothAngleRotationalVel *= 0.99F;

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

		CompoundTag postag = new CompoundTag();
		this.saveAdditional(postag,registries);
		return postag;
	}

	@Override
	public void handleUpdateTag(CompoundTag postag, HolderLookup.Provider registries) {
		super.handleUpdateTag(postag,registries);
	}


	@Override
	public void saveAdditional(CompoundTag postag, HolderLookup.Provider registries) {
		super.saveAdditional(postag,registries);

		postag.putBoolean("init", init);
		postag.putInt("channel", channel);


	}

	@Override
	public void loadAdditional(@NotNull CompoundTag postag, HolderLookup.@NotNull Provider registries) {
		super.loadAdditional(postag,registries);

		init = postag.getBoolean("init");
		channel = postag.getInt("channel");

		// A loaded channel above 100 is reset to 0, which leaves the meter without a channel.
		if (channel > 100) channel = 0;

	}

	@Override
	public Component getDisplayName() {
		return Component.literal("Wind meter channel setup");
	}

	@Nullable
	@Override
	public AbstractContainerMenu  createMenu(int containerId,  @NotNull Inventory inventory, @NotNull Player player) {
		return new WindmeterMenu(containerId, inventory, this);
	}
}
