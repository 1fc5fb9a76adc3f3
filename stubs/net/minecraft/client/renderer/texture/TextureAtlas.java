// Stand-in of Minecraft 1.21.1 (stubs/): the texture atlases, known by their locations; nothing is stitched. Not the game.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    public static final ResourceLocation LOCATION_BLOCKS = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
}
