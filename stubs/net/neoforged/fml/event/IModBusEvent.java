// Stand-in of NeoForge FML 4 (stubs/): marks an event of the mod bus. Not FML.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
