// Stand-in of PMWeather (stubs/): the registered add-ons. Not PMWeather.
package dev.protomanly.pmweather.addons;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddonHelper {
    private static final List<AddonInfo> ADDONS = new ArrayList<>();

    public static void registerAddon(AddonInfo info) {
        ADDONS.add(info);
    }

    public static List<AddonInfo> getAddons() {
        return Collections.unmodifiableList(ADDONS);
    }
}
