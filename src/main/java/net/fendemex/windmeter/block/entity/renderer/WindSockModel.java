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
 * Wind sock: the mast and the sock's swivel are top parts. The sock is a chain sockII to sockV,
 * each segment hanging from the end of the one before, so each bend is relative to its parent.
 */
public class WindSockModel extends HierarchicalModel<Entity> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "wind_sock"), "main");
	public final ModelPart mast;
	public final ModelPart sock;
	public final ModelPart sockII;
	public final ModelPart sockIII;
	public final ModelPart sockIV;
	public final ModelPart sockV;

	public WindSockModel(ModelPart root) {
		this.mast = root.getChild("mast");
		this.sock = root.getChild("sock");
		this.sockII = this.sock.getChild("sockII");
		this.sockIII = this.sockII.getChild("sockIII");
		this.sockIV = this.sockIII.getChild("sockIV");
		this.sockV = this.sockIV.getChild("sockV");
	}

	@Override
	public ModelPart root() {
		return mast;
	}

	/**
	 * The mast is drawn flipped (negative y builds upward). The sock is drawn as it stands: y up,
	 * and every segment runs from its pivot along +z, so with no bend it points straight out.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		partdefinition.addOrReplaceChild("mast", CubeListBuilder.create().texOffs(0, 0).addBox(-1.0F, -15.0F, -1.0F, 2.0F, 15.0F, 2.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 24.0F, 0.0F));

		// The swivel ring round the mast top.
		PartDefinition sock = partdefinition.addOrReplaceChild("sock", CubeListBuilder.create().texOffs(8, 0).addBox(-1.5F, -1.0F, -1.5F, 3.0F, 1.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 15.0F, 0.0F));

		// Each segment is 3 long and a little narrower than the one before.
		PartDefinition sockII = sock.addOrReplaceChild("sockII", CubeListBuilder.create().texOffs(0, 17).addBox(-1.5F, -1.5F, 0.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -1.0F, 1.5F));

		PartDefinition sockIII = sockII.addOrReplaceChild("sockIII", CubeListBuilder.create().texOffs(12, 17).addBox(-1.5F, -1.5F, 0.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(-0.1F)), PartPose.offset(0.0F, 0.0F, 3.0F));

		PartDefinition sockIV = sockIII.addOrReplaceChild("sockIV", CubeListBuilder.create().texOffs(0, 23).addBox(-1.5F, -1.5F, 0.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(-0.2F)), PartPose.offset(0.0F, 0.0F, 3.0F));

		sockIV.addOrReplaceChild("sockV", CubeListBuilder.create().texOffs(12, 23).addBox(-1.5F, -1.5F, 0.0F, 3.0F, 3.0F, 3.0F, new CubeDeformation(-0.3F)), PartPose.offset(0.0F, 0.0F, 3.0F));

		return LayerDefinition.create(meshdefinition, 32, 32);
	}

	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		mast.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
		sock.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
