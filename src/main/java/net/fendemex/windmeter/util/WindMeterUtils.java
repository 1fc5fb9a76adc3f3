/*
 * Static helpers shared by the wind instruments: channel checks and position bookkeeping, an
 * open-sky test, compass conversion and a fire-risk estimate. Channels 1 to 100 each own one index
 * in three parallel coordinate lists, which writePosArrayOnClient replaces on the client, the
 * getWMPos getters read and FreeChannel empties. A direction is passed around as an index from 0
 * to 15, produced by changeToSegmentedIntDirection and turned into degrees or a label through two
 * lists kept in the same order.
 */
package net.fendemex.windmeter.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.fendemex.windmeter.network.ChannelDataWM;
import net.fendemex.windmeter.network.ClientPayloadHandler;
import net.fendemex.windmeter.network.ClientPayloadHandlerDisp;
import net.fendemex.windmeter.network.ServerPayloadHandler;
import net.fendemex.windmeter.network.ServerPayloadHandlerDisp;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.network.PacketDistributor;

public class WindMeterUtils {
    public String channel_status = "";

    public static final int MIN_CHANNEL = 0;
    public static final int MAX_CHANNEL = 100;

    public static final int INVALID_CHANNEL = 0;

    /**
     * Index n holds the x, y or z of the block recorded for channel n. 0 is both the start value
     * and what FreeChannel writes back. With 102 slots, indexes reach past MAX_CHANNEL.
     */
    public static List<Integer> posArrayXClient = new ArrayList<>(Collections.nCopies(102, 0));
    public static List<Integer> posArrayYClient = new ArrayList<>(Collections.nCopies(102, 0));
    public static List<Integer> posArrayZClient = new ArrayList<>(Collections.nCopies(102, 0));

    public static List<Integer> posArrayX2 = new ArrayList<>();
    public static List<Integer> posArrayY2 = new ArrayList<>();
    public static List<Integer> posArrayZ2 = new ArrayList<>();
    public static List<Integer> posArrayWS = new ArrayList<>();

    /**
     * Sixteen compass points 22.5 degrees apart. Index i here and in windDirSampleArrayStr name
     * the same direction: for example, 4 is 90.0 and E.
     */
    public static final List<Float> windDirSampleArray = Arrays.asList(
            0.0f, 22.5f, 45.0f, 67.5f, 90.0f, 112.5f, 135.0f, 157.5f, 180.0f, 202.5f,
            225.0f, 247.5f, 270.0f, 292.5f, 315.0f, 337.5f
    );

    public static final List<String> windDirSampleArrayStr = Arrays.asList(
            "N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S",
            "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"
    );

    /**
     * A position is valid only when a ray from 0.55 above it to 300 above it hits nothing. Block
     * collision shapes and fluid source blocks stop the ray; flowing fluid does not.
     */
    public static boolean isValidPosition(Vec3 pos, Level level) {
        // Do an upwards ray tracing, to check for open sky
        BlockHitResult upRay = level.clip(new ClipContext(pos.add(0, 0.55d, 0), pos.add(0, 300, 0),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.SOURCE_ONLY, CollisionContext.empty()));
        return upRay.getType() == HitResult.Type.MISS;
    }

    public static boolean isValidChannel(int channel) {
        // Accepts 1 to 100. 0 is rejected, matching INVALID_CHANNEL.
        return channel > MIN_CHANNEL && channel <= MAX_CHANNEL;
    }

