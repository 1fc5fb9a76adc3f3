// Stand-in of PMWeather (stubs/): a server level's weather. Not PMWeather.
package dev.protomanly.pmweather.weather;

import net.minecraft.server.level.ServerLevel;

public class WeatherHandlerServer extends WeatherHandler {
    public WeatherHandlerServer(ServerLevel level) {
        super(level);
    }
}
