/*
 * Defines the mod's client config spec and keeps a public static copy of each option so other code
 * can read plain values. The static blocks add each entry to one shared builder in textual order,
 * and SPEC is built from it last, so a new option must be defined above the SPEC line. onLoad
 * copies the spec values into those static fields when this spec loads or reloads, and the setters
 * write both the spec value and its copy. The accessors take string keys that differ from the
 * stored config keys, and unknown keys are ignored or get a neutral default.
 */
package net.fendemex.windmeter;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = "windmeter", value = Dist.CLIENT)
public class WindmeterClientConfig {
    /**
     * Shared by every static block below; SPEC is built from it after all of them have run.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    // Update local fields when the config is loaded.
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // The identity check skips events for other specs, and Unloading is excluded, so the
        // copies keep their last values when the config unloads.
        if (event.getConfig().getSpec() == WindmeterClientConfig.SPEC && !(event instanceof ModConfigEvent.Unloading)) {
            windUnits = WIND_UNITS.get();
            directionDisplay = DIRECTION_DISPLAY.get();
            tempUnits = TEMP_UNITS.get();

            screenColor = SCREEN_COLOR.get();
            screenTextColor = SCREEN_TEXT_COLOR.get();
            dynamicTextColor = DYNAMIC_TEXT_COLOR.get();
            screenCap = SCREEN_CAP.get();
            sparks = SPARKS.get();
            windChimeVolume = CHIME_VOLUME.get();
            windRattleVolume = RATTLE_VOLUME.get();
            dataDisplayPosition = DATA_DISPLAY_POSITION.get();

            mobileRadar = MOBILE_RADAR.get();
        }
    }


    public static String getEnumValue(String key) {
        // Reads the spec directly rather than the copied field and returns the constant's name,
        // such as "KMH"; unknown keys give an empty string.
        return switch (key) {
            case "tempUnits" -> TEMP_UNITS.get().name();
            case "windUnits" -> WIND_UNITS.get().name();
            case "directionDisplay" -> DIRECTION_DISPLAY.get().name();
            case "dataDisplayPosition" -> DATA_DISPLAY_POSITION.get().name();
            default -> "";
        };
    }

    public static boolean getValue(String key) {
        // Also reads the spec; any key not listed, including int or enum options, returns false.
        return switch (key) {
            case "screenCap" -> SCREEN_CAP.get();
            case "dynamicTextColor" -> DYNAMIC_TEXT_COLOR.get();
            case "mobileRadar" -> MOBILE_RADAR.get();
            case "sparks" -> SPARKS.get();
            default -> false;
        };
    }

    public static void setValue(String key, boolean value) {
        // Writes the spec and its copy together, so code reading the copy sees the change without
        // waiting for a reload event; unknown keys do nothing.
        switch (key) {
            case "screenCap":
                SCREEN_CAP.set(value);
                screenCap = value;
                break;
            case "dynamicTextColor":
                DYNAMIC_TEXT_COLOR.set(value);
                dynamicTextColor = value;
                break;
            case "mobileRadar":
                MOBILE_RADAR.set(value);
                mobileRadar = value;
                break;
            case "sparks":
                SPARKS.set(value);
                sparks = value;
                break;
        }
    }

    public static void setValue(String key, int value) {
        // Int counterpart of the boolean setter: the spec and its copy are updated together, and
        // unknown keys are ignored.
        switch (key) {
            case "screenColor":
                SCREEN_COLOR.set(value);
                screenColor = value;
                break;
            case "screenTextColor":
                SCREEN_TEXT_COLOR.set(value);
                screenTextColor = value;
                break;
            case "windChimeVolume":
                CHIME_VOLUME.set(value);
                windChimeVolume = value;
                break;
            case "windRattleVolume":
                RATTLE_VOLUME.set(value);
                windRattleVolume = value;
                break;
        }
    }

    public static void cycleEnum(String key) {
        switch (key) {
            case "windUnits":
                WindUnits currentUnit = WIND_UNITS.get();
                WindUnits[] units = WindUnits.values();
                // Moves to the next constant and wraps around: with five units, KTS (ordinal 4)
                // becomes (4 + 1) % 5 = 0, which is MPH.
                int nextIndex = (currentUnit.ordinal() + 1) % units.length;
                WIND_UNITS.set(units[nextIndex]);
                windUnits = units[nextIndex];
                break;

            case "tempUnits":
                TempUnits currentTemp = TEMP_UNITS.get();
                TempUnits[] temps = TempUnits.values();
                // Wraps the same way, so KELVIN returns to CELSIUS.
                int nextTempIndex = (currentTemp.ordinal() + 1) % temps.length;
                TEMP_UNITS.set(temps[nextTempIndex]);
                tempUnits = temps[nextTempIndex];
                break;

            case "directionDisplay":
                DirectionDisplay currentDir = DIRECTION_DISPLAY.get();
                DirectionDisplay[] dirs = DirectionDisplay.values();
                int nextDirIndex = (currentDir.ordinal() + 1) % dirs.length;
                DIRECTION_DISPLAY.set(dirs[nextDirIndex]);
                directionDisplay = dirs[nextDirIndex];
                break;

            case "dataDisplayPosition":
                DataDisplayPosition currentPos = DATA_DISPLAY_POSITION.get();
                DataDisplayPosition[] positions = DataDisplayPosition.values();
                // BOTTOM_LEFT, the last position, wraps around to TOP_MIDDLE.
                int nextPosIndex = (currentPos.ordinal() + 1) % positions.length;
                DATA_DISPLAY_POSITION.set(positions[nextPosIndex]);
                dataDisplayPosition = positions[nextPosIndex];
                break;
        }
    }

    public static Object getNumericValue(String key) {
        // Values come back boxed as Integer, and unknown keys give Integer 0, so every result can
        // be cast to Integer.
        return switch (key) {
            case "screenColor" -> SCREEN_COLOR.get();
            case "screenTextColor" -> SCREEN_TEXT_COLOR.get();
            case "windChimeVolume" -> CHIME_VOLUME.get();
            case "windRattleVolume" -> RATTLE_VOLUME.get();
            default -> 0;
        };
    }

    /**
     * The order of the constants sets the order in which cycleEnum steps through them.
     */
    public enum WindUnits {MPH, KMH, MPS, BEAUFORT, KTS}

