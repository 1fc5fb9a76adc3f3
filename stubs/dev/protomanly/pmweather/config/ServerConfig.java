// Stand-in of PMWeather (stubs/): its server config: the dimensions that have weather. Not PMWeather.
package dev.protomanly.pmweather.config;

import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ServerConfig {
    public static List<ResourceKey<Level>> validDimensions;
}
