// Stand-in of PMWeather (stubs/): an add-on and the PMWeather versions it supports. Not PMWeather.
package dev.protomanly.pmweather.addons;

import java.util.List;

import net.neoforged.fml.ModContainer;

public record AddonInfo(ModContainer container, List<String> supportedVersions) {
}