    public enum DirectionDisplay {STRING, NUMBER}

    public enum TempUnits {CELSIUS, FAHRENHEIT, KELVIN}

    public enum DataDisplayPosition { TOP_MIDDLE, TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT }


    /**
     * Stored under "windunits", while the accessor methods use the key "windUnits"; the default is
     * MPH.
     */
    private static final ModConfigSpec.EnumValue<WindUnits> WIND_UNITS;
    static {
        WIND_UNITS = BUILDER
                .comment("Wind speed units to be used on displays (mph, kmh, meters per second, bft, kts)")
                .defineEnum("windunits", WindUnits.MPH);
    }
    /**
     * Copy of WIND_UNITS, null until the first load event, as are the other enum copies; the
     * boolean and int copies start as false and 0.
     */
    public static WindUnits windUnits;

    private static final ModConfigSpec.EnumValue<DataDisplayPosition> DATA_DISPLAY_POSITION;
    static {
        DATA_DISPLAY_POSITION = BUILDER
                .comment("Where on screen should wind data from probe monitor display")
                .defineEnum("datadisplayposition", DataDisplayPosition.TOP_LEFT);
    }
    public static DataDisplayPosition dataDisplayPosition;

    private static final ModConfigSpec.BooleanValue MOBILE_RADAR;
    static {
        MOBILE_RADAR = BUILDER
                .comment("If radar should show up on screen when holding radar block in hand")
                .define("mobileradar", true);
    }
    public static boolean mobileRadar;

    private static final ModConfigSpec.EnumValue<DirectionDisplay> DIRECTION_DISPLAY;
    static {
        DIRECTION_DISPLAY = BUILDER
                .comment("How wind direction is displayed on the wind logger")
                .defineEnum("directiondisplay", DirectionDisplay.STRING);
    }
    public static DirectionDisplay directionDisplay;

    private static final ModConfigSpec.EnumValue<TempUnits> TEMP_UNITS;
    static {
        TEMP_UNITS = BUILDER
                .comment("Temperature units to be used on displays")
                .defineEnum("tempunits", TempUnits.FAHRENHEIT);
    }
    public static TempUnits tempUnits;

    private static final ModConfigSpec.IntValue SCREEN_COLOR;
    static {
        // The range 0 to 0xffffff covers 24 bits, so there is no room for an alpha byte.
        SCREEN_COLOR = BUILDER
                .comment("Color of numbers on wind display. Input number must be color in base 10 format. Use online converters to translate hexadecimal to decimal. Example color 0xff6347 (16) -> 16737095 (10)")
                .defineInRange("numbercolors", 16737095, 0x000000, 0xffffff);
    }
    public static int screenColor;

    private static final ModConfigSpec.IntValue SCREEN_TEXT_COLOR;
    static {
        SCREEN_TEXT_COLOR = BUILDER
                .comment("Color of text on wind display. Input number must be color in base 10 format. Use online converters to translate hexadecimal to decimal. Example color 0xac16ff (16) -> 11278079 (10)")
                .defineInRange("textcolor", 11278079, 0x000000, 0xffffff);
    }
    public static int screenTextColor;

    private static final ModConfigSpec.BooleanValue SCREEN_CAP;
    static {
        SCREEN_CAP = BUILDER
                .comment("Whether wind display digits should be capped at 999 or not (does not apply to weather display")
                .define("screencap", true);
    }
    public static boolean screenCap;

    private static final ModConfigSpec.BooleanValue DYNAMIC_TEXT_COLOR;
    static {
        DYNAMIC_TEXT_COLOR = BUILDER
                .comment("Whether wind display digits change color based on wind speed")
                .define("dynamictextcolor", true);
    }
    public static boolean dynamicTextColor;

    private static final ModConfigSpec.BooleanValue SPARKS;
    static {
        SPARKS = BUILDER
                .comment("If carbon fibre wind turbine sparks at high wind speeds")
                .define("sparks", true);
    }
    public static boolean sparks;

    private static final ModConfigSpec.IntValue CHIME_VOLUME;
    static {
        CHIME_VOLUME = BUILDER
                .comment("Volume of wind chimes")
                .defineInRange("chimevolume", 100, 0, 100);
    }
    public static int windChimeVolume;

    private static final ModConfigSpec.IntValue RATTLE_VOLUME;
    static {
        // Unlike the chime volume, the rattle volume cannot be set to 0: its range starts at 1,
        // with a default of 7.
        RATTLE_VOLUME = BUILDER
                .comment("Volume of wind rattle")
                .defineInRange("rattlevolume", 7, 1, 100);
    }
    public static int windRattleVolume;

    /**
     * This line must stay below every static block, because static initializers run in textual
     * order and an entry defined after build would not be part of SPEC.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

}
