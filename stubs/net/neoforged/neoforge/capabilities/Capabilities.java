// Stand-in of NeoForge 21.1 (stubs/): NeoForge's capabilities. Not NeoForge.
package net.neoforged.neoforge.capabilities;

public final class Capabilities {
    private Capabilities() {
    }
}
