/*
 * Builds and draws the block-entity model of a cup anemometer: a thin mast with an arm, a vane,
 * and an empty rotor pivot carrying three cups. createBodyLayer defines the part tree on a 20×20
 * texture. The constructor fetches the baked parts by the same child names, so the names must stay
 * matched. Rendering starts at mast, the only child of the mesh root, and reaches every other part
 * through it.
 */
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

public class TX23CupAnemometerModel<T extends Entity> extends HierarchicalModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "tx23_cup_anemometer"), "main");
	public final ModelPart mast;
	public final ModelPart vane;
	public final ModelPart rotor;
	public final ModelPart cup3;
	public final ModelPart cup2;
	public final ModelPart cup1;

	/**
	 * Each lookup follows the nesting built in createBodyLayer: the cups are fetched from rotor,
	 * and rotor from mast.
	 */
	public TX23CupAnemometerModel(ModelPart root) {
		this.mast = root.getChild("mast");
		this.vane = this.mast.getChild("vane");
		this.rotor = this.mast.getChild("rotor");
		this.cup3 = this.rotor.getChild("cup3");
		this.cup2 = this.rotor.getChild("cup2");
		this.cup1 = this.rotor.getChild("cup1");
	}

	@Override
	public ModelPart root() {
		return mast;
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The whole model is turned 1.5708 rad (90°) about Y at the mast pivot, so every -Z offset
		// below ends up along the X axis once drawn; the 12-pixel post starts at the block bottom
		// (Y 24).
		PartDefinition mast = partdefinition.addOrReplaceChild("mast", CubeListBuilder.create().texOffs(14, 6).addBox(-0.5F, -12.225F, -3.7F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 7).addBox(-0.5F, -12.0F, -0.5F, 1.0F, 12.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(5, 8).addBox(-0.5F, -11.925F, -3.2F, 1.0F, 1.0F, 3.0F, new CubeDeformation(-0.35F))
		.texOffs(12, 12).addBox(-1.0F, -11.725F, -1.0F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F))
		.texOffs(14, 0).addBox(-1.0F, -12.125F, -1.0F, 2.0F, 1.0F, 1.0F, new CubeDeformation(-0.201F)), PartPose.offsetAndRotation(0.0F, 24.0F, 0.0F, 0.0F, 1.5708F, 0.0F));

		// Vane pivot sits at (0, -11.825, -3.2), over the end of the arm, so a Y rotation on vane
		// swings its boxes, including the zero-width 2×2 plane, around that point.
		mast.addOrReplaceChild("vane", CubeListBuilder.create().texOffs(14, 4).addBox(-0.5F, -0.975F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F))
		.texOffs(2, 2).addBox(-0.5F, -1.125F, -1.8F, 1.0F, 1.0F, 4.0F, new CubeDeformation(-0.4F))
		.texOffs(1, 3).addBox(-0.5F, -1.125F, -2.1F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F))
		.texOffs(1, 0).addBox(-0.5F, -1.125F, -1.8F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F))
		.texOffs(5, 15).addBox(0.0F, -1.85F, 0.7F, 0.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(14, 14).addBox(-0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(0.001F)), PartPose.offset(0.0F, -11.825F, -3.2F));

		// Rotor has no boxes; it is only a pivot at the same X and Z as the vane, so a Y rotation
		// on rotor turns all three cups around that axis.
		PartDefinition rotor = mast.addOrReplaceChild("rotor", CubeListBuilder.create(), PartPose.offset(0.0F, -11.35F, -3.2F));

		// The three cups are the same pair of boxes, turned about Y by -2.0944, 0 and 2.0944 rad
		// (-120°, 0°, 120°) for even spacing. Their centre boxes coincide at the rotor origin, so
		// deformations of -0.3499, -0.3501 and -0.35 keep their faces apart.
		PartDefinition cup3 = rotor.addOrReplaceChild("cup3", CubeListBuilder.create().texOffs(14, 2).addBox(-0.475F, 0.175F, 0.52F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F))
		.texOffs(14, 8).addBox(-0.5F, -0.225F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3499F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, -2.0944F, 0.0F));

		// Flat 1×0×1 plate tilted -0.5672 rad (about 32.5°) about X; the plates under cup2 and
		// cup1 use the same tilt, with offsets shifted to suit each cup.
		cup3.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(14, 10).addBox(-0.0474F, 0.5285F, -0.3061F, 1.0F, 0.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(-0.7526F, 0.05F, 0.675F, -0.5672F, 0.0F, 0.0F));

		PartDefinition cup2 = rotor.addOrReplaceChild("cup2", CubeListBuilder.create().texOffs(14, 2).addBox(-0.475F, 0.175F, 0.52F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F))
		.texOffs(14, 8).addBox(-0.5F, -0.225F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3501F)), PartPose.offset(0.0F, 0.0F, 0.0F));

		cup2.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(14, 10).addBox(-1.0F, 0.001F, 0.01F, 1.0F, 0.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.2F, 0.325F, 0.125F, -0.5672F, 0.0F, 0.0F));

		PartDefinition cup1 = rotor.addOrReplaceChild("cup1", CubeListBuilder.create().texOffs(14, 2).addBox(-0.475F, 0.175F, 0.52F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F))
		.texOffs(14, 8).addBox(-0.5F, -0.225F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.35F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, 0.0F, 2.0944F, 0.0F));

		cup1.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(14, 10).addBox(-1.9526F, 0.5285F, -0.3061F, 1.0F, 0.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(1.1526F, 0.05F, 0.675F, -0.5672F, 0.0F, 0.0F));

		// All texOffs above address pixels in this small 20×20 sheet.
		return LayerDefinition.create(meshdefinition, 20, 20);
	}

	/**
	 * Sets no pose, so vane, rotor and cups stay as built unless their public fields are changed
	 * elsewhere.
	 */
	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	/**
	 * Draws only through mast; children render recursively from it, which covers the vane, the
	 * rotor and all three cups.
	 */
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		mast.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
