/*
 * Item renderer for the handheld anemometer that draws a baked entity model with a spinning rotor.
 * For each display context it first applies the item model's transforms, then its own offsets,
 * tilts and scales. The rotor angle comes from static values in RenderEvent, so every held copy
 * shows the same spin. In GUI, fixed and ground contexts the rotor is drawn at rest.
 */
package net.fendemex.windmeter.block.entity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;

import net.fendemex.windmeter.event.RenderEvent;
import net.fendemex.windmeter.item.ModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class HandheldAnemometerRenderer extends BlockEntityWithoutLevelRenderer {

    private final EntityModelSet entityModelSet;
    private final ItemStack transformSource;
    /**
     * Holds a single model under key 0, baked in the constructor.
     */
    private final Map<Integer, EntityModel<?>> models = new HashMap<>();
    /**
     * Creation time in milliseconds, the zero point of the animation time given to setupAnim.
     */
    private final long start;

    private long currentMillis = 0;

    private long previousMillis = 0;


    public HandheldAnemometerRenderer(BlockEntityRenderDispatcher blockEntityRenderDispatcher, EntityModelSet entityModelSet) {
        super(blockEntityRenderDispatcher, entityModelSet);
        this.entityModelSet = entityModelSet;
        // Stack used only to look up the item's baked model so its display transforms apply.
        this.transformSource = new ItemStack(ModItems.HANDHELD_ANEMOMETER3D.get());
        this.start = System.currentTimeMillis();

        this.models.put(0, new HandheldAnemometerModel<>(this.entityModelSet.bakeLayer(HandheldAnemometerModel.LAYER_LOCATION)));
    }


    
    public void renderByItem(ItemStack itemstack, ItemDisplayContext displayContext, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        HandheldAnemometerModel model = (HandheldAnemometerModel) models.get(0);

        ResourceLocation texture = ResourceLocation.parse("windmeter:textures/item/handheld_anemometer3d.png");

        if (model == null) return;
        poseStack.pushPose();

        // Applies the item model's transform for this context, with left-hand contexts flagged.
        Minecraft.getInstance().getItemRenderer().getModel(this.transformSource, null, null, 0).applyTransform(displayContext, poseStack, isLeftHand(displayContext));

        currentMillis = System.currentTimeMillis();
        if (currentMillis - previousMillis >= 50) {
            previousMillis = currentMillis;
        }
        float delta = Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(true);
        // Placement per context: GUI and FIXED lift by 6.6, others by 2.05; first person adds 0.15
        // up and 0.3 on Z, the left hand shifts +0.15 on X and the right -0.15, and FIXED then
        // drops 3.1.
        poseStack.translate(.5f, isInventory(displayContext) ? 6.6f : 2.05f, .5f);
        poseStack.translate(0, isFirstPersonHand(displayContext) ? .15f : 0, isFirstPersonHand(displayContext) ? .3f : 0);
        poseStack.translate(displayContext == ItemDisplayContext.FIRST_PERSON_LEFT_HAND ? .15f : 0, 0, 0);
        poseStack.translate(displayContext == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND ? -.15f : 0, 0, 0);
        poseStack.translate(0, displayContext == ItemDisplayContext.FIXED ? -3.1f : 0, 0);


        // Only the GUI tilts the model 30 degrees on X and turns it 30 degrees about negative Y;
        // other contexts rotate by 0.
        poseStack.mulPose(displayContext == ItemDisplayContext.GUI ? Axis.XP.rotationDegrees(30f) : Axis.XP.rotationDegrees(0f));
        poseStack.mulPose(displayContext == ItemDisplayContext.GUI ? Axis.YN.rotationDegrees(30f) : Axis.YN.rotationDegrees(0f));

        // The two scales multiply: FIXED ends at (-2, -2, 2), GUI at (5, -5, -5), and every other
        // context at (1, -1, -1).
        poseStack.scale(displayContext == ItemDisplayContext.FIXED ? -2f : 1f, displayContext == ItemDisplayContext.FIXED ? 2f : 1f, displayContext == ItemDisplayContext.FIXED ? -2f : 1f);
        poseStack.scale(displayContext == ItemDisplayContext.GUI ? 5f : 1f, displayContext == ItemDisplayContext.GUI ? -5f : -1f, displayContext == ItemDisplayContext.GUI ? -5f : -1f);


        // The foil buffer adds the enchantment glint when the stack has foil.
        VertexConsumer vertexConsumer = ItemRenderer.getFoilBufferDirect(bufferSource, model.renderType(texture), false, itemstack.hasFoil());

        // Milliseconds since creation divided by 50 give ticks at 20 per second: 1000 ms passes
        // 20.
        model.setupAnim(null, 0f, 0f, (System.currentTimeMillis() - start) / 50f, 0f, 0f);

        if (isInventory(displayContext) || displayContext.equals(ItemDisplayContext.GROUND)) {
            model.rotor.yRot = 0;
        } else {
            // The partial tick from the game timer interpolates between the shared previous and
            // current angles.
            float lerpAngle = Mth.lerp(delta, RenderEvent.prevSmoothAngle, RenderEvent.smoothAngle);
            model.rotor.yRot = (float) Math.toRadians(lerpAngle);
        }
        model.renderToBuffer(poseStack, vertexConsumer, packedLight, packedOverlay);

        poseStack.popPose();
    }

    private static boolean isLeftHand(ItemDisplayContext type) {
        return type == ItemDisplayContext.FIRST_PERSON_LEFT_HAND || type == ItemDisplayContext.THIRD_PERSON_LEFT_HAND;
    }

    private static boolean isFirstPersonHand(ItemDisplayContext type) {
        return type == ItemDisplayContext.FIRST_PERSON_LEFT_HAND || type == ItemDisplayContext.FIRST_PERSON_RIGHT_HAND;
    }

    /**
     * FIXED counts as inventory too, so it shares the GUI offset and rests the rotor.
     */
    private static boolean isInventory(ItemDisplayContext type) {
        return type == ItemDisplayContext.GUI || type == ItemDisplayContext.FIXED;
    }
}
