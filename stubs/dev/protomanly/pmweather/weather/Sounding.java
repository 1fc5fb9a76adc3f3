// Stand-in of PMWeather (stubs/): a sounding of the air above a place, which gives the storm risk from the
// weather set for the handler's dimension. Not PMWeather.
package dev.protomanly.pmweather.weather;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Sounding {
    private final Weather weather;

    public Sounding(WeatherHandler handler, Vec3 pos, Level level, int step, int top, int advance) {
        this.weather = handler.getWeather();
    }

    public float getRisk(int advance) {
        return weather.risk(advance);
    }
}
