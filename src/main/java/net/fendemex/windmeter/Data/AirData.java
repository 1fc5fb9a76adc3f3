/*
 * Fetches wind vectors, surface weather readings and storm-risk labels from an optional weather
 * mod's engines. initializeWind and initializeThermo first check that the needed classes exist,
 * then call isWindInstalled or isThermoInstalled, which look up methods by reflection, cache them
 * and set the installed flags. Every reading method checks those flags first and returns a zero
 * vector, a list of five zeros or "NONE [0/6]" labels when they are unset, so the setup calls must
 * run before any reading means anything. Failed reflective calls during a reading also fall back
 * to zeros.
 */
package net.fendemex.windmeter.Data;

import dev.protomanly.pmweather.block.entity.RadarBlockEntity;
import dev.protomanly.pmweather.data.DataAttachments;
import dev.protomanly.pmweather.event.GameBusClientEvents;
import dev.protomanly.pmweather.event.GameBusEvents;
import dev.protomanly.pmweather.weather.Sounding;
import dev.protomanly.pmweather.weather.ThermodynamicEngine;
import dev.protomanly.pmweather.weather.WeatherHandler;
import dev.protomanly.pmweather.weather.WeatherHandlerClient;
import dev.protomanly.pmweather.weather.WeatherHandlerServer;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fendemex.windmeter.WindMeter;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.phys.Vec3;

public class AirData {
    /**
     * Six-argument getWind overload (position, level, four booleans), cached by isWindInstalled
     * and null until that lookup reaches it.
     */
    private static Method method_getWind;
    /**
     * Two-argument getWind overload taking only position and level, also filled by
     * isWindInstalled.
     */
    private static Method method_getWind2;
    /**
     * samplePoint, filled by isThermoInstalled; a non-null value is one of the guards every
     * atmospheric and risk reading checks.
     */
    private static Method method_AtmosphericDataPoint;
    /**
     * Public MOISTURE field found by reflection; the readings only test it for null and read the
     * attachment through the direct import.
     */
    private static Field field_moisture;
    private static Class dataAttachments;

    /**
     * Thermo flags: initialized and CheckInstalled are set before their check runs, so a failed
     * check is never retried. Present records that the classes were found; installed records that
     * the reflective lookup succeeded.
     */
    private static boolean PMWthermoinitialized = false;
    private static boolean PMWthermoPresent = false;
    private static boolean PMWthermoInstalled = false;
    private static boolean PMWthermoCheckInstalled = false;
    /**
     * Wind counterparts of the thermo flags, set in the same one-time way; only PMWwindInstalled
     * gates the wind readings.
     */
    private static boolean PMWwindinitialized = false;
    private static boolean PMWwindPresent = false;
    private static boolean PMWwindInstalled = false;
    private static boolean PMWwindCheckInstalled = false;

    public static void initializeWind() {
        if (!PMWwindinitialized) {
            // The flag is set before the check, so a second call does nothing even when the first
            // one failed.
            PMWwindinitialized = true;
            try {
                // WindEngine, ThermodynamicEngine and both handler classes must all load; any
                // missing one throws here and skips the installed check below.
                Class.forName("dev.protomanly.pmweather.weather.WindEngine");
                Class.forName("dev.protomanly.pmweather.weather.ThermodynamicEngine");
                Class.forName("dev.protomanly.pmweather.weather.WeatherHandlerServer");
                Class.forName("dev.protomanly.pmweather.weather.WeatherHandler");
                PMWwindPresent = true;

                WindMeter.LOGGER.info("PMW wind present");

                // The return value is ignored; the call is made to fill method_getWind,
                // method_getWind2 and PMWwindInstalled.
                isWindInstalled();

            } catch (NoClassDefFoundError | ClassNotFoundException e) {
                WindMeter.LOGGER.info("PMW wind not present");
                PMWwindPresent = false;
            } catch (Exception e) {
                // Any other failure is logged at error level and then treated the same as the
                // classes being absent.
                WindMeter.LOGGER.error("Failed to initialize PMW wind compatibility", e);
                PMWwindPresent = false;
            }
        }
    }
    public static boolean isWindInstalled() {
        // The result is cached after the first call, so later calls return the stored flag without
        // repeating the reflection. This method can also be called directly, without
        // initializeWind.
        if (!PMWwindCheckInstalled) {
            try {
                PMWwindCheckInstalled = true;
                Class<?> class_WindEngine = Class.forName("dev.protomanly.pmweather.weather.WindEngine");
                if (class_WindEngine != null) {

                    // getDeclaredMethod throws NoSuchMethodException when the engine's signatures
                    // differ, which lands in the catch and leaves the flag false; both overloads
                    // must match.
                    method_getWind = class_WindEngine.getDeclaredMethod("getWind", new Class[] {Vec3.class, Level.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE});
                    method_getWind2 = class_WindEngine.getDeclaredMethod("getWind", new Class[] {Vec3.class, Level.class});
                    PMWwindInstalled = true;
                }
            } catch (Exception e) {
                PMWwindInstalled = false;
                WindMeter.LOGGER.info(String.valueOf(e));
            }

            if (PMWwindInstalled) {
                WindMeter.LOGGER.info("Appropriate PMW wind classes have been found");
            } else {
                WindMeter.LOGGER.info("Appropriate PMW wind classes have not been found");
            }
        }
        return PMWwindInstalled;
    }

