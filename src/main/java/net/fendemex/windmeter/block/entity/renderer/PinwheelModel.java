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
 * Pinwheel: a stick (mast) with the rotor on its top front, so tilting or turning the mast takes
 * the rotor with it.
 */
public class PinwheelModel extends HierarchicalModel<Entity> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "pinwheel"), "main");
	public final ModelPart mast;
	public final ModelPart rotor;

	public PinwheelModel(ModelPart root) {
		this.mast = root.getChild("mast");
		this.rotor = this.mast.getChild("rotor");
	}

	@Override
	public ModelPart root() {
		return mast;
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The stick spans y -10 to 0 above the ground line at 24; its foot is the tilt pivot.
		PartDefinition mast = partdefinition.addOrReplaceChild("mast", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -10.0F, -0.5F, 1.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

		// In front of the stick top (-z). The four vanes are two crossed plates in the xy plane,
		// so the rotor spins about z.
		mast.addOrReplaceChild("rotor", CubeListBuilder.create().texOffs(4, 0).addBox(-4.0F, -0.5F, -0.5F, 8.0F, 1.0F, 0.5F, new CubeDeformation(0.0F))
		.texOffs(4, 2).addBox(-0.5F, -4.0F, -0.5F, 1.0F, 8.0F, 0.5F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -9.5F, -0.5F));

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
