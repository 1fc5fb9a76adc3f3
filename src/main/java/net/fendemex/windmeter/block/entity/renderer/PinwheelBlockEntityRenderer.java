/*
 * Draws the pinwheel model for a PinwheelBlockEntity. Each frame it resets the shared model, turns
 * the mast to the block's FACING, spins the rotor by interpolating between the entity's last two
 * tick angles, tilts the mast by the stored damage angles, and hides the rotor once the pinwheel
 * is broken. Textures and materials come from static caches shared by all instances, and block
 * entities of any other type draw nothing.
 */
package net.fendemex.windmeter.block.entity.renderer;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.fendemex.windmeter.WindMeter;
import net.fendemex.windmeter.block.custom.WindDisplayBlock;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class PinwheelBlockEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {

    private final BlockEntityRendererProvider.Context context;
    private static Map<String, ResourceLocation> resLocMap = Maps.newHashMap();
    private static Map<String, Material> materialMap = Maps.newHashMap();
    /**
     * One model per renderer instance; its pose is rewritten every frame, so render has to reset
     * it first.
     */
    protected final PinwheelModel model = new PinwheelModel(
            Minecraft.getInstance().getEntityModels().bakeLayer(PinwheelModel.LAYER_LOCATION)
    );

    public static Material getMaterial(String path)
    {
        return materialMap.computeIfAbsent(path, m -> createMaterial(path));
    }
    public static Material createMaterial(String path)
    {
        return new Material(TextureAtlas.LOCATION_BLOCKS, getTexture(path));

    }
    public static ResourceLocation getTexture(String path)
    {
        // The key only picks a cache slot; every key maps to the same pinwheel texture.
        return resLocMap.computeIfAbsent(path, (k) -> {
            return WindMeter.getPath("textures/block/pinwheel.png");
        });
    }
    public static void renderModel(Material material, Model model, PoseStack poseStack, MultiBufferSource buffer, int combinedLightIn, int combinedOverlayIn)
    {
        model.renderToBuffer(poseStack, buffer.getBuffer(model.renderType(material.texture())), combinedLightIn, combinedOverlayIn, -1);
    }


    public PinwheelBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
        context = ctx;
    }
    @Override
    public void render(T pBlockEntity, float partialTicks, PoseStack pPoseStack, MultiBufferSource pBufferSource, int pCombinedLightIn, int pCombinedOverlayIn) {
        // Without this reset, the += offsets and rotations below would pile up across frames on
        // this shared model.
        model.mast.getAllParts().forEach(ModelPart::resetPose);
        ModelPart mp = model.mast;
        mp.x += 8F;
        mp.z += 8F;
        mp.yRot += (float) Math.toRadians(0);


        // Positions are in sixteenths of a block: 8 centres the mast on x and z, y moves by -24,
        // which is a block and a half, and the yScale of -1 below mirrors the mast vertically.
        mp.y += -24;


        mp.yScale = -1;
        int Rotation = 0;

        if (pBlockEntity instanceof PinwheelBlockEntity pinwheelBlockEntity) {
            BlockState state = pBlockEntity.getBlockState();
            Direction direction = state.getValue(WindDisplayBlock.FACING);

            // Maps FACING to a mast heading in degrees: NORTH 0, WEST 90, EAST 270, and SOUTH or
            // any other value 180.
            switch (direction) {
                case EAST -> {
                    Rotation = 270;
                }
                case WEST -> {
                    Rotation = 90;
                }
                case NORTH -> {
                    Rotation = 0;
                }
                default -> {
                    Rotation = 180;
                }
            }

            model.mast.yRot += (float) Math.toRadians(Rotation);


            // Interpolates between the last two tick angles so the spin stays smooth between
            // ticks; e.g. partialTicks 0.5 between 200 and 230 gives 215 degrees.
            float lerpAngle = Mth.lerp(partialTicks, pinwheelBlockEntity.prevSmoothAngle, pinwheelBlockEntity.smoothAngle);



            model.rotor.zRot = (float) Math.toRadians(lerpAngle);


            // The tilt angles are negated when applied, so a stored towerAngleX of 30 leans the
            // mast -30 degrees about x.
            model.mast.xRot = -(float) Math.toRadians(pinwheelBlockEntity.towerAngleX);
            model.mast.zRot = -(float) Math.toRadians(pinwheelBlockEntity.towerAngleZ);
            // A broken pinwheel, with renderRotor false, draws its mast without the rotor.
            model.rotor.visible = pinwheelBlockEntity.renderRotor;

            renderModel(getMaterial("pinwheel"),model,pPoseStack,pBufferSource,pCombinedLightIn,pCombinedOverlayIn);
        }
    }
}
