// Stand-in of Minecraft 1.21.1 (stubs/): the model layers of the game, here only those the mods registered
// through NeoForge. Not the game.
package net.minecraft.client.model.geom;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.neoforged.neoforge.client.ClientHooks;

public class LayerDefinitions {
    public static Map<ModelLayerLocation, LayerDefinition> createRoots() {
        ImmutableMap.Builder<ModelLayerLocation, LayerDefinition> builder = ImmutableMap.builder();
        ClientHooks.loadLayerDefinitions(builder);
        return builder.build();
    }
}
