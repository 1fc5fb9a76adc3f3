// Stand-in of PMWeather (stubs/): its client config: metric units (system property pmweather.metric). Not PMWeather.
package dev.protomanly.pmweather.config;

public class ClientConfig {
    public static boolean metric;
}
