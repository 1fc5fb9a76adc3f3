/*
 * Holds the server options for windmill damage, sock damage and probe recording time. The static
 * block defines them in a ForgeConfigSpec, and onLoad copies them into public statics when a
 * non-Unloading event arrives for SPEC. PinwheelBlockEntity.tick reads windmillDamage on every
 * call. Before the first load, windmillDamage and sockDamage are false even though the config
 * defaults are true.
 */
package net.fendemex.windmeter.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * No Dist is given, so this subscriber is registered on both client and server.
 */
@Mod.EventBusSubscriber(modid = "windmeter", bus = Mod.EventBusSubscriber.Bus.MOD)
public class WindmeterServerConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    private static final ForgeConfigSpec.BooleanValue WINDMILL_DAMAGE;
    public static boolean windmillDamage = false;

    private static final ForgeConfigSpec.BooleanValue SOCK_DAMAGE;
    public static boolean sockDamage = false;

    private static final ForgeConfigSpec.IntValue PROBE_RECORDING_TIME;
    public static int probeRecordingTime = 3000;

    static {
        WINDMILL_DAMAGE = BUILDER.comment("Whether garden windmill and wind turbine get damaged by wind. This does not change the tornado pick up block strength")
                .define("windmilldamage", true);
        SOCK_DAMAGE = BUILDER.comment("Whether wind sock tears in high wind or not. This does not change the tornado pick up block strength")
                .define("sockdamage", true);
        // The allowed range is 3000 to 6000 ticks, so the default is also the minimum, and the
        // longest recording is double the default.
        PROBE_RECORDING_TIME = BUILDER.comment("Recording time of tornado probe in ticks 3000 is about 2.5 min, 6000 is about 5 min")
                .defineInRange("proberecordingtime", 3000, 3000, 6000);
        SPEC = BUILDER.build();
    }


    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        if (event.getConfig().getSpec() == SPEC) {
            if (!(event instanceof ModConfigEvent.Unloading)) {
                windmillDamage = (boolean) WINDMILL_DAMAGE.get();
                sockDamage = (boolean) SOCK_DAMAGE.get();
                probeRecordingTime = (int) PROBE_RECORDING_TIME.get();
            }
        }
    }
}
