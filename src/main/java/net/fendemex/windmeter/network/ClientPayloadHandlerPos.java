/*
 * Hands the three coordinate lists of a received PosDataWM to WindMeterUtils.writePosArrayOnClient
 * in X, Y, Z order, then logs the X list to standard output.
 */
package net.fendemex.windmeter.network;

import net.fendemex.windmeter.util.WindMeterUtils;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ClientPayloadHandlerPos {

    public static void handleDataOnMain(PosDataWM data, final IPayloadContext context) {
        WindMeterUtils.writePosArrayOnClient(data.posArrayXToClients(),data.posArrayYToClients(),data.posArrayZToClients());
        System.out.println("CLIENTPayloadHandlerPOS " + data.posArrayXToClients());
    }
}
