/*
 * Pins down how WindMeterUtils turns degrees into compass sectors and sector names, and how
 * calcFireRisk maps its three arguments to bands and FireRisk labels them.
 */
package net.fendemex.windmeter.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class WindMeterUtilsTest {
    @Test
    void sectorEdgesBelongToTheLowerSector() {
        assertEquals(0, WindMeterUtils.changeToSegmentedIntDirection(11));
        assertEquals(1, WindMeterUtils.changeToSegmentedIntDirection(11.5f));
        assertEquals(15, WindMeterUtils.changeToSegmentedIntDirection(349));
        // Just past the edge of sector 15, 349.5 wraps back to sector 0 instead of giving a
        // sixteenth index.
        assertEquals(0, WindMeterUtils.changeToSegmentedIntDirection(349.5f));
        assertEquals(8, WindMeterUtils.changeToSegmentedIntDirection(191));
        // A negative angle lands in sector 0 rather than wrapping round to 15.
        assertEquals(0, WindMeterUtils.changeToSegmentedIntDirection(-1));
        // The name lookup takes a sector index, not degrees, so 200 is converted to its sector
        // first.
        assertEquals("SSW", WindMeterUtils.getDirectionAsString(WindMeterUtils.changeToSegmentedIntDirection(200)));
    }

    @Test
    void fireRiskBandsFollowWindAndDryness() {
        assertEquals(0f, WindMeterUtils.calcFireRisk(0, 50, 100));
        // With the first two arguments held at 14 and 50, lowering the third from 20 to 0 raises
        // the band from 1 to 2.
        assertEquals(1f, WindMeterUtils.calcFireRisk(14, 50, 20));
        assertEquals(2f, WindMeterUtils.calcFireRisk(14, 50, 0));
        assertEquals(1f, WindMeterUtils.calcFireRisk(14, 95, 0), "humidity 95 floors the moisture at 20");
        assertEquals(3f, WindMeterUtils.calcFireRisk(21, 50, 0));
        // The label takes the band as a float and shows it out of 3, the highest band asserted
        // above.
        assertEquals("CRIT [2/3]", WindMeterUtils.FireRisk(2f));
    }
}