    public static boolean isThermoInstalled() {
        // Same one-time pattern as isWindInstalled, but it needs four classes and does not check
        // Sounding, which only initializeThermo looks for.
        if (!PMWthermoCheckInstalled) {
            try {
                PMWthermoCheckInstalled = true;
                Class<?> class_ThermodynamicEngine = Class.forName("dev.protomanly.pmweather.weather.ThermodynamicEngine");
                Class<?> class_WeatherHandlerServer = Class.forName("dev.protomanly.pmweather.weather.WeatherHandlerServer");
                Class<?> class_WeatherHandler = Class.forName("dev.protomanly.pmweather.weather.WeatherHandler");
                Class<?> class_DataAttachments = Class.forName("dev.protomanly.pmweather.data.DataAttachments");

                if (class_ThermodynamicEngine != null && class_WeatherHandlerServer != null && class_WeatherHandler != null && class_DataAttachments != null) {
                    // getField finds only public fields; if MOISTURE is missing,
                    // NoSuchFieldException marks thermo as not installed.
                    field_moisture = class_DataAttachments.getField("MOISTURE");
                    dataAttachments = Class.forName("dev.protomanly.pmweather.data.DataAttachments");

                    // The lookup uses the imported class literals, so the parameter list must
                    // match samplePoint exactly: handler, position, level, radar entity, int.
                    method_AtmosphericDataPoint = class_ThermodynamicEngine.getDeclaredMethod("samplePoint",
                            WeatherHandler.class, Vec3.class, Level.class, RadarBlockEntity.class, int.class);

                    PMWthermoInstalled = true;
                }
            } catch (Exception e) {
                PMWthermoInstalled = false;
                WindMeter.LOGGER.info(String.valueOf(e));
            }

            if (PMWthermoInstalled) {
                WindMeter.LOGGER.info("Appropriate PMW thermo classes have been found");
            } else {
                WindMeter.LOGGER.info("Appropriate PMW thermo classes have not been found");
            }
        }
        return PMWthermoInstalled;
    }

    public static void initializeThermo() {
        if (!PMWthermoinitialized) {
            // Set once, like initializeWind; Sounding is checked here because getRisk constructs
            // it directly.
            PMWthermoinitialized = true;
            try {

                Class.forName("dev.protomanly.pmweather.weather.ThermodynamicEngine");
                Class.forName("dev.protomanly.pmweather.weather.WeatherHandlerServer");
                Class.forName("dev.protomanly.pmweather.weather.WeatherHandler");
                Class.forName("dev.protomanly.pmweather.data.DataAttachments");
                Class.forName("dev.protomanly.pmweather.weather.Sounding");
                PMWthermoPresent = true;

                WindMeter.LOGGER.info("PMW thermos present");

                // Fills the thermo method cache and PMWthermoInstalled; the return value is not
                // used.
                isThermoInstalled();
            } catch (NoClassDefFoundError | ClassNotFoundException e) {
                WindMeter.LOGGER.info("PMW thermos not present");
                PMWthermoPresent = false;
            } catch (Exception e) {
                WindMeter.LOGGER.error("Failed to initialize PMW thermos compatibility", e);
                PMWthermoPresent = false;
            }
        }
    }

    public static Vec3 getWind1(BlockPos blockPos, Level level) {
        Vec3 wind = Vec3.ZERO;
        // Both the flag and the cached method must be set, so nothing is read until
        // isWindInstalled has succeeded.
        if (PMWwindInstalled && method_getWind != null) {
            try {
                // Samples one block above the given block, at its integer corner rather than its
                // center: block (10, 64, -3) is sampled at (10.0, 65.0, -3.0).
                Vec3 pos = new Vec3(blockPos.getX(), blockPos.getY() + 1, blockPos.getZ());
                // Only the last two boolean arguments differ by side: (false, true) on the server
                // and (true, false) on the client; the first two are always false.
                if (!level.isClientSide) {
                    wind = (Vec3) method_getWind.invoke(null, pos, level, false, false, false, true);
                } else {
                    wind = (Vec3) method_getWind.invoke(null, pos, level, false, false, true, false);
                }
            } catch (InvocationTargetException | IllegalAccessException e) {
                // Only reflective failures are caught; an exception thrown inside getWind arrives
                // wrapped as InvocationTargetException and yields a zero vector.
                wind = Vec3.ZERO;
            }
        }
        return wind;
    }

