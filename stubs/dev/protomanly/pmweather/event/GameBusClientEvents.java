// Stand-in of PMWeather (stubs/): the client's weather handler, for the level the player is in. Not PMWeather.
package dev.protomanly.pmweather.event;

import dev.protomanly.pmweather.weather.WeatherHandler;

public class GameBusClientEvents {
    public static WeatherHandler weatherHandler;
}
