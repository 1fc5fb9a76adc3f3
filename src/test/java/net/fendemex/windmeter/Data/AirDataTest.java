/*
 * Checks AirData against a fixed overworld weather: wind and atmosphere readings on server and
 * client, and the sorting and labelling of the storm risk levels.
 */
package net.fendemex.windmeter.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.protomanly.pmweather.data.DataAttachments;
import dev.protomanly.pmweather.weather.Weather;

import java.util.List;

import net.fendemex.windmeter.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AirDataTest {
    private static final BlockPos POS = new BlockPos(4, 64, 4);
    private static MinecraftServer server;

    @BeforeAll
    static void startWorld() {
        server = Game.start();
        // The three trailing values 1.3, 0.7 and 0.2 are the risk levels the second test reads
        // back as MDT, SLGT and TSTM.
        Weather.set(Level.OVERWORLD, new Weather(new Vec3(3, 0, -4), 25, 15, 1000, 1.3F, 0.7F, 0.2F));
    }

    @Test
    void windAndAirComeFromTheWeather() {
        Level level = server.overworld();
        level.getChunk(POS).setData(DataAttachments.MOISTURE, 140F);

        assertEquals(new Vec3(3, 0, -4), AirData.getWind1(POS, level));
        assertEquals(new Vec3(3, 0, -4), AirData.getWind2(Vec3.atCenterOf(POS), Game.client().level));
        List<Float> air = AirData.getAtmosphericData(POS, level);
        assertEquals(25F, air.get(0));
        assertEquals(15F, air.get(1));
        assertEquals(53.8F, air.get(2), 0.1F, "relative humidity in percent");
        // The chunk moisture was set to 140 above, and the reading stops at 99.9.
        assertEquals(99.9F, air.get(3), "chunk moisture is capped");
        assertEquals(1000F, air.get(4));
        // The client list keeps temperature, dew point, humidity and pressure, but reports 0 where
        // the server reports moisture.
        assertEquals(List.of(25F, 15F, air.get(2), 0F, 1000F), AirData.getAtmosphericDataClient(POS, Game.client().level));
    }

    @Test
    void riskWindowsListTheFarthestDayFirst() {
        // The list is the weather's risks in reverse: 0.2, then 0.7, then 1.3.
        assertEquals(List.of("TSTM [1/6]", "SLGT [3/6]", "MDT [5/6]"), AirData.getRisk(server.overworld(), POS));
        // 0.8 still counts as SLGT while 0.81 is ENH, so the boundary belongs to the lower level.
        assertEquals("SLGT [3/6]", AirData.riskToString(0.8F));
        assertEquals("ENH [4/6]", AirData.riskToString(0.81F));
        assertEquals("NONE [0/6]", AirData.riskToString(0.15F));
        assertEquals("HIGH [6/6]", AirData.riskToString(1.51F));
    }
}