    public static Vec3 getWind2(Vec3 pos, Level level) {
        Vec3 wind = Vec3.ZERO;
        if (PMWwindInstalled && method_getWind2 != null) {
            try {
                // Passes the caller's exact position with no offset, unlike getWind1.
                wind = (Vec3) method_getWind2.invoke(null, pos, level);

            } catch (InvocationTargetException | IllegalAccessException e) {
                wind = Vec3.ZERO;
            }
        }
        return wind;
    }

    public static List<Float> getAtmosphericData(BlockPos pos, Level level) {
        float moisture = 0;
        float temperature = 0;
        float pressure = 0;
        float dew = 0;
        float humidity = 0;

        // The result layout is fixed: index 0 temperature, 1 dewpoint, 2 humidity in percent, 3
        // chunk moisture, 4 pressure. It stays all zeros when thermo is not installed.
        List<Float> AtmosphericData = new ArrayList<Float>(Collections.nCopies(5, 0f));;
        if (PMWthermoInstalled && method_AtmosphericDataPoint != null && field_moisture != null) {

            try {

                // Server handler registered for this level's dimension, passed as samplePoint's
                // handler argument.
                WeatherHandlerServer weatherHandler = (WeatherHandlerServer) GameBusEvents.MANAGERS.get(level.dimension());
                ChunkAccess chunkAccess = level.getChunk(pos);

                // Moisture stays 0 for chunks without the attachment; stored values above 99.9 are
                // clamped, so 120 reads as 99.9.
                if (chunkAccess.hasData(DataAttachments.MOISTURE)) {
                    moisture = chunkAccess.getData(DataAttachments.MOISTURE);
                    if (moisture > 99.9f) moisture = 99.9f;
                }

                // Samples the block's center with no radar entity and an int argument of 0.
                ThermodynamicEngine.AtmosphericDataPoint sfc = (ThermodynamicEngine.AtmosphericDataPoint) method_AtmosphericDataPoint.invoke(null, weatherHandler, pos.getCenter(), level, null, 0);

                temperature = sfc.temperature();
                dew = sfc.dewpoint();
                pressure = sfc.pressure();

                // getHumidity's result is multiplied by 100, so 0.65 is stored as 65.
                humidity = (float) ThermodynamicEngine.getHumidity(temperature, dew);
                humidity *= 100;
            } catch (InvocationTargetException | IllegalAccessException e) {
                // On a reflective failure all five values reset to zero, including any moisture
                // already read, and the zeros are still written into the list below.
                moisture = 0;
                temperature = 0;
                pressure = 0;
                dew = 0;
                humidity = 0;
            }

            AtmosphericData.set(0, temperature);
            AtmosphericData.set(1, dew);
            AtmosphericData.set(2, humidity);
            AtmosphericData.set(3, moisture);
            AtmosphericData.set(4, pressure);
        }
        return AtmosphericData;
    }


    public static List<Float> getAtmosphericDataClient(BlockPos pos, Level level) {
        float moisture = 0;
        float temperature = 0;
        float pressure = 0;
        float dew = 0;
        float humidity = 0;

        List<Float> AtmosphericData = new ArrayList<Float>(Collections.nCopies(5, 0f));;
        if (PMWthermoInstalled && method_AtmosphericDataPoint != null && field_moisture != null) {

            try {
                // Client variant: it uses the single client weather handler instead of a
                // per-dimension lookup and never reads chunk moisture, so index 3 stays 0. The
                // list layout is the same as in getAtmosphericData.
                WeatherHandlerClient weatherHandler = (WeatherHandlerClient) GameBusClientEvents.weatherHandler;
                ThermodynamicEngine.AtmosphericDataPoint sfc = (ThermodynamicEngine.AtmosphericDataPoint) method_AtmosphericDataPoint.invoke(null, weatherHandler, pos.getCenter(), level, null, 0);

                temperature = sfc.temperature();
                dew = sfc.dewpoint();
                pressure = sfc.pressure();

                humidity = (float) ThermodynamicEngine.getHumidity(temperature, dew);
                humidity *= 100;
            } catch (InvocationTargetException | IllegalAccessException e) {
                moisture = 0;
                temperature = 0;
                pressure = 0;
                dew = 0;
                humidity = 0;
            }

            AtmosphericData.set(0, temperature);
            AtmosphericData.set(1, dew);
            AtmosphericData.set(2, humidity);
            AtmosphericData.set(3, moisture);
            AtmosphericData.set(4, pressure);
        }
        return AtmosphericData;
    }

