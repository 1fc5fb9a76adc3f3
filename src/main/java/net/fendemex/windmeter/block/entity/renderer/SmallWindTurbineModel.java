package net.fendemex.windmeter.block.entity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Small turbine model, in the parts of its carbon and wooden twins: mast carries the nacelle; the
 * nacelle carries rotor1 (in front, at -z) and the tail boom (behind, at +z).
 */
public class SmallWindTurbineModel<T extends Entity> extends HierarchicalModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "small_wind_turbine"), "main");
	public final ModelPart mast;
	public final ModelPart nacelle;
	public final ModelPart rotor1;
	public final ModelPart tail_mast;

	public SmallWindTurbineModel(ModelPart root) {
		this.mast = root.getChild("mast");
		this.nacelle = this.mast.getChild("nacelle");
		this.rotor1 = this.nacelle.getChild("rotor1");
		this.tail_mast = this.nacelle.getChild("tail_mast");
	}

	@Override
	public ModelPart root() {
		return mast;
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The mast spans y -11 to 0 above the ground line at 24; its foot is the tilt pivot.
		PartDefinition mast = partdefinition.addOrReplaceChild("mast", CubeListBuilder.create().texOffs(0, 0).addBox(-1.0F, -11.0F, -1.0F, 2.0F, 11.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

		PartDefinition nacelle = mast.addOrReplaceChild("nacelle", CubeListBuilder.create().texOffs(8, 0).addBox(-1.5F, -1.5F, -3.0F, 3.0F, 3.0F, 6.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -12.5F, 0.0F));

		// Hub and two crossed blade plates in the xy plane, so the rotor spins about z.
		nacelle.addOrReplaceChild("rotor1", CubeListBuilder.create().texOffs(0, 14).addBox(-1.0F, -1.0F, -1.0F, 2.0F, 2.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 17).addBox(-6.0F, -0.75F, -0.5F, 12.0F, 1.5F, 0.25F, new CubeDeformation(0.0F))
		.texOffs(0, 19).addBox(-0.75F, -6.0F, -0.5F, 1.5F, 12.0F, 0.25F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -3.0F));

		// The boom runs z 0 to 7 behind the nacelle with the fin on its end.
		nacelle.addOrReplaceChild("tail_mast", CubeListBuilder.create().texOffs(26, 0).addBox(-0.25F, -0.25F, 0.0F, 0.5F, 0.5F, 7.0F, new CubeDeformation(0.0F))
		.texOffs(26, 8).addBox(0.0F, -2.5F, 4.0F, 0.0F, 4.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 3.0F));

		return LayerDefinition.create(meshdefinition, 64, 32);
	}

	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		mast.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