    /**
     * Resets slots 0 to 3 of the four shared payload arrays to 0, whichever side runs it. A
     * dedicated server first sends a ChannelDataWM of four zeros to every connected player.
     */
    public static void ClearPayloads() {
        if (FMLEnvironment.dist != Dist.DEDICATED_SERVER) {
            ServerPayloadHandler.ChannelDataUpdate[0] = 0;
            ServerPayloadHandler.ChannelDataUpdate[1] = 0;
            ServerPayloadHandler.ChannelDataUpdate[2] = 0;
            ServerPayloadHandler.ChannelDataUpdate[3] = 0;
            ClientPayloadHandler.ChannelDataUpdate[0] = 0;
            ClientPayloadHandler.ChannelDataUpdate[1] = 0;
            ClientPayloadHandler.ChannelDataUpdate[2] = 0;
            ClientPayloadHandler.ChannelDataUpdate[3] = 0;

            ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[0] = 0;
            ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[1] = 0;
            ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[2] = 0;
            ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[3] = 0;
            ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[0] = 0;
            ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[1] = 0;
            ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[2] = 0;
            ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[3] = 0;
        }

        if (FMLEnvironment.dist == Dist.DEDICATED_SERVER) {
            PacketDistributor.sendToAllPlayers(new ChannelDataWM(0,0,0,0));

            ServerPayloadHandler.ChannelDataUpdate[0] = 0;
            ServerPayloadHandler.ChannelDataUpdate[1] = 0;
            ServerPayloadHandler.ChannelDataUpdate[2] = 0;
            ServerPayloadHandler.ChannelDataUpdate[3] = 0;
            ClientPayloadHandler.ChannelDataUpdate[0] = 0;
            ClientPayloadHandler.ChannelDataUpdate[1] = 0;
            ClientPayloadHandler.ChannelDataUpdate[2] = 0;
            ClientPayloadHandler.ChannelDataUpdate[3] = 0;

            ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[0] = 0;
            ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[1] = 0;
            ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[2] = 0;
            ServerPayloadHandlerDisp.ChannelDataUpdateDisplay[3] = 0;
            ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[0] = 0;
            ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[1] = 0;
            ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[2] = 0;
            ClientPayloadHandlerDisp.ChannelDataUpdateDisplay[3] = 0;


        }
    }

    public static void FreeChannel(int channel, BlockPos pos) {

        // The slot is cleared only when the stored coordinates match pos exactly, so a block at
        // another position that is freeing the same channel leaves the current entry alone.
        // channel must be a valid index into the lists, or get throws.
        if (pos.getX() == posArrayXClient.get(channel) && pos.getY() == posArrayYClient.get(channel)
                && pos.getZ() == posArrayZClient.get(channel)) {

            posArrayXClient.set(channel, 0);
            posArrayYClient.set(channel, 0);
            posArrayZClient.set(channel, 0);

            System.out.println("Windmeter channel cleared DATA");

        }
    }

    /**
     * Returns the recorded x for the channel, or 0 when none is stored. Like the Y and Z getters,
     * it throws for an index outside the current list size, which is 102 until the lists are
     * replaced.
     */
    public static int getWMPosX(int channel) {
        return posArrayXClient.get(channel);
    }
    public static int getWMPosY(int channel) {
        return posArrayYClient.get(channel);
    }
    public static int getWMPosZ(int channel) {
        return posArrayZClient.get(channel);
    }

