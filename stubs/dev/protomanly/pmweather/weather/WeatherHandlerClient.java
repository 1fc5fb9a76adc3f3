// Stand-in of PMWeather (stubs/): the client level's weather. Not PMWeather.
package dev.protomanly.pmweather.weather;

import net.minecraft.world.level.Level;

public class WeatherHandlerClient extends WeatherHandler {
    public WeatherHandlerClient(Level level) {
        super(level);
    }
}
