/*
 * Builds and draws the block-entity model of a small wooden wind turbine: a mast on a flat base
 * plate, with a nacelle on top that carries a three-bladed rotor and a tail. createBodyLayer
 * defines the part tree on a 64×64 texture. The constructor takes the root baked from that
 * definition and fetches parts by the same child names, so a rename must be made in both places.
 * Rendering starts at mast, which every other part descends from.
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

public class SmallWoodenWindTurbineModel<T extends Entity> extends HierarchicalModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "small_wooden_wind_turbine"), "main");
	/**
	 * The parts are public so callers can change a part's pose, such as the rotor's rotation,
	 * before rendering, since setupAnim here sets nothing.
	 */
	public final ModelPart mast;
	public final ModelPart mast2;
	public final ModelPart nacelle;
	public final ModelPart rotor1;
	public final ModelPart tail_mast;
	public final ModelPart tail2;
	public final ModelPart tail3;

	public VertexConsumer vertexConsumer;

	/**
	 * Expects the mesh root baked from createBodyLayer; each lookup follows where createBodyLayer
	 * attached the part, e.g. rotor1 is fetched from nacelle, which is fetched from mast.
	 */
	public SmallWoodenWindTurbineModel(ModelPart root) {
		this.mast = root.getChild("mast");
		this.mast2 = this.mast.getChild("mast2");
		this.nacelle = this.mast.getChild("nacelle");
		this.rotor1 = this.nacelle.getChild("rotor1");
		this.tail_mast = this.nacelle.getChild("tail_mast");
		this.tail2 = this.tail_mast.getChild("tail2");
		this.tail3 = this.tail_mast.getChild("tail3");
	}

	/**
	 * mast is the only child of the mesh root, so every part lies below the part returned here.
	 */
	@Override
	public ModelPart root() {
		return mast;
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// Coordinates are in model pixels with Y pointing down: offset Y 24 puts the mast foot at
		// the bottom of the block, and the box from -11 to 0 makes the post 11 pixels tall.
		PartDefinition mast = partdefinition.addOrReplaceChild("mast", CubeListBuilder.create().texOffs(16, 33).addBox(-1.0F, -11.0F, -1.0F, 2.0F, 11.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

		// Base plate: a 16×1×16 slab as wide as the block just below the mast pivot, plus a 4×4
		// collar shrunk by 0.3 on every side.
		mast.addOrReplaceChild("mast2", CubeListBuilder.create().texOffs(0, 0).addBox(-8.0F, -0.3F, -8.0F, 16.0F, 1.0F, 16.0F, new CubeDeformation(0.0F))
		.texOffs(33, 33).addBox(-2.0F, -1.0F, -2.0F, 4.0F, 1.0F, 4.0F, new CubeDeformation(-0.3F)), PartPose.offset(0.0F, -0.7F, 0.0F));

		// Nacelle pivot at Y -12 is one pixel above the mast top at -11, and the rotor and tail
		// hang off it, so moving the nacelle moves them too. Deformations such as -0.499, -0.701
		// and -0.301 keep overlapping boxes from sharing exact faces.
		PartDefinition nacelle = mast.addOrReplaceChild("nacelle", CubeListBuilder.create().texOffs(24, 33).addBox(-1.0F, -1.0F, -1.1F, 2.0F, 2.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(48, 17).addBox(-1.0F, 0.0F, 0.9F, 2.0F, 1.0F, 3.0F, new CubeDeformation(0.0F))
		.texOffs(36, 47).addBox(-2.0F, -4.0F, -2.1F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.499F))
		.texOffs(0, 48).addBox(-2.0F, -4.0F, -0.3F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.701F))
		.texOffs(24, 37).addBox(-1.0F, -3.0F, 1.7F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.301F)), PartPose.offset(0.0F, -12.0F, 0.1F));

		// cube_r1 and cube_r2 repeat the housing boxes turned about Z by 0.5236 and 1.0472 rad
		// (30° and 60°), rounding the outline together with the unrotated boxes; their
		// deformations again differ by about 0.001 to keep faces apart.
		nacelle.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(24, 37).addBox(-1.0F, -1.0F, 2.6F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.3F))
		.texOffs(0, 48).addBox(-2.0F, -2.0F, 0.6F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.699F))
		.texOffs(36, 47).addBox(-2.0F, -2.0F, -1.2F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.5F)), PartPose.offsetAndRotation(0.0F, -2.0F, -0.9F, 0.0F, 0.0F, 0.5236F));

		nacelle.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(24, 37).addBox(-1.0F, -1.0F, 2.6F, 2.0F, 2.0F, 2.0F, new CubeDeformation(-0.299F))
		.texOffs(0, 48).addBox(-2.0F, -2.0F, 0.6F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.7F))
		.texOffs(36, 47).addBox(-2.0F, -2.0F, -1.2F, 4.0F, 4.0F, 3.0F, new CubeDeformation(-0.501F)), PartPose.offsetAndRotation(0.0F, -2.0F, -0.9F, 0.0F, 0.0F, 1.0472F));

		// Hub pivot sits at (0, -2, -2.3) relative to the nacelle, so a Z rotation on rotor1 spins
		// the hub and all five cube_r children together.
		PartDefinition rotor1 = nacelle.addOrReplaceChild("rotor1", CubeListBuilder.create().texOffs(24, 44).addBox(-0.6F, -1.0F, -0.5F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.299F))
		.texOffs(48, 24).addBox(-0.5F, -0.5F, 0.0F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F)), PartPose.offset(0.0F, -2.0F, -2.3F));

		// Three identical 11×3 zero-thickness blades, turned about Z by -2.0944, 2.0944 and 0 rad
		// (-120°, 120°, 0°) so they sit evenly around the hub, each tilted -0.0873 rad (about 5°)
		// about X.
		rotor1.addOrReplaceChild("cube_r3", CubeListBuilder.create().texOffs(16, 47).addBox(1.0F, -1.5F, 0.0F, 11.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0873F, 0.0F, -2.0944F));

		rotor1.addOrReplaceChild("cube_r4", CubeListBuilder.create().texOffs(16, 47).addBox(1.0F, -1.5F, 0.0F, 11.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0873F, 0.0F, 2.0944F));

		rotor1.addOrReplaceChild("cube_r5", CubeListBuilder.create().texOffs(16, 47).addBox(1.0F, -1.5F, 0.0F, 11.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 0.0F, -0.0873F, 0.0F, 0.0F));

		// Two more hub pieces at the ±120° blade angles, matching the 2×2×1 hub box that rotor1
		// holds at 0°.
		rotor1.addOrReplaceChild("cube_r6", CubeListBuilder.create().texOffs(48, 21).addBox(-0.6F, -1.0F, 0.0F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(0.0F, 0.0F, -0.5F, 0.0F, 0.0F, 2.0944F));

		rotor1.addOrReplaceChild("cube_r7", CubeListBuilder.create().texOffs(24, 41).addBox(-0.6F, -1.0F, 0.0F, 2.0F, 2.0F, 1.0F, new CubeDeformation(-0.301F)), PartPose.offsetAndRotation(0.0F, 0.0F, -0.5F, 0.0F, 0.0F, -2.0944F));

		// A 1×1×15 boom running back along +Z, plus a zero-width 7×8 plane starting 8.5 pixels
		// back.
		PartDefinition tail_mast = nacelle.addOrReplaceChild("tail_mast", CubeListBuilder.create().texOffs(32, 17).addBox(0.0F, -5.6F, 8.5F, 0.0F, 7.0F, 8.0F, new CubeDeformation(0.0F))
		.texOffs(0, 17).addBox(-0.5F, 1.0F, -0.5F, 1.0F, 1.0F, 15.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -2.0F, 3.0F));

		// tail2 and tail3 share one pivot, but their planes span Y -8.1 to -1.1 and -1 to 6, so
		// they stack into one taller fin.
		tail_mast.addOrReplaceChild("tail2", CubeListBuilder.create().texOffs(32, 32).addBox(0.0F, -8.1F, 3.0F, 0.0F, 7.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 2.6F, 5.5F));

		tail_mast.addOrReplaceChild("tail3", CubeListBuilder.create().texOffs(0, 33).addBox(0.0F, -1.0F, 3.0F, 0.0F, 7.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 2.6F, 5.5F));

		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	/**
	 * Sets no pose, so every part stays as built unless its public field is changed elsewhere.
	 */
	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	/**
	 * Draws only through mast; ModelPart rendering descends into children, so this one call draws
	 * the whole turbine with the given light, overlay and color.
	 */
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		mast.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
