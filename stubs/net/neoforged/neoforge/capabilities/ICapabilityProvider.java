// Stand-in of NeoForge 21.1 (stubs/): gives an object's capability for a context. Not NeoForge.
package net.neoforged.neoforge.capabilities;

@FunctionalInterface
public interface ICapabilityProvider<O, C, T> {
    T getCapability(O object, C context);
}
