// Stand-in of Minecraft 1.21.1 (stubs/): draws each block entity through the renderer of its type. There is no light
// engine: everything is drawn full bright. Not the game.
package net.minecraft.client.renderer.blockentity;

import com.google.common.collect.ImmutableMap;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class BlockEntityRenderDispatcher {
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = ImmutableMap.of();
    public final Font font;
    private final EntityModelSet entityModelSet;
    private final Supplier<ItemRenderer> itemRenderer;
    public Level level;
    private Vec3 cameraPosition = Vec3.ZERO;

    public BlockEntityRenderDispatcher(Font font, EntityModelSet entityModelSet, Supplier<ItemRenderer> itemRenderer) {
        this.font = font;
        this.entityModelSet = entityModelSet;
        this.itemRenderer = itemRenderer;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> getRenderer(E blockEntity) {
        return (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
    }

    /** The stand-in of prepare(Level, Camera, HitResult): the level and the camera's position for this frame. */
    public void prepare(Level level, Vec3 cameraPosition) {
        this.level = level;
        this.cameraPosition = cameraPosition;
    }

    /** Draws the block entity with the pose as given (the caller has moved it to the block), if its renderer wants to. */
    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
        BlockEntityRenderer<E> renderer = getRenderer(blockEntity);
        if (renderer != null && blockEntity.hasLevel() && blockEntity.getType().isValid(blockEntity.getBlockState())
                && renderer.shouldRender(blockEntity, cameraPosition)) {
            renderer.render(blockEntity, partialTick, poseStack, bufferSource, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        }
    }

    /** The stand-in of onResourceManagerReload: builds the renderers anew from the registered providers. */
    public void reload() {
        renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context(this, itemRenderer.get(), entityModelSet, font));
    }
}
