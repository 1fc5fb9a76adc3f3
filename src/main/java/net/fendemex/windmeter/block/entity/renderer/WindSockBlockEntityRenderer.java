/*
 * Draws the wind sock block model for block entities. On each frame it resets the shared model's
 * part poses and applies fixed offsets and rotations. Then, for a WindSockBlockEntity, it turns
 * the sock by its vane angle and bends and scales the four segments from the entity's stored
 * angles and scale before drawing. The texture Material is built once per key and kept in static
 * maps, so later frames reuse it. The model is baked once in the constructor and reused for every
 * block entity this renderer draws, which is why pose state must be reset at the start of each
 * render call.
 */
package net.fendemex.windmeter.block.entity.renderer;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.fendemex.windmeter.WindMeter;
import net.fendemex.windmeter.block.entity.WindSockBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.Material;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

public class WindSockBlockEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {

    /**
     * Static caches shared by all renderer instances; entries are created on first request and
     * never removed.
     */
    private static Map<String, ResourceLocation> resLocMap = Maps.newHashMap();
    private static Map<String, Material> materialMap = Maps.newHashMap();
    public static String texture_location = "textures/block/wind_sock.png";
    protected final WindSockModel model;

    public static Material getMaterial(String path)
    {
        // computeIfAbsent builds the Material only on the first request for a path; later calls
        // return the cached instance.
        return materialMap.computeIfAbsent(path, m -> createMaterial(path));
    }

    public static Material createMaterial(String path) {
        return new Material(TextureAtlas.LOCATION_BLOCKS, getTexture(path));
    }

    public static ResourceLocation getTexture(String path)
    {
        // Each path key caches a location built by WindMeter.getPath from texture_location; the
        // key itself is not passed to getPath, so every key resolves to the same texture file.
        return resLocMap.computeIfAbsent(path, k -> WindMeter.getPath(texture_location));
    }

    public int getViewDistance() {
        // Converts the client's render distance from chunks to blocks at 16 per chunk, so 12
        // chunks gives 192; this replaces the interface's default view distance.
        return 16 * Minecraft.getInstance().options.renderDistance().get();
    }

    public static void renderModel(Material material, Model model, PoseStack poseStack, MultiBufferSource buffer, int combinedLightIn, int combinedOverlayIn)
    {
        // The render type is chosen by the model for the material's texture; -256 >> 24 is an
        // arithmetic shift that yields -1, so all 32 bits of the last argument are set.
        model.renderToBuffer(poseStack, buffer.getBuffer(model.renderType(material.texture())), combinedLightIn, combinedOverlayIn, -256 >> 24);
    }

    /**
     * The context is unused; the layer is baked from the client's entity model set.
     */
    public WindSockBlockEntityRenderer(BlockEntityRendererProvider.Context context)
    {     this.model = new WindSockModel(Minecraft.getInstance().getEntityModels().bakeLayer(WindSockModel.LAYER_LOCATION));
    }

    /**
     * Runs each frame for each visible block entity. The mast and sock hierarchies are reset first
     * because the += offsets below would otherwise pile up on the shared model frame after frame
     * and drift the parts further each time.
     */
    @Override
    public void render(T blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource multiBufferSource, int combinedLightIn, int combinedOverlayIn) {

        //Reset model
        model.mast.getAllParts().forEach(ModelPart::resetPose);
        model.sock.getAllParts().forEach(ModelPart::resetPose);

        //Base transforms for each model part
        ModelPart mp = model.mast;
        // Part positions are in model pixels, 16 to a block, so +8 on x and z moves the part to
        // the block's horizontal centre.
        mp.x      += 8;
        mp.z      += 8;
        // Flips the mast 180 degrees about x; y is then shifted by -24 pixels, a block and a half.
        mp.xRot   += (float) Math.toRadians(  180  );
        mp.yRot   += (float) Math.toRadians(  0  );
        mp.y = mp.y + (-24);

        mp = model.sock;
        // The sock gets the same centring and is shifted by only -1 pixel on y.
        mp.x      += 8;
        mp.z      += 8;
        mp.xRot   += (float) Math.toRadians(  0  );
        mp.yRot   += (float) Math.toRadians(  0  );
        mp.y = mp.y + (-1);

        mp = model.sockII;
        // These zero offsets leave sockII to sockV unchanged here until the angles below are
        // applied.
        mp.x      += 0;
        mp.z      += 0;
        mp.xRot   += (float) Math.toRadians(  0  );
        mp.yRot   += (float) Math.toRadians(  0  );
        mp.y = mp.y + (0);

        mp = model.sockIII;
        mp.x      += 0;
        mp.z      += 0;
        mp.xRot   += (float) Math.toRadians(  0  );
        mp.yRot   += (float) Math.toRadians(  0  );
        mp.y = mp.y + (0);

        mp = model.sockIV;
        mp.x      += 0;
        mp.z      += 0;
        mp.xRot   += (float) Math.toRadians(  0  );
        mp.yRot   += (float) Math.toRadians(  0  );
        mp.y = mp.y + (0);

        mp = model.sockV;
        mp.x      += 0;
        mp.z      += 0;
        mp.xRot   += (float) Math.toRadians(  0  );
        mp.yRot   += (float) Math.toRadians(  0  );
        mp.y = mp.y + (0);

        // Any other block entity type keeps only the base transforms above; for a wind sock, the
        // whole sock turns about y by the negated vaneAngle.
        if (blockEntity instanceof WindSockBlockEntity windSockBlockEntity){

            //Sets y rotation + the angles and scale for the sock parts to render
        model.sock.yRot = -(float) Math.toRadians(windSockBlockEntity.vaneAngle);
       // Angles are stored in degrees and negated on conversion. sockII is offset by -90, so a
       // stored 90 gives xRot 0 and a stored 0 gives +pi/2, while the other segments use their
       // angle directly.
       model.sockII.xRot    = -(float) Math.toRadians(windSockBlockEntity.sockAngle2ToRender - 90);
       // All four segments take the same Scale value on every axis.
       model.sockII.xScale = windSockBlockEntity.Scale;
       model.sockII.yScale = windSockBlockEntity.Scale;
       model.sockII.zScale = windSockBlockEntity.Scale;
       model.sockIII.xRot    = -(float) Math.toRadians(windSockBlockEntity.sockAngle3ToRender);
       model.sockIII.xScale = windSockBlockEntity.Scale;
       model.sockIII.yScale = windSockBlockEntity.Scale;
       model.sockIII.zScale = windSockBlockEntity.Scale;
       model.sockIV.xRot    = -(float) Math.toRadians(windSockBlockEntity.sockAngle4ToRender);
       model.sockIV.xScale = windSockBlockEntity.Scale;
       model.sockIV.yScale = windSockBlockEntity.Scale;
       model.sockIV.zScale = windSockBlockEntity.Scale;
       model.sockV.xRot    = -(float) Math.toRadians(windSockBlockEntity.sockAngle5ToRender);
        model.sockV.xScale = windSockBlockEntity.Scale;
        model.sockV.yScale = windSockBlockEntity.Scale;
        model.sockV.zScale = windSockBlockEntity.Scale;
    }
         // Drawn after all pose changes, since the parts' poses are read when the model is written
         // to the buffer.
         renderModel(getMaterial("wind_sock"), model, poseStack, multiBufferSource, combinedLightIn, combinedOverlayIn);

    };
}
