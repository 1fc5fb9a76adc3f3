/*
 * Defines the server config: two wind-damage switches and a tornado probe recording time. Each
 * value is mirrored into a public static field that other code reads without touching the spec.
 * onLoad refreshes the mirrors whenever this spec loads or reloads, and the setters write the spec
 * and its mirror together so both stay in step between loads.
 */
package net.fendemex.windmeter.util;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = "windmeter")
public class WindmeterServerConfig {

    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {

        // The spec test skips config events for the mod's other specs. Unloading is skipped, so
        // the mirrors keep their last values.
        if (event.getConfig().getSpec() == WindmeterServerConfig.SPEC && !(event instanceof ModConfigEvent.Unloading)) {

            windmillDamage = WINDMILL_DAMAGE.get();

            sockDamage = SOCK_DAMAGE.get();

            probeRecordingTime = PROBE_RECORDING_TIME.get();
        }

    }

    private static final ModConfigSpec.BooleanValue WINDMILL_DAMAGE = BUILDER.comment("Whether garden windmill and wind turbine get damaged by wind. This does not change the tornado pick up block strength")
            .define("windmilldamage", true);
    public static boolean windmillDamage;

    private static final ModConfigSpec.BooleanValue SOCK_DAMAGE = BUILDER.comment("Whether wind sock tears in high wind or not. This does not change the tornado pick up block strength")
            .define("sockdamage", true);
    public static boolean sockDamage;

    private static final ModConfigSpec.IntValue PROBE_RECORDING_TIME = BUILDER.comment("Recording time of tornado probe in ticks 3000 is about 2.5 min, 6000 is about 5 min")
            .defineInRange("proberecordingtime", 3000, 3000 , 6000);
    public static int probeRecordingTime;

    /**
     * Keys are the camelCase field names, not the lowercase config entry names. Any other key
     * gives false here and 0 from getIntValue.
     */
    public static boolean getBooleanValue(String key) {
        return switch (key) {
            case "windmillDamage" -> WINDMILL_DAMAGE.get();
            case "sockDamage" -> SOCK_DAMAGE.get();
            default -> false;
        };
    }

    public static void setBooleanValue(String key, boolean value) {
        switch (key) {
            case "windmillDamage" -> {
                WINDMILL_DAMAGE.set(value);
                windmillDamage = value;
            }
            case "sockDamage" -> {
                SOCK_DAMAGE.set(value);
                sockDamage = value;
            }
        }
    }

    public static void setIntValue(String key, int value) {
        switch (key) {
            case "probeRecordingTime" -> {
                PROBE_RECORDING_TIME.set(value);
                probeRecordingTime = value; 
            }
        }
    }

    public static double getDoubleValue(String key) {
        return 0;
    }

    public static void setDoubleValue(String key, double value) {
    }

    public static int getIntValue(String key) {
        return switch (key) {
            case "probeRecordingTime" -> PROBE_RECORDING_TIME.get();default -> 0;
        };
    }

    /**
     * Built last because static fields initialize in source order: the define calls above must
     * already have run on BUILDER when build() collects them.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

}
