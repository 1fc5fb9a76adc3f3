// Stand-in of NeoForge 21.1 (stubs/): mods register client extensions of their items. Not NeoForge.
package net.neoforged.neoforge.client.extensions.common;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterClientExtensionsEvent extends Event implements IModBusEvent {
}
