/*
 * Defines the hand-held anemometer mesh and keeps handles to its two parts. Because rotor is a
 * child of body, turning rotor spins only the cups, while any transform on body moves both.
 * renderToBuffer draws body and, through it, rotor. setupAnim does nothing, so a caller must set
 * the rotor's angle before drawing.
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
 * Hand-held anemometer: body is the handle with its head, and carries rotor, the cups that the
 * item renderer spins about y.
 */
public class HandheldAnemometerModel<T extends Entity> extends HierarchicalModel<T> {
	/**
	 * bakeLayer finds the mesh by this key, so createBodyLayer has to be registered under the same
	 * namespace, path and layer name.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "handheld_anemometer"), "main");
	public final ModelPart body;
	public final ModelPart rotor;

	public HandheldAnemometerModel(ModelPart root) {
		this.body = root.getChild("body");
		// rotor is looked up under body, where createBodyLayer adds it, not under the mesh root.
		this.rotor = this.body.getChild("rotor");
	}

	@Override
	public ModelPart root() {
		return body;
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The handle runs from y -8 to 0 and the wider head from -10 to -8, both from a pivot at
		// 24; the rotor's -10 offset sits its hub on top of the head.
		PartDefinition body = partdefinition.addOrReplaceChild("body", CubeListBuilder.create().addBox(-1.0F, -8.0F, -1.0F, 2.0F, 8.0F, 2.0F)
		.addBox(-1.5F, -10.0F, -1.5F, 3.0F, 2.0F, 3.0F), PartPose.offset(0.0F, 24.0F, 0.0F));

		// Hub on the head with four arms and their cups.
		body.addOrReplaceChild("rotor", CubeListBuilder.create().addBox(-0.5F, -1.0F, -0.5F, 1.0F, 1.0F, 1.0F)
		.addBox(-3.0F, -1.0F, -0.5F, 6.0F, 1.0F, 1.0F)
		.addBox(-0.5F, -1.0F, -3.0F, 1.0F, 1.0F, 6.0F)
		.addBox(2.0F, -1.5F, 0.5F, 1.0F, 2.0F, 1.0F)
		.addBox(-3.0F, -1.5F, -1.5F, 1.0F, 2.0F, 1.0F)
		.addBox(-1.5F, -1.5F, 2.0F, 1.0F, 2.0F, 1.0F)
		.addBox(0.5F, -1.5F, -3.0F, 1.0F, 2.0F, 1.0F), PartPose.offset(0.0F, -10.0F, 0.0F));

		// No box sets texOffs, so all boxes take UVs from 0,0 on a 16 by 16 texture.
		return LayerDefinition.create(meshdefinition, 16, 16);
	}

	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Drawing body draws its child rotor too, so one call renders the whole instrument.
		body.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