    public static void writePosArrayOnClient(List<Integer> ListX, List<Integer> ListY, List<Integer> ListZ) {

        // Runs only on the physical client; anywhere else the call does nothing. The lists are
        // stored by reference, not copied, so later changes to the passed lists show through the
        // getters.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            posArrayXClient = ListX;
            posArrayYClient = ListY;
            posArrayZClient = ListZ;

            System.out.println("reading channel pos X CLIENT: "+posArrayXClient);
            System.out.println("reading channel pos Y CLIENT: "+posArrayYClient);
            System.out.println("reading channel pos Z CLIENT: "+posArrayZClient);
        }

    }

    public static String getDirectionAsString(int directionIndex) {
        // directionIndex must be 0 to 15, the range that changeToSegmentedIntDirection returns;
        // any other value makes List.get throw.
        return windDirSampleArrayStr.get(directionIndex);
    }

    public static float getDirectionAsFloat(int directionIndex) {

        return windDirSampleArray.get(directionIndex);
    }

    public static int changeToSegmentedIntDirection(float winddir) {
        // Maps degrees to the nearest of the sixteen indexes using whole-degree bounds, with each
        // upper bound inclusive. For example, 200.0 falls in (191, 214] and gives 9, SSW, whose
        // sample is 202.5. Angles below 0 or above 360 are not wrapped and fall through to 0.
        if ((winddir > 349 && winddir <= 360) || (winddir >= 0 && winddir <= 11)) {
            return 0; //"N";
        } else if (winddir > 11 && winddir <= 34) {
            return 1; //"NNE";
        } else if (winddir > 34 && winddir <= 56) {
            return 2; //"NE";
        } else if (winddir > 56 && winddir <= 79) {
            return 3; //"ENE";
        } else if (winddir > 79 && winddir <= 101) {
            return 4; //"E";
        } else if (winddir > 101 && winddir <= 124) {
            return 5; //"ESE";
        } else if (winddir > 124 && winddir <= 146) {
            return 6; //"SE";
        } else if (winddir > 146 && winddir <= 169) {
            return 7; //"SSE";
        } else if (winddir > 169 && winddir <= 191) {
            return 8; //"S";
        } else if (winddir > 191 && winddir <= 214) {
            return 9; //"SSW";
        } else if (winddir > 214 && winddir <= 236) {
            return 10; //"SW";
        } else if (winddir > 236 && winddir <= 259) {
            return 11; //"WSW";
        } else if (winddir > 259 && winddir <= 281) {
            return 12; //"W";
        } else if (winddir > 281 && winddir <= 304) {
            return 13; //"WNW";
        } else if (winddir > 304 && winddir <= 326) {
            return 14; //"NW";
        } else if (winddir > 326 && winddir <= 349) {
            return 15; //"NNW";
        }
        return 0; // Default case for values outside 0 - 360
    }

    /**
     * Humidity first sets a floor for moisture: above 85 percent humidity, the floor is twice the
     * excess, capped at 25, so humidity 95 gives a floor of about 20. Intensity then adds
     * (windspeed/7)² and a dryness term, each truncated to int, scales the sum by dryness^0.85 and
     * clamps it to 1..10.
     */
    public static float calcFireRisk(double windspeed, float humidity, float moisture) {

        // high humidity gives a lower bound for the moisture value

        float roughHumidity = (humidity / 100) - 0.85f;

        // double the offset above 85% humidity
        roughHumidity = roughHumidity * 2;

        // clamp the result to 0 - 0.25
        roughHumidity = Math.clamp(roughHumidity, 0, 0.25f);

        // convert it to a percentage
        roughHumidity = roughHumidity * 100;

        // finally, compare and use whichever is higher
        moisture = Math.max(roughHumidity, moisture);

        // Example: windspeed 21, humidity 50, moisture 20. The floor is 0, so moisture stays 20.
        // Wind adds 9 and (0.8^1.15)*2 ≈ 1.55 adds 1, giving 10. Then 10 * 0.8^0.85 ≈ 8.27
        // truncates to 8, so the result is 3.0.
        int intensity = 0;

        intensity += (int) Math.pow(windspeed / 7.0d, 2);

        intensity += (int) (Math.pow((100.0d - moisture) / 100.0d, 1.15d) * 2);

        intensity = (int) Math.clamp(intensity * Math.pow((100.0d - moisture) / 100.0d, 0.85d), 1, 10);

        // Intensity 8 or more gives level 3, 5 to 7 gives 2, 3 or 4 gives 1, and 1 or 2 gives 0.
        if (intensity >= 8) {
            return 3.0f;
        }
        if (intensity >= 5) {
            return 2.0f;
        }
        if (intensity >= 3) {
            return 1.0f;
        }
        return 0.0f;

    }

    public static String FireRisk(float risk) {
        String riskStr;
        // Values between levels round down, so 2.5 reads CRIT, and anything below 1, including
        // negatives, reads NONE.
        if (risk >= 3) {
            riskStr = "EXT [3/3]";
        }
        else if (risk >= 2) {
            riskStr = "CRIT [2/3]";
        }
        else if (risk >= 1) {
            riskStr = "ELVT [1/3]";
        }
        else {
            riskStr = "NONE [0/3]";
        }

        return riskStr;
    }
}
