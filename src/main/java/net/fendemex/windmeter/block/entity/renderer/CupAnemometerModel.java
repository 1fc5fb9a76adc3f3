/*
 * Builds the cup anemometer mesh and keeps handles to its parts: mast is the only top part, and
 * rotor and vane are its children, so any transform set on mast also carries both. The renderer
 * resets poses, sets rotor.yRot for spin and vane.yRot for bearing, then calls renderToBuffer,
 * which draws mast and with it both children. setupAnim is empty, so all posing comes from the
 * caller.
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
 * Cup anemometer: rotor (hub, arms and cups) and vane both hang from mast.
 */
public class CupAnemometerModel<T extends Entity> extends HierarchicalModel<T> {
	/**
	 * bakeLayer looks the mesh up by this key, so createBodyLayer must be registered under the
	 * same namespace, path and layer name.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "cup_anemometer"), "main");
	public final ModelPart mast;
	public final ModelPart rotor;
	public final ModelPart vane;

	public CupAnemometerModel(ModelPart root) {
		this.mast = root.getChild("mast");
		// Both children are looked up on mast, not on the mesh root, matching where
		// createBodyLayer adds them; looking on the wrong parent would fail.
		this.rotor = this.mast.getChild("rotor");
		this.vane = this.mast.getChild("vane");
	}

	@Override
	public ModelPart root() {
		return mast;
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The pole spans y -12 to 0 from a pivot at 24, so the rotor's -12 offset sets the hub on
		// its top and the vane's -8 puts the collar two thirds of the way up.
		PartDefinition mast = partdefinition.addOrReplaceChild("mast", CubeListBuilder.create()
		.addBox(-0.5F, -12.0F, -0.5F, 1.0F, 12.0F, 1.0F), PartPose.offset(0.0F, 24.0F, 0.0F));

		// Hub with four arms and their cups; turning it about y spins them all.
		mast.addOrReplaceChild("rotor", CubeListBuilder.create()
		.addBox(-0.5F, -1.0F, -0.5F, 1.0F, 1.0F, 1.0F)
		.addBox(-4.0F, -1.0F, -0.5F, 8.0F, 1.0F, 1.0F)
		.addBox(-0.5F, -1.0F, -4.0F, 1.0F, 1.0F, 8.0F)
		.addBox(3.0F, -1.5F, 0.5F, 1.0F, 2.0F, 1.0F)
		.addBox(-4.0F, -1.5F, -1.5F, 1.0F, 2.0F, 1.0F)
		.addBox(-1.5F, -1.5F, 3.0F, 1.0F, 2.0F, 1.0F)
		.addBox(0.5F, -1.5F, -4.0F, 1.0F, 2.0F, 1.0F), PartPose.offset(0.0F, -12.0F, 0.0F));

		// Collar round the mast with the pointer along -z and the tail fin along +z.
		mast.addOrReplaceChild("vane", CubeListBuilder.create()
		.addBox(-1.0F, -1.0F, -1.0F, 2.0F, 1.0F, 2.0F)
		.addBox(-0.5F, -1.0F, -5.0F, 1.0F, 1.0F, 10.0F)
		.addBox(-0.5F, -3.0F, 4.0F, 1.0F, 3.0F, 2.0F), PartPose.offset(0.0F, -8.0F, 0.0F));

		// No box sets texOffs, so every box maps from UV 0,0 on a 16 by 16 texture.
		return LayerDefinition.create(meshdefinition, 16, 16);
	}

	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Rendering mast renders its children recursively, so rotor and vane are drawn with it.
		mast.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
