/*
 * Tests the saved channel table: how it loads from a tag and how channels are claimed and freed.
 * Each channel index holds an x, y and z entry. An all-zero row marks a free channel.
 */
package net.fendemex.windmeter.Data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import net.fendemex.windmeter.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WindmeterDataTest {
    private static MinecraftServer server;

    @BeforeAll
    static void startWorld() {
        server = Game.start();
    }

    @Test
    void loadPadsAndTrimsTheTableTo102Slots() {
        CompoundTag shortTag = new CompoundTag();
        // 100 entries is two short of the fixed 102, so loading must add slots.
        shortTag.putIntArray("posDataX", Collections.nCopies(100, 1));
        shortTag.putIntArray("posDataY", Collections.nCopies(100, 2));
        shortTag.putIntArray("posDataZ", Collections.nCopies(100, 3));
        WindmeterData padded = WindmeterData.load(shortTag, RegistryAccess.BUILT_IN);
        assertEquals(102, padded.posArrayZ.size());
        // Slots 100 and 101 come back as 0, the free value, while the loaded entries keep their
        // value 3.
        assertEquals(List.of(3, 0, 0), padded.posArrayZ.subList(99, 102));

        CompoundTag longTag = new CompoundTag();
        longTag.putIntArray("posDataX", Collections.nCopies(110, 1));
        longTag.putIntArray("posDataY", Collections.nCopies(110, 2));
        longTag.putIntArray("posDataZ", Collections.nCopies(110, 3));
        WindmeterData trimmed = WindmeterData.load(longTag, RegistryAccess.BUILT_IN);
        // Each of the three columns is cut to 102 independently; 110 entries leave 8 extra per
        // column.
        assertEquals(List.of(102, 102, 102), List.of(trimmed.posArrayX.size(), trimmed.posArrayY.size(), trimmed.posArrayZ.size()));

        // A tag with no arrays still yields a full table of 102 free slots.
        assertEquals(102, WindmeterData.load(new CompoundTag(), RegistryAccess.BUILT_IN).posArrayX.size());
    }

    @Test
    void onlyAValidFreeChannelIsClaimedAndOnlyItsOwnerFreesIt() {
        WindmeterData data = new WindmeterData();
        data.writePositionInsta(0, 1, 2, 3, server.overworld());
        // Channels 0 and 101 lie at the two ends of the table and are never claimed, as the zeros
        // checked next show.
        data.writePositionInsta(101, 1, 2, 3, server.overworld());
        assertEquals(List.of(0, 0), List.of(data.posArrayX.get(0), data.posArrayX.get(101)));

        data.writePositionInsta(9, 1, 2, 3, server.overworld());
        // A second claim of channel 9 from another position leaves the first owner's coordinates
        // in place.
        data.writePositionInsta(9, 4, 5, 6, server.overworld());
        assertEquals(List.of(1, 2, 3), List.of(data.posArrayX.get(9), data.posArrayY.get(9), data.posArrayZ.get(9)));

        // This position does not own channel 9, so the entry stays at the owner's x of 1.
        data.FreeChannel(9, new BlockPos(4, 5, 6));
        assertEquals(1, data.posArrayX.get(9));
        data.FreeChannel(9, new BlockPos(1, 2, 3));
        assertEquals(List.of(0, 0, 0), List.of(data.posArrayX.get(9), data.posArrayY.get(9), data.posArrayZ.get(9)));
    }
}
