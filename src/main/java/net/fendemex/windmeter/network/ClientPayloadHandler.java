/*
 * Copies the latest ChannelDataWM into a shared static array and logs the result to standard
 * output.
 */
package net.fendemex.windmeter.network;

import java.util.Arrays;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ClientPayloadHandler {
/**
 * Indexes 0 to 3 hold channel, x, y and z, and each incoming packet overwrites all four.
 */
public static int[]ChannelDataUpdate=new int[4];
    public static void handleDataOnMain(ChannelDataWM data, final IPayloadContext context) {
        ChannelDataUpdate[0] = data.channel();
        ChannelDataUpdate[1] = data.x();
        ChannelDataUpdate[2] = data.y();
       ChannelDataUpdate[3] = data.z();
        System.out.println("CLIENTPayloadHandler " + Arrays.toString(ChannelDataUpdate));
    }
}
