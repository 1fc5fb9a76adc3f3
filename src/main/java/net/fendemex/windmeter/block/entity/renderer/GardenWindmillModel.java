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
 * Garden windmill: the mast carries the nacelle (with the rotor in front, at -z) and the tail vane
 * (behind, at +z) on one pivot, so nacelle and vane turn apart and the mast tilts both.
 */
public class GardenWindmillModel<T extends Entity> extends HierarchicalModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "garden_windmill"), "main");
	public final ModelPart mast;
	public final ModelPart nacelle;
	public final ModelPart rotor;
	public final ModelPart vane;

	public GardenWindmillModel(ModelPart root) {
		this.mast = root.getChild("mast");
		this.nacelle = this.mast.getChild("nacelle");
		this.rotor = this.nacelle.getChild("rotor");
		this.vane = this.mast.getChild("vane");
	}

	@Override
	public ModelPart root() {
		return mast;
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The post spans y -6 to 0 above the ground line at 24; its foot is the tilt pivot.
		PartDefinition mast = partdefinition.addOrReplaceChild("mast", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -6.0F, -0.5F, 1.0F, 6.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

		PartDefinition nacelle = mast.addOrReplaceChild("nacelle", CubeListBuilder.create().texOffs(4, 0).addBox(-1.0F, -1.0F, -2.0F, 2.0F, 2.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -7.0F, 0.0F));

		// Four sails as two crossed plates in the xy plane, so the rotor spins about z.
		nacelle.addOrReplaceChild("rotor", CubeListBuilder.create().texOffs(0, 8).addBox(-5.0F, -0.5F, -0.5F, 10.0F, 1.0F, 0.5F, new CubeDeformation(0.0F))
		.texOffs(0, 10).addBox(-0.5F, -5.0F, -0.5F, 1.0F, 10.0F, 0.5F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, -2.0F));

		// A boom from z 2 to 7 with the fin standing on its end.
		mast.addOrReplaceChild("vane", CubeListBuilder.create().texOffs(16, 0).addBox(-0.25F, -0.25F, 2.0F, 0.5F, 0.5F, 5.0F, new CubeDeformation(0.0F))
		.texOffs(16, 6).addBox(0.0F, -2.0F, 5.0F, 0.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -7.0F, 0.0F));

		return LayerDefinition.create(meshdefinition, 32, 32);
	}

	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		mast.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
