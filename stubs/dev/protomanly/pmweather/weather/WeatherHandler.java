// Stand-in of PMWeather (stubs/): the weather of one level, on one side. Not PMWeather.
package dev.protomanly.pmweather.weather;

import net.minecraft.world.level.Level;

public abstract class WeatherHandler {
    private final Level level;

    protected WeatherHandler(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return level;
    }

    public Weather getWeather() {
        return Weather.get(level.dimension());
    }
}
