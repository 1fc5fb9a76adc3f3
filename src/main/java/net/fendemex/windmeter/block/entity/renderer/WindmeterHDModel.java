/*
 * Defines the heavy-duty wind meter as a three-part mesh and hands its parts out for posing.
 * createBodyLayer builds the mesh that LAYER_LOCATION names. The constructor picks the baked parts
 * out of it. The renderer resets their poses, sets vane.yRot and rotor.zRot, then calls
 * renderToBuffer.
 */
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
 * Heavy-duty propeller wind meter: a thicker mast and longer blades; mast carries vane, and vane
 * carries rotor.
 */
public class WindmeterHDModel<T extends Entity> extends HierarchicalModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "wind_meter_hd"), "main");
	public final ModelPart mast;
	public final ModelPart vane;
	public final ModelPart rotor;

	/**
	 * Each name must match one given in createBodyLayer, because getChild fails on a missing name;
	 * a part renamed in only one place breaks the model when it is baked.
	 */
	public WindmeterHDModel(ModelPart root) {
		this.mast = root.getChild("mast");
		this.vane = this.mast.getChild("vane");
		this.rotor = this.vane.getChild("rotor");
	}

	@Override
	public ModelPart root() {
		// The mast is returned instead of the mesh root. It holds the vane, which holds the rotor,
		// so anything that walks root() still reaches all three parts.
		return mast;
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// In model space y grows downward and 24 is the ground line, so this 13-tall mast runs
		// from y 24 up to y 11, where the vane's pivot sits.
		PartDefinition mast = partdefinition.addOrReplaceChild("mast", CubeListBuilder.create()
		.addBox(-1.0F, -13.0F, -1.0F, 2.0F, 13.0F, 2.0F), PartPose.offset(0.0F, 24.0F, 0.0F));

		// The body pivots on the mast axis: propeller end along -z, tail fin along +z.
		PartDefinition vane = mast.addOrReplaceChild("vane", CubeListBuilder.create()
		.addBox(-1.0F, -2.0F, -5.0F, 2.0F, 2.0F, 10.0F)
		.addBox(-0.5F, -4.0F, 3.0F, 1.0F, 3.0F, 3.0F), PartPose.offset(0.0F, -13.0F, 0.0F));

		// Pivot on the body's axis at its front; turning it about z spins the blades.
		vane.addOrReplaceChild("rotor", CubeListBuilder.create()
		.addBox(-0.5F, -0.5F, -1.0F, 1.0F, 1.0F, 1.0F)
		.addBox(-5.0F, -0.5F, -1.0F, 10.0F, 1.0F, 0.5F)
		.addBox(-0.5F, -5.0F, -1.0F, 1.0F, 10.0F, 0.5F), PartPose.offset(0.0F, -1.0F, -5.0F));

		// No texOffs is set, so every box takes its UVs from the 0,0 corner of this 16 by 16
		// texture.
		return LayerDefinition.create(meshdefinition, 16, 16);
	}

	/**
	 * Left empty because the renderer writes the part angles directly before each draw.
	 */
	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	/**
	 * Drawing the mast also draws the vane and rotor beneath it, each with its current pose
	 * applied on top of its parent's.
	 */
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		mast.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
