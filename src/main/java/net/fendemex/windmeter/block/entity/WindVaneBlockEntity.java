/*
 * Points a vane into the local wind. Each tick derives heading and speed from AirData on both
 * sides, and on the client eases vaneAngle toward that heading the short way round, adding a small
 * random wobble that is held for several ticks. OutputDir exposes the current angle.
 */
package net.fendemex.windmeter.block.entity;

import net.fendemex.windmeter.Data.AirData;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class WindVaneBlockEntity extends BlockEntity {

	private final MinecraftServer server;
	int xPos = 0;
	int yPos = 0;
	int zPos = 0;

	double variance2 = 0.0D;
	private int time_divisor = 1;

	public float smoothAngle = 0f;
	public float prevSmoothAngle = 0f;
	public float winddir = 0f;
	public float angleDiff = 0f;
	public float vaneAngle = 0f;
	public double WindSpeed = 0.0d;

	public WindVaneBlockEntity(BlockPos pos, BlockState blockState) {

		super(ModBlockEntities.WIND_VANE_BE.get(), pos, blockState);

		this.xPos = pos.getX();
		this.yPos = pos.getY();
		this.zPos = pos.getZ();
		this.server = ServerLifecycleHooks.getCurrentServer();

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

		if (level.isClientSide()) {

			angleDiff = winddir - vaneAngle;

			if (angleDiff > 360) {
				vaneAngle = winddir;
			}
			if (angleDiff < -360) {
				vaneAngle = winddir;
			}

			double resistance = Math.pow(windspeed, 2) / (Math.pow(windspeed, 2) + (20 * 1000));
			// At speed 10, resistance2 is 150/2100, about 0.07 of the remaining gap per tick; the
			// +50 keeps the vane turning slowly even in calm air (50/2000 at speed 0).
			double resistance2 = (Math.pow(windspeed, 2) + 50) / (Math.pow(windspeed, 2) + (2 * 1000));

			if (!Double.isNaN(resistance2)) {

				// The wobble is resampled every 2 + 50/(speed+1) ticks, which is 52 ticks in calm
				// air and 7 at speed 9.
				time_divisor = 2 + (int) (50 / (WindSpeed + 1));

				if (level.getGameTime() % (time_divisor) == 0) {
					variance2 = (Math.random() - 0.5) * resistance * 30;
				}

				if (angleDiff > 180) {
					double absValgle = (360f - (angleDiff));
					vaneAngle -= (float) (resistance2 * absValgle + variance2);
				} else if (angleDiff < -180) {
					double absValgle = (360f + (angleDiff));
					vaneAngle += (float) (resistance2 * absValgle + variance2);
				} else {
					vaneAngle += (float) (resistance2 * angleDiff + variance2);
				}
				// Wraps a vane that stepped below 0, so -5 becomes 355.
				if (vaneAngle < 0) {
					vaneAngle = 360 + vaneAngle;
				}

			}

		}

	}

	public float OutputDir() {
		return vaneAngle;
	}

}
