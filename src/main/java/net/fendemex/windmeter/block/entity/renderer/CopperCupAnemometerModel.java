package net.fendemex.windmeter.block.entity.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/**
 * Two top parts: mast (with the display box, carrying anemometer) turns with the block's facing,
 * and vane turns on its own, so the facing never moves the vane.
 */
public class CopperCupAnemometerModel<T extends Entity> extends HierarchicalModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "copper_cup_anemometer"), "main");
	public final ModelPart mast;
	public final ModelPart anemometer;
	public final ModelPart vane;

	public CopperCupAnemometerModel(ModelPart root) {
		this.mast = root.getChild("mast");
		this.anemometer = this.mast.getChild("anemometer");
		this.vane = root.getChild("vane");
	}

	@Override
	public ModelPart root() {
		return mast;
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Pole from y -12 to 0 above the ground line at 24, and the display box on it; its +z
		// face is the one the speed is drawn on.
		PartDefinition mast = partdefinition.addOrReplaceChild("mast", CubeListBuilder.create().addBox(-0.5F, -12.0F, -0.5F, 1.0F, 12.0F, 1.0F)
		.addBox(-2.5F, -4.0F, -1.5F, 5.0F, 3.0F, 3.0F), PartPose.offset(0.0F, 24.0F, 0.0F));

		// Hub on the mast top with four arms and their cups; turning it about y spins them all.
		mast.addOrReplaceChild("anemometer", CubeListBuilder.create().addBox(-0.5F, -1.0F, -0.5F, 1.0F, 1.0F, 1.0F)
		.addBox(-4.0F, -1.0F, -0.5F, 8.0F, 1.0F, 1.0F)
		.addBox(-0.5F, -1.0F, -4.0F, 1.0F, 1.0F, 8.0F)
		.addBox(3.0F, -1.5F, 0.5F, 1.0F, 2.0F, 1.0F)
		.addBox(-4.0F, -1.5F, -1.5F, 1.0F, 2.0F, 1.0F)
		.addBox(-1.5F, -1.5F, 3.0F, 1.0F, 2.0F, 1.0F)
		.addBox(0.5F, -1.5F, -4.0F, 1.0F, 2.0F, 1.0F), PartPose.offset(0.0F, -12.0F, 0.0F));

		// Collar round the mast with the pointer along +x and the tail fin along -x.
		partdefinition.addOrReplaceChild("vane", CubeListBuilder.create().addBox(-1.0F, -8.0F, -1.0F, 2.0F, 1.0F, 2.0F)
		.addBox(-5.0F, -8.0F, -0.5F, 10.0F, 1.0F, 1.0F)
		.addBox(-6.0F, -10.0F, -0.5F, 2.0F, 3.0F, 1.0F), PartPose.offset(0.0F, 24.0F, 0.0F));

		return LayerDefinition.create(meshdefinition, 16, 16);
	}

	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		mast.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		vane.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
