// Stand-in of PMWeather (stubs/): the wind at a place, from the weather set for its dimension. Not PMWeather.
package dev.protomanly.pmweather.weather;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class WindEngine {
    public static Vec3 getWind(Vec3 pos, Level level, boolean ignoreStorms, boolean ignoreTornadoes, boolean clientSide, boolean serverSide) {
        return Weather.get(level.dimension()).wind();
    }

    public static Vec3 getWind(Vec3 pos, Level level) {
        return getWind(pos, level, false, false, level.isClientSide(), !level.isClientSide());
    }

    public static Vec3 getWind(BlockPos pos, Level level) {
        return getWind(Vec3.atCenterOf(pos), level);
    }
}
