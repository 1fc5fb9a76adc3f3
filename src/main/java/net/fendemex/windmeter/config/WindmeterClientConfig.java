/*
 * Declares the client display and sound options with ForgeConfigSpec and copies their values into
 * public static fields that other code reads. The static block defines each entry with a key, a
 * default and, for integers, a range, then builds SPEC. onLoad ignores events for other specs and
 * Unloading events, and refreshes every public field from its entry. Until the first load, the
 * fields hold their initialisers: windUnits is null, colours and volumes are 0, and the booleans
 * without initialisers are false. directionDisplay, tempUnits, dataDisplayPosition and mobileRadar
 * start at set values.
 */
package net.fendemex.windmeter.config;

import net.fendemex.windmeter.WindMeter;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/**
 * Registered on the MOD bus for the client dist only, so onLoad is never subscribed on a dedicated
 * server.
 */
@Mod.EventBusSubscriber(modid = "windmeter", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class WindmeterClientConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;
    private static final ForgeConfigSpec.EnumValue<WindUnits> WIND_UNITS;
    public static WindUnits windUnits;
    private static final ForgeConfigSpec.EnumValue<DirectionDisplay> DIRECTION_DISPLAY;
    public static DirectionDisplay directionDisplay = DirectionDisplay.STRING;
    private static final ForgeConfigSpec.EnumValue<TempUnits> TEMP_UNITS;
    public static TempUnits tempUnits = TempUnits.FAHRENHEIT;
    private static final ForgeConfigSpec.IntValue SCREEN_COLOR;
    public static int screenColor;
    private static final ForgeConfigSpec.IntValue SCREEN_TEXT_COLOR;
    public static int screenTextColor;
    private static final ForgeConfigSpec.BooleanValue SCREEN_CAP;
    public static boolean screenCap;
    private static final ForgeConfigSpec.BooleanValue DYNAMIC_TEXT_COLOR;
    public static boolean dynamicTextColor;
    private static final ForgeConfigSpec.BooleanValue SPARKS;
    public static boolean sparks;
    private static final ForgeConfigSpec.IntValue CHIME_VOLUME;
    public static int windChimeVolume;
    private static final ForgeConfigSpec.IntValue RATTLE_VOLUME;
    public static int windRattleVolume;
    private static final ForgeConfigSpec.EnumValue<DataDisplayPosition> DATA_DISPLAY_POSITION;
    public static DataDisplayPosition dataDisplayPosition = DataDisplayPosition.TOP_LEFT;
    private static final ForgeConfigSpec.BooleanValue MOBILE_RADAR;
    public static boolean mobileRadar = true;

    static {
        // Each define call registers an entry under its key and returns the handle that onLoad
        // later reads with get(); SPEC must be built after all of them.
        WIND_UNITS = BUILDER.comment("Wind speed units to be used on displays (mph, kmh, meters per second, bft, kts)")
                .defineEnum("windunits", WindUnits.MPH);

        DATA_DISPLAY_POSITION = BUILDER.comment("Where on screen should wind data from probe monitor display")
                .defineEnum("datadisplayposition", DataDisplayPosition.TOP_LEFT);

        MOBILE_RADAR = BUILDER.comment("If radar should show up on screen when holding radar block in hand")
                .define("mobileradar", true);

        DIRECTION_DISPLAY = BUILDER.comment("How wind direction is displayed on the wind logger")
                .defineEnum("directiondisplay", DirectionDisplay.STRING);

        TEMP_UNITS = BUILDER.comment("Temperature units to be used on displays")
                .defineEnum("tempunits", TempUnits.FAHRENHEIT);

        // The range 0 to 0xFFFFFF is 0 to 16777215 in the decimal form the file expects, which
        // leaves no room for an alpha byte.
        SCREEN_COLOR = BUILDER.comment("Color of numbers on wind display. Input number must be color in base 10 format. Use online converters to translate hexadecimal to decimal. Example color 0xff6347 (16) -> 16737095 (10)")
                .defineInRange("numbercolors", 0xFF6347, 0, 0xFFFFFF);

        SCREEN_TEXT_COLOR = BUILDER.comment("Color of text on wind display. Input number must be color in base 10 format. Use online converters to translate hexadecimal to decimal. Example color 0xac16ff (16) -> 11278079 (10)")
                .defineInRange("textcolor", 0xAC16FF, 0, 0xFFFFFF);

        SCREEN_CAP = BUILDER.comment("Whether wind display digits should be capped at 999 or not (does not apply to weather display")
                .define("screencap", true);

        DYNAMIC_TEXT_COLOR = BUILDER.comment("Whether wind display digits change color based on wind speed")
                .define("dynamictextcolor", true);

        SPARKS = BUILDER.comment("If carbon fibre wind turbine sparks at high wind speeds")
                .define("sparks", true);

        // Chime volume may be 0, while rattle volume has a floor of 1; both top out at 100.
        CHIME_VOLUME = BUILDER.comment("Volume of wind chimes")
                .defineInRange("chimevolume", 100, 0, 100);
        RATTLE_VOLUME = BUILDER.comment("Volume of wind rattle")
                .defineInRange("rattlevolume", 7, 1, 100);
        SPEC = BUILDER.build();
    }

    @SubscribeEvent
    public static void onLoad(ModConfigEvent event) {
        // Comparing spec identity filters out events for the mod's other configs, such as
        // WindmeterServerConfig.SPEC.
        if (event.getConfig().getSpec() == SPEC) {
            // Skipping Unloading keeps the last values in the fields after the config closes;
            // Loading and Reloading both refresh them.
            if (!(event instanceof ModConfigEvent.Unloading)) {
                WindMeter.LOGGER.info("Loading WM client config");

                windUnits = (WindUnits) WIND_UNITS.get();
                directionDisplay = (DirectionDisplay) DIRECTION_DISPLAY.get();
                tempUnits = (TempUnits) TEMP_UNITS.get();
                screenColor = (int) SCREEN_COLOR.get();
                screenTextColor = (int) SCREEN_TEXT_COLOR.get();
                dynamicTextColor = (boolean) DYNAMIC_TEXT_COLOR.get();
                screenCap = (boolean) SCREEN_CAP.get();
                sparks = (boolean) SPARKS.get();
                windChimeVolume = (int) CHIME_VOLUME.get();
                windRattleVolume = (int) RATTLE_VOLUME.get();
                dataDisplayPosition = (DataDisplayPosition) DATA_DISPLAY_POSITION.get();
                mobileRadar = (boolean) MOBILE_RADAR.get();
            }
        }
    }

    /**
     * The constant names are what defineEnum accepts in the config file, so renaming one
     * invalidates stored values.
     */
    public enum WindUnits {
        MPH, KMH, MPS, BEAUFORT, KTS
    }

    public enum DirectionDisplay {
        STRING, NUMBER
    }

    public enum TempUnits {
        CELSIUS, FAHRENHEIT, KELVIN
    }

    public enum DataDisplayPosition {
        TOP_MIDDLE, TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT
    }
}
