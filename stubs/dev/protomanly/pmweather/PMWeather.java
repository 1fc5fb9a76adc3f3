// Stand-in of PMWeather (stubs/): the mod's entry. It gives every level a weather handler when the level loads and
// takes it away when it unloads, and reads its configs. It simulates no weather. Not PMWeather.
package dev.protomanly.pmweather;

import dev.protomanly.pmweather.config.ClientConfig;
import dev.protomanly.pmweather.config.ServerConfig;
import dev.protomanly.pmweather.event.GameBusClientEvents;
import dev.protomanly.pmweather.event.GameBusEvents;
import dev.protomanly.pmweather.weather.WeatherHandlerClient;
import dev.protomanly.pmweather.weather.WeatherHandlerServer;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

@Mod("pmweather")
public class PMWeather {
    public PMWeather(IEventBus modBus) {
        ServerConfig.validDimensions = List.of(Level.OVERWORLD);
        ClientConfig.metric = Boolean.getBoolean("pmweather.metric");
        NeoForge.EVENT_BUS.addListener(LevelEvent.Load.class, event -> {
            if (event.getLevel() instanceof ServerLevel level) {
                GameBusEvents.MANAGERS.put(level.dimension(), new WeatherHandlerServer(level));
            } else if (event.getLevel() instanceof Level level) {
                GameBusClientEvents.weatherHandler = new WeatherHandlerClient(level);
            }
        });
        NeoForge.EVENT_BUS.addListener(LevelEvent.Unload.class, event -> {
            if (event.getLevel() instanceof ServerLevel level) {
                GameBusEvents.MANAGERS.remove(level.dimension());
            } else {
                GameBusClientEvents.weatherHandler = null;
            }
        });
    }
}
