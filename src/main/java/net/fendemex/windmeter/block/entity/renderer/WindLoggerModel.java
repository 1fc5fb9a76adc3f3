/*
 * Defines and draws the model for the wind logger, a single flat plate. Its only part, base, is
 * both the hierarchy root and the whole mesh. createBodyLayer builds the mesh under
 * LAYER_WIND_LOGGER, the constructor reads the baked part by name, and renderToBuffer draws it.
 * Nothing in the model moves, so the renderer places it only through the pose stack or the part's
 * pose.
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
 * Wind logger: only the back plate; the logger's graph and labels are drawn by its renderer.
 */
public class WindLoggerModel<T extends Entity> extends HierarchicalModel<T> {
	public static final ModelLayerLocation LAYER_WIND_LOGGER = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "wind_logger"), "main");
	public final ModelPart base;

	/**
	 * The name must match the one used in createBodyLayer.
	 */
	public WindLoggerModel(ModelPart root) {
		this.base = root.getChild("base");
	}

	@Override
	public ModelPart root() {
		return base;
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The plate is 16 by 16 by 1 about a pivot at y 17, so it spans y 9 to 25 and z -8 to -7
		// in model space.
		partdefinition.addOrReplaceChild("base", CubeListBuilder.create().addBox(-8.0F, -8.0F, -8.0F, 16.0F, 16.0F, 1.0F), PartPose.offset(0.0F, 17.0F, 0.0F));

		// No texOffs is set, so the cube maps from corner 0,0 of the 16 by 16 texture.
		return LayerDefinition.create(meshdefinition, 16, 16);
	}

	/**
	 * Empty because the plate has no moving parts.
	 */
	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		base.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
