// Stand-in of Minecraft 1.21.1 (stubs/): how a batch is drawn, known by its name and texture; one instance per
// pair, as the game caches them. Not the game.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a name and a texture; the game's RenderType also carries vertex format, draw mode,
 * buffer size and its state shards.
 */
public class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();

    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    private static RenderType of(String name, ResourceLocation texture) {
        return TYPES.computeIfAbsent(name + "[" + texture + "]", key -> new RenderType(name, texture));
    }

    public static RenderType entitySolid(ResourceLocation location) {
        return of("entity_solid", location);
    }

    public static RenderType entityCutout(ResourceLocation location) {
        return of("entity_cutout", location);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation location) {
        return of("entity_cutout_no_cull", location);
    }

    public static RenderType entityTranslucent(ResourceLocation location) {
        return of("entity_translucent", location);
    }

    public static RenderType text(ResourceLocation location) {
        return of("text", location);
    }

    @Override
    public String toString() {
        return name + "[" + texture + "]";
    }
}
