/*
 * Defines the geometry of a small three-blade wind turbine for rendering, on a 64x64 texture.
 * createBodyLayer builds a tree rooted at a mast standing on a full-block base plate, with a
 * nacelle on top holding a front rotor and a rear tail boom with fins. The constructor takes the
 * baked root and keeps references to the named parts, whose names must match those in
 * createBodyLayer. setupAnim changes nothing, so rotor spin or yaw has to come from a caller
 * changing part poses before renderToBuffer, which draws the whole tree from mast.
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

public class SmallCarbonWindTurbineModel<T extends Entity> extends HierarchicalModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "small_carbon_wind_turbine"), "main");
	public final ModelPart mast;
	public final ModelPart mast2;
	public final ModelPart nacelle;
	public final ModelPart rotor1;
	public final ModelPart tail_mast;
	public final ModelPart tail2;
	public final ModelPart tail3;

	/**
	 * Walks the same nesting createBodyLayer builds: mast2 and nacelle under mast, rotor1 and
	 * tail_mast under nacelle, tail2 and tail3 under tail_mast; the cube_r parts get no field but
	 * move with their parents.
	 */
	public SmallCarbonWindTurbineModel(ModelPart root) {
		this.mast = root.getChild("mast");
		this.mast2 = mast.getChild("mast2");
		this.nacelle = mast.getChild("nacelle");
		this.rotor1 = nacelle.getChild("rotor1");
		this.tail_mast = nacelle.getChild("tail_mast");
		this.tail2 = tail_mast.getChild("tail2");
		this.tail3 = tail_mast.getChild("tail3");
	}
	/**
	 * Returns mast, the only top-level part, so everything else is reachable through its children.
	 */
	public ModelPart root() {return mast;}
	public  static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Pivot offset 24 on Y with Y growing downward, so the 2x2 column rises 11 units from the
		// pivot.
		PartDefinition mast = partdefinition.addOrReplaceChild("mast", CubeListBuilder.create().texOffs(16, 33).addBox(-1.0F, -11.0F, -1.0F, 2.0F, 11.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

		// The 16x1x16 box covers a full block footprint under the mast, with a 4x4 collar just
		// above it.
		mast.addOrReplaceChild("mast2", CubeListBuilder.create().texOffs(0, 0).addBox(-8.0F, -0.3F, -8.0F, 16.0F, 1.0F, 16.0F, new CubeDeformation(0.0F))
		.texOffs(33, 33).addBox(-2.0F, -1.0F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(-0.3F)), PartPose.offset(0.0F, -0.7F, 0.0F));

		// Nacelle pivot is 12 up, just over the mast top at 11; its two 4x4x3 boxes center on y
		// -2, the axis that cube_r1, cube_r2 and rotor1 also use.
		PartDefinition nacelle = mast.addOrReplaceChild("nacelle", CubeListBuilder.create().texOffs(24, 33).addBox(-1.0F, -1.0F, -1.1F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(48, 17).addBox(-1.0F, 0.0F, 0.9F, 2.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
		.texOffs(36, 47).addBox(-2.0F, -4.0F, -2.1F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.499F))
		.texOffs(0, 48).addBox(-2.0F, -4.0F, -0.3F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.701F))
		.texOffs(24, 37).addBox(-1.0F, -3.0F, 1.7F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.301F)), PartPose.offset(0.0F, -12.0F, 0.1F));

		// cube_r1 and cube_r2 repeat the nacelle body boxes about the same y -2 axis at 30 and 60
		// degrees around Z, so with the unrotated set the body shows three overlapping square
		// sections; inflations differing by 0.001 keep their faces from being exactly coplanar.
		nacelle.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(24, 37).addBox(-1.0F, -1.0F, 2.6F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.3F))
		.texOffs(0, 48).addBox(-2.0F, -2.0F, 0.6F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.699F))
		.texOffs(36, 47).addBox(-2.0F, -2.0F, -1.2F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.5F)), PartPose.offsetAndRotation(0.0F, -2.0F, -0.9F, 0.0F, 0.0F, 0.5236F));

		nacelle.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(24, 37).addBox(-1.0F, -1.0F, 2.6F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.299F))
		.texOffs(0, 48).addBox(-2.0F, -2.0F, 0.6F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.7F))
		.texOffs(36, 47).addBox(-2.0F, -2.0F, -1.2F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.501F)), PartPose.offsetAndRotation(0.0F, -2.0F, -0.9F, 0.0F, 0.0F, 1.0472F));

		// Rotor pivot lies on the nacelle axis at y -2, 2.3 in front of it, so rotating rotor1
		// about Z spins the hub and all three blades.
		PartDefinition rotor1 = nacelle.addOrReplaceChild("rotor1", CubeListBuilder.create().texOffs(24, 44).addBox(-0.6F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.299F))
		.texOffs(48, 24).addBox(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offset(0.0F, -2.0F, -2.3F));

		// Each blade is a flat 11x3 plane starting 1 unit out from the axis; cube_r5 at 0, cube_r3
		// at -2.0944 and cube_r4 at 2.0944 rad about Z space them 120 degrees apart, and the
		// shared -0.0873 rad X rotation tilts every blade by the same amount.
		rotor1.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(16, 47).addBox(1.0F, -1.5F, 0.0F, 11.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0873F, 0.0F, -2.0944F));

		rotor1.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(16, 47).addBox(1.0F, -1.5F, 0.0F, 11.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0873F, 0.0F, 2.0944F));

		rotor1.addOrReplaceChild("cube_r5", CubeListBuilder.create().texOffs(16, 47).addBox(1.0F, -1.5F, 0.0F, 11.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0873F, 0.0F, 0.0F));

		// cube_r6 and cube_r7 copy the hub box at plus and minus 120 degrees, with inflations of
		// -0.3 and -0.301 against the -0.299 of rotor1's own box.
		rotor1.addOrReplaceChild("cube_r6", CubeListBuilder.create().texOffs(48, 21).addBox(-0.6F, -1.0F, 0.0F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(0.0F, 0.0F, -0.5F, 0.0F, 0.0F, 2.0944F));

		rotor1.addOrReplaceChild("cube_r7", CubeListBuilder.create().texOffs(24, 41).addBox(-0.6F, -1.0F, 0.0F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.301F)), PartPose.offsetAndRotation(0.0F, 0.0F, -0.5F, 0.0F, 0.0F, -2.0944F));

		// The 15-long boom runs toward +Z, behind the nacelle and away from the rotor; the
		// zero-width box at x 0 is a flat fin 7 tall and 8 long.
		PartDefinition tail_mast = nacelle.addOrReplaceChild("tail_mast", CubeListBuilder.create().texOffs(32, 17).addBox(0.0F, -5.4F, 8.5F, 0.0F, 7.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(0, 17).addBox(-0.5F, 1.0F, -0.5F, 1.0F, 1.0F, 15.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -2.0F, 3.0F));

		// tail2 and tail3 share the same box and pivot, so they coincide unless a caller poses one
		// differently.
		tail_mast.addOrReplaceChild("tail2", CubeListBuilder.create().texOffs(32, 32).addBox(0.0F, -8.0F, 3.0F, 0.0F, 7.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 2.6F, 5.5F));

		tail_mast.addOrReplaceChild("tail3", CubeListBuilder.create().texOffs(0, 33).addBox(0.0F, -8.0F, 3.0F, 0.0F, 7.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 2.6F, 5.5F));

		// Texture size 64x64, so every texOffs region above has to fit inside it.
		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	/**
	 * Empty, so every part keeps its built pose unless a caller changes it through the public
	 * fields.
	 */
	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		this.mast.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