    public static List<Float> getAtmosphericDataClient2(Vec3 pos, Level level) {
        float moisture = 0;
        float temperature = 0;
        float pressure = 0;
        float dew = 0;
        float humidity = 0;

        List<Float> AtmosphericData = new ArrayList<Float>(Collections.nCopies(5, 0f));;
        if (PMWthermoInstalled && method_AtmosphericDataPoint != null && field_moisture != null) {

            try {
                WeatherHandlerClient weatherHandler = (WeatherHandlerClient) GameBusClientEvents.weatherHandler;
                // Same as getAtmosphericDataClient, except that it samples the given point exactly
                // instead of a block center.
                ThermodynamicEngine.AtmosphericDataPoint sfc = (ThermodynamicEngine.AtmosphericDataPoint) method_AtmosphericDataPoint.invoke(null, weatherHandler, pos, level, null, 0);

                temperature = sfc.temperature();
                dew = sfc.dewpoint();
                pressure = sfc.pressure();

                humidity = (float) ThermodynamicEngine.getHumidity(temperature, dew);
                humidity *= 100;
            } catch (InvocationTargetException | IllegalAccessException e) {
                moisture = 0;
                temperature = 0;
                pressure = 0;
                dew = 0;
                humidity = 0;
            }

            AtmosphericData.set(0, temperature);
            AtmosphericData.set(1, dew);
            AtmosphericData.set(2, humidity);
            AtmosphericData.set(3, moisture);
            AtmosphericData.set(4, pressure);
        }
        return AtmosphericData;
    }

    public static List<String> getRisk(Level level, BlockPos pos) {
        float riskV = 0;
        float risk2 = 0;
        float risk3 = 0;

        List<String> RiskData = new ArrayList<String>(Collections.nCopies(3, " "));;
        // Requires isThermoInstalled to have succeeded; without it all three slots become "NONE
        // [0/6]".
        if (PMWthermoInstalled && method_AtmosphericDataPoint != null) {
            try {
                // Each window keeps the highest getRisk value over its samples, and the loop value
                // is passed to both Sounding and getRisk. The spacing doubles in each window,
                // giving 120, 60 and 30 soundings. Each maximum starts at 0, so negative risks
                // never lower a slot.
                for (int i = 0; i < 24000; i += 200) {
                    // Uses the client weather handler on every call, whichever side the level
                    // belongs to.
                    Sounding sounding = new Sounding(GameBusClientEvents.weatherHandler, pos.getCenter(), level, 250, 16000, i);
                    float r = sounding.getRisk(i);
                    if (r > riskV) {
                        riskV = r;
                    }
                }
                for (int i = 24000; i < 48000; i += 400) {
                    Sounding sounding = new Sounding(GameBusClientEvents.weatherHandler, pos.getCenter(), level, 250, 16000, i);
                    float r = sounding.getRisk(i);
                    if (r > risk2) {
                        risk2 = r;
                    }
                }
                for (int i = 48000; i < 72000; i += 800) {
                    Sounding sounding = new Sounding(GameBusClientEvents.weatherHandler, pos.getCenter(), level, 250, 16000, i);
                    float r = sounding.getRisk(i);
                    if (r > risk3) {
                        risk3 = r;
                    }
                }
            } catch (Exception e) {
                // Any exception, not only reflective ones, resets all three windows to zero, which
                // then map to "NONE [0/6]".
                riskV = 0;
                risk2 = 0;
                risk3 = 0;
            }
        }
        String StrRisk3 = riskToString(risk3);
        String StrRisk2 = riskToString(risk2);
        String StrRiskV = riskToString(riskV);

        // The slots are in the reverse order of the loops: index 0 holds the 48000-72000 window, 1
        // the 24000-48000 window and 2 the 0-24000 window.
        RiskData.set(0, StrRisk3);
        RiskData.set(1, StrRisk2);
        RiskData.set(2, StrRiskV);
        return RiskData;
    }

    /**
     * Thresholds are strict and checked from the highest down: 0.8 is not above 0.8, so it falls
     * to "SLGT [3/6]", and 1.5 gives "MDT [5/6]". Values at or below 0.15, negatives and NaN all
     * return "NONE [0/6]".
     */
    static String riskToString(float riskV) {
        String risk = "NONE [0/6]";
        if (riskV > 1.5f) {
            risk = "HIGH [6/6]";
        } else if (riskV > 1.2f) {
            risk = "MDT [5/6]";
        } else if (riskV > 0.8f) {
            risk = "ENH [4/6]";
        } else if (riskV > 0.6f) {
            risk = "SLGT [3/6]";
        } else if (riskV > 0.3f) {
            risk = "MRGL [2/6]";
        } else if (riskV > 0.15f) {
            risk = "TSTM [1/6]";
        }
        return risk;
    }

}
