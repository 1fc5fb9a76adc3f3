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
 * Wind display: base is the back plate, and arrow_base carries arrow, the compass needle that
 * turns in the plate's plane about z.
 */
public class WindDisplayModel extends HierarchicalModel<Entity> {
	public static final ModelLayerLocation LAYER_WIND_DISPLAY = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "wind_display"), "main");
	public final ModelPart base;
	public final ModelPart arrow_base;
	public final ModelPart arrow;

	public WindDisplayModel(ModelPart root) {
		this.base = root.getChild("base");
		this.arrow_base = root.getChild("arrow_base");
		this.arrow = this.arrow_base.getChild("arrow");
	}

	@Override
	public ModelPart root() {
		return base;
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The back plate: 16 by 16 with its pivot at the block's centre. The renderer flips the
		// part, so the plate at z -8 to -7 lands on the side opposite the facing.
		partdefinition.addOrReplaceChild("base", CubeListBuilder.create().addBox(-8.0F, -8.0F, -8.0F, 16.0F, 16.0F, 1.0F), PartPose.offset(0.0F, 17.0F, 0.0F));

		// The needle's hub in front of the plate's centre.
		PartDefinition arrow_base = partdefinition.addOrReplaceChild("arrow_base", CubeListBuilder.create().addBox(-1.0F, -1.0F, -7.0F, 2.0F, 2.0F, 1.0F), PartPose.offset(0.0F, 17.0F, 0.0F));

		arrow_base.addOrReplaceChild("arrow", CubeListBuilder.create().addBox(-0.5F, -5.0F, -0.5F, 1.0F, 6.0F, 1.0F), PartPose.offset(0.0F, 0.0F, -6.5F));

		return LayerDefinition.create(meshdefinition, 16, 16);
	}

	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		base.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		arrow_base.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
