// Stand-in of NeoForge 21.1 (stubs/): mods register the capabilities their objects expose. Not NeoForge.
package net.neoforged.neoforge.capabilities;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
}
