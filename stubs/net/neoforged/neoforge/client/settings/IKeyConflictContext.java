// Stand-in of NeoForge 21.1 (stubs/): when a key mapping is active. Not NeoForge.
package net.neoforged.neoforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();

    boolean conflicts(IKeyConflictContext other);
}
