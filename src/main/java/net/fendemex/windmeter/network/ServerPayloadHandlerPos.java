/*
 * Receives PosDataWM payloads, but the handler reads no field and changes no state.
 */
package net.fendemex.windmeter.network;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ServerPayloadHandlerPos {

    public static void handleDataOnMain(PosDataWM data, final IPayloadContext context) {

    }
}
