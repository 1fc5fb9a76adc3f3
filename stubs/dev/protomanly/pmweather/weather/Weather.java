// Stand-in of PMWeather (stubs/): the weather a run sets for a dimension, which every query answers from: the wind
// vector (mph), temperature and dew point (degrees C), pressure (hPa) and the storm risk of the next three days.
// The start sets it with system properties (pmweather.wind=x,y,z, pmweather.temperature, pmweather.dewpoint,
// pmweather.pressure, pmweather.risk=today,tomorrow,after), tests with set(). Not PMWeather.
package dev.protomanly.pmweather.weather;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public record Weather(Vec3 wind, float temperature, float dewpoint, float pressure, float riskToday, float riskTomorrow, float riskAfter) {
    private static final Map<ResourceKey<Level>, Weather> BY_DIMENSION = new ConcurrentHashMap<>();

    public static Weather get(ResourceKey<Level> dimension) {
        return BY_DIMENSION.computeIfAbsent(dimension, d -> fromSystemProperties());
    }

    public static void set(ResourceKey<Level> dimension, Weather weather) {
        BY_DIMENSION.put(dimension, weather);
    }

    public Weather withWind(Vec3 wind) {
        return new Weather(wind, temperature, dewpoint, pressure, riskToday, riskTomorrow, riskAfter);
    }

    /** The storm risk for the time that many ticks ahead (a day is 24000 ticks). */
    public float risk(int ticksAhead) {
        return ticksAhead < 24000 ? riskToday : ticksAhead < 48000 ? riskTomorrow : riskAfter;
    }

    private static Weather fromSystemProperties() {
        float[] wind = floats(System.getProperty("pmweather.wind", "0,0,0"), 3);
        float[] risk = floats(System.getProperty("pmweather.risk", "0,0,0"), 3);
        return new Weather(new Vec3(wind[0], wind[1], wind[2]),
                Float.parseFloat(System.getProperty("pmweather.temperature", "20")),
                Float.parseFloat(System.getProperty("pmweather.dewpoint", "10")),
                Float.parseFloat(System.getProperty("pmweather.pressure", "1013")),
                risk[0], risk[1], risk[2]);
    }

    private static float[] floats(String csv, int count) {
        String[] parts = csv.split(",");
        if (parts.length != count) {
            throw new IllegalArgumentException("Expected " + count + " comma-separated numbers: " + csv);
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = Float.parseFloat(parts[i].strip());
        }
        return values;
    }
}
