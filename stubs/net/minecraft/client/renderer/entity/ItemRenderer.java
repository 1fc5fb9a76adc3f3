// Stand-in of Minecraft 1.21.1 (stubs/): draws items. An item with a custom renderer (IClientItemExtensions) is drawn
// by it; other items have no quads to draw in the stand-in. There is no enchantment glint. Not the game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

import org.jetbrains.annotations.Nullable;

public class ItemRenderer {
    private final BlockEntityWithoutLevelRenderer blockEntityRenderer;

    public ItemRenderer(BlockEntityWithoutLevelRenderer blockEntityRenderer) {
        this.blockEntityRenderer = blockEntityRenderer;
    }

    public BlockEntityWithoutLevelRenderer getBlockEntityRenderer() {
        return blockEntityRenderer;
    }

    /** The item's model; it is a custom-renderer model when client extensions are registered for the item. */
    public BakedModel getModel(ItemStack stack, @Nullable Level level, @Nullable LivingEntity entity, int seed) {
        // Level, entity and seed are ignored and no model is looked up; the game takes the item's
        // baked model and resolves its overrides with them.
        return new ItemModel(IClientItemExtensions.of(stack) != IClientItemExtensions.DEFAULT);
    }

    public void renderStatic(@Nullable LivingEntity entity, ItemStack stack, ItemDisplayContext displayContext, boolean leftHand,
            PoseStack poseStack, MultiBufferSource bufferSource, @Nullable Level level, int packedLight, int packedOverlay, int seed) {
        if (!stack.isEmpty()) {
            render(stack, displayContext, leftHand, poseStack, bufferSource, packedLight, packedOverlay, getModel(stack, level, entity, seed));
        }
    }

    public void render(ItemStack stack, ItemDisplayContext displayContext, boolean leftHand, PoseStack poseStack,
            MultiBufferSource bufferSource, int packedLight, int packedOverlay, BakedModel model) {
        if (stack.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        model = model.applyTransform(displayContext, poseStack, leftHand);
        poseStack.translate(-0.5F, -0.5F, -0.5F);
        if (model.isCustomRenderer()) {
            IClientItemExtensions.of(stack).getCustomRenderer()
                    .renderByItem(stack, displayContext, poseStack, bufferSource, packedLight, packedOverlay);
        }
        poseStack.popPose();
    }

    public static VertexConsumer getFoilBufferDirect(MultiBufferSource bufferSource, RenderType renderType, boolean noEntity, boolean withGlint) {
        // The noEntity and withGlint flags are ignored and the plain buffer is returned, where the
        // game layers a glint buffer over it when withGlint is set.
        return bufferSource.getBuffer(renderType);
    }

    private record ItemModel(boolean isCustomRenderer) implements BakedModel {
    }
}
