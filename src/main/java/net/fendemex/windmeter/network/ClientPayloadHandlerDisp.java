/*
 * Copies the latest ChannelDataDisp into a shared static array and logs the result to standard
 * output.
 */
package net.fendemex.windmeter.network;

import java.util.Arrays;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ClientPayloadHandlerDisp {
    /**
     * Indexes 0 to 4 hold channel, x, y, z and redstoneWS, and each incoming packet overwrites all
     * five.
     */
    public static int[]ChannelDataUpdateDisplay=new int[5];
    public static void handleDataOnMain(ChannelDataDisp data, final IPayloadContext context) {
        ChannelDataUpdateDisplay[0] = data.channel();
        ChannelDataUpdateDisplay[1] = data.x();
        ChannelDataUpdateDisplay[2] = data.y();
        ChannelDataUpdateDisplay[3] = data.z();
        ChannelDataUpdateDisplay[4] = data.redstoneWS();
        System.out.println("CLIENTPayloadHandlerDisp " + Arrays.toString(ChannelDataUpdateDisplay));
    }
}
