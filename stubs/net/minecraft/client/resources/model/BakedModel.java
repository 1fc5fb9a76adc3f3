// Stand-in of Minecraft 1.21.1 with NeoForge 21.1's extension (stubs/): an item's baked model. The stand-in reads
// no model files: it has no quads and no display transforms. Not the game.
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemDisplayContext;

public interface BakedModel {
    /** Whether the item is drawn by its IClientItemExtensions renderer instead of quads. */
    boolean isCustomRenderer();

    /**
     * NeoForge's IBakedModelExtension: applies the model's display transform for the context to the pose and
     * returns the model to draw. The stand-in's models carry no display transforms, as a model file without a
     * "display" block, so the pose is left as it is.
     */
    default BakedModel applyTransform(ItemDisplayContext displayContext, PoseStack poseStack, boolean applyLeftHandTransform) {
        return this;
    }
}
