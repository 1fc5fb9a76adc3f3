// Stand-in of Minecraft 1.21.1 (stubs/): the model layers loaded with the resources, baked on request. Not the game.
package net.minecraft.client.model.geom;

import com.google.common.collect.ImmutableMap;

import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
    private Map<ModelLayerLocation, LayerDefinition> roots = ImmutableMap.of();

    public ModelPart bakeLayer(ModelLayerLocation modelLayerLocation) {
        LayerDefinition layer = roots.get(modelLayerLocation);
        if (layer == null) {
            throw new IllegalArgumentException("No model for layer " + modelLayerLocation);
        }
        return layer.bakeRoot();
    }

    /** The stand-in of onResourceManagerReload: takes the layers registered by then. */
    public void reload() {
        roots = ImmutableMap.copyOf(LayerDefinitions.createRoots());
    }
}
