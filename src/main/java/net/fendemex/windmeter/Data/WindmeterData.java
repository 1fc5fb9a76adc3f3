/*
 * Keeps one world-wide table mapping each of 102 channel numbers to a block position, stored as
 * three parallel integer lists indexed by channel, where a slot of 0,0,0 counts as free.
 * requestData gets or creates the single instance in the overworld's data storage, so every
 * dimension shares it. writePositionInsta claims a slot and, on the server, broadcasts the table
 * to all players as a PosDataWM packet. FreeChannel releases a slot, and setDirty makes save write
 * the lists back.
 */
package net.fendemex.windmeter.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.fendemex.windmeter.network.PosDataWM;
import net.fendemex.windmeter.util.WindMeterUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class WindmeterData extends SavedData {
    /**
     * Slot i holds the x of the position on channel i. Starting with 102 zeros makes every channel
     * free and lets get and set use any index from 0 to 101.
     */
    public List<Integer> posArrayX = new ArrayList<>(Collections.nCopies(102, 0));
    public List<Integer> posArrayY = new ArrayList<>(Collections.nCopies(102, 0));
    public List<Integer> posArrayZ = new ArrayList<>(Collections.nCopies(102, 0));
    public static Map<Vec3, Integer> TEST = new HashMap<Vec3,Integer>() {{
    }};
    public static Map<Vec3, Integer> OVERWORLD_SPAWN = new HashMap<>();
    public static Map<Vec3, Integer> NETHER_SPAWN = new HashMap<>();
    public static Map<Vec3, Integer> END_SPAWN = new HashMap<>();
    public List<Integer> posArrayX2 = new ArrayList<>();
    public List<Integer> posArrayY2 = new ArrayList<>();
    public List<Integer> posArrayZ2 = new ArrayList<>();
    public List<Integer> posArrayWS = new ArrayList<>();
    public WindmeterData() {
    }

    public static WindmeterData create() {
        return new WindmeterData();
    }

    /**
     * Forces each list to exactly 102 entries, because the class indexes by channel and sends
     * subList(0, 102). For example, a save with 90 x entries gets 12 zeros appended to each list,
     * and one with 110 is cut to 102. The length of the X list decides whether either step runs.
     */
    public static WindmeterData load(CompoundTag tag, HolderLookup.Provider lookupProvider) {
        WindmeterData data = create();
        data.posArrayX = Arrays.stream(tag.getIntArray("posDataX")).boxed().collect(Collectors.toList());
        data.posArrayY = Arrays.stream(tag.getIntArray("posDataY")).boxed().collect(Collectors.toList());
        data.posArrayZ = Arrays.stream(tag.getIntArray("posDataZ")).boxed().collect(Collectors.toList());
        if (data.posArrayX.size() < 102) {
            List<Integer> arrayToFill = new ArrayList<>(Collections.nCopies(102 - data.posArrayX.size(), 0));
            data.posArrayX.addAll(arrayToFill);
            data.posArrayY.addAll(arrayToFill);
            data.posArrayZ.addAll(arrayToFill);
        }
        if (data.posArrayX.size() > 102) {
            data.posArrayX.subList(102, data.posArrayX.size()).clear();
            data.posArrayY.subList(Math.min(102, data.posArrayY.size()), data.posArrayY.size()).clear();
            data.posArrayZ.subList(Math.min(102, data.posArrayZ.size()), data.posArrayZ.size()).clear();
        }
        return data;
    }


    @Override
    public CompoundTag save(CompoundTag tag,HolderLookup.Provider registries) {
        tag.putIntArray("posDataX", posArrayX);
        tag.putIntArray("posDataY", posArrayY);
        tag.putIntArray("posDataZ", posArrayZ);
        return tag;
    }

    /**
     * Claims the channel only if it is valid and its slot is still 0,0,0, so an occupied channel
     * keeps its first owner. Separately, on the server, channel 0 rebroadcasts the table and marks
     * it dirty whether or not anything was claimed. If channel 0 was also just claimed, two
     * packets go out.
     */
    public void writePositionInsta(int channel, int x, int y, int z, Level level) {
        if (WindMeterUtils.isValidChannel(channel) && posArrayX.get(channel) == 0 && posArrayY.get(channel) == 0 && posArrayZ.get(channel) == 0) {
            posArrayX.set(channel, x);
            posArrayY.set(channel, y);
            posArrayZ.set(channel, z);
            if(!level.isClientSide) {
                PacketDistributor.sendToAllPlayers(
                        new PosDataWM(posArrayX.subList(0, 102), posArrayY.subList(0, 102), posArrayZ.subList(0,102))
                );
                System.out.println("Sending windmeter DATA to CLIENT: " + posArrayX + " " + posArrayY + " " + posArrayZ);
            }
            System.out.println("Saving windmeter channel pos util X: " + posArrayX);
            System.out.println("Saving windmeter channel pos util Y: " + posArrayY);
            System.out.println("Saving windmeter channel pos util Z: " + posArrayZ);
            this.setDirty();
            }
        if(!level.isClientSide){
            if(channel == 0) {
                PacketDistributor.sendToAllPlayers(
                        new PosDataWM(posArrayX.subList(0, 102), posArrayY.subList(0, 102), posArrayZ.subList(0, 102))
                );
                System.out.println("Sending windmeter DATA to CLIENT: " + posArrayX);
                System.out.println("Sending windmeter DATA to CLIENT: " + posArrayY);
                System.out.println("Sending windmeter DATA to CLIENT: " + posArrayZ);
                this.setDirty();
            }
        }
    }

    /**
     * Clears the slot only when its stored coordinates equal pos. With channel 5 at 10,64,-3, a
     * call with 10,64,-3 zeroes it, while 10,65,-3 changes nothing. No packet is sent, so clients
     * keep the old entry until the next broadcast.
     */
    public void FreeChannel(int channel, BlockPos pos) {
        if (pos.getX() == posArrayX.get(channel) && pos.getY() == posArrayY.get(channel) && pos.getZ() == posArrayZ.get(channel)) {
            posArrayX.set(channel, 0);
            posArrayY.set(channel, 0);
            posArrayZ.set(channel, 0);
            System.out.println("Windmeter channel cleared DATA");
            System.out.println("Windmeter cleared x DATA: " + posArrayX);
            System.out.println("Windmeter cleared y DATA: " + posArrayY);
            System.out.println("Windmeter cleared z DATA: " + posArrayZ);
            System.out.println("Clearing windmeter channel DATA: " + posArrayX + " " + posArrayY + " " + posArrayZ);
            this.setDirty();
        }
    }


    /**
     * The null third argument applies no DataFixTypes when the data is read.
     */
    public static final SavedData.Factory<WindmeterData> FACTORY =
            new SavedData.Factory<>(WindmeterData::create, WindmeterData::load, null);

    public static WindmeterData requestData(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(FACTORY, "anemometers");
    }


}
