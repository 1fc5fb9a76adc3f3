// Stand-in of PMWeather (stubs/): the air at a place, from the weather set for the handler's dimension. Not PMWeather.
package dev.protomanly.pmweather.weather;

import dev.protomanly.pmweather.block.entity.RadarBlockEntity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ThermodynamicEngine {
    public record AtmosphericDataPoint(float temperature, float dewpoint, float pressure, float virtualTemperature) {
    }

    public static AtmosphericDataPoint samplePoint(WeatherHandler handler, Vec3 pos, Level level, RadarBlockEntity radar, int advance) {
        Weather weather = handler.getWeather();
        return new AtmosphericDataPoint(weather.temperature(), weather.dewpoint(), weather.pressure(), weather.temperature());
    }

    /** Relative humidity (0 to 1) from temperature and dew point in degrees C, by the Magnus formula. */
    public static double getHumidity(double temperature, double dewpoint) {
        return Math.exp(17.625 * dewpoint / (243.04 + dewpoint)) / Math.exp(17.625 * temperature / (243.04 + temperature));
    }
}
