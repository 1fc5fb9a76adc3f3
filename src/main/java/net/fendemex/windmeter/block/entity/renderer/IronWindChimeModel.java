/*
 * Defines the geometry of a hanging chime and exposes its parts as fields, so a caller can pose
 * them before drawing. createBodyLayer builds a tree with attach at the root, top under it, the
 * eight pipes and the pendulum under top, and pendulum_end under the pendulum. The constructor
 * looks up the same names in the baked root, so names and parents must match between the two.
 * root() and renderToBuffer both go through attach, and setupAnim does nothing, so any motion
 * comes from pose fields a caller sets.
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

/**
 * Iron wind chime: attach (the hook under the block above) carries top, the plate the eight pipes
 * and the pendulum hang from; pendulum_end is the sail at the pendulum's foot.
 */
public class IronWindChimeModel extends HierarchicalModel<Entity> {
	/**
	 * Ties this layer definition to the baked parts given to the constructor; the key used to
	 * register the layer and the key passed to bakeLayer have to be this one.
	 */
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "iron_wind_chime"), "main");
	public final ModelPart attach;
	public final ModelPart top;
	public final ModelPart pipe1;
	public final ModelPart pipe2;
	public final ModelPart pipe3;
	public final ModelPart pipe4;
	public final ModelPart pipe5;
	public final ModelPart pipe6;
	public final ModelPart pipe7;
	public final ModelPart pipe8;
	public final ModelPart pendulum;
	public final ModelPart pendulum_end;

	/**
	 * Each part is fetched from its parent, following the tree built in createBodyLayer, so moving
	 * a part under another parent there needs the same change here.
	 */
	public IronWindChimeModel(ModelPart root) {
		this.attach = root.getChild("attach");
		this.top = this.attach.getChild("top");
		this.pipe1 = this.top.getChild("pipe1");
		this.pipe2 = this.top.getChild("pipe2");
		this.pipe3 = this.top.getChild("pipe3");
		this.pipe4 = this.top.getChild("pipe4");
		this.pipe5 = this.top.getChild("pipe5");
		this.pipe6 = this.top.getChild("pipe6");
		this.pipe7 = this.top.getChild("pipe7");
		this.pipe8 = this.top.getChild("pipe8");
		this.pendulum = this.top.getChild("pendulum");
		this.pendulum_end = this.pendulum.getChild("pendulum_end");
	}

	@Override
	public ModelPart root() {
		return attach;
	}

	/**
	 * attach is drawn as it stands (y up) and hangs its hook from y 8. The renderer turns top 180°
	 * about z, so below it +y points down: pipes and pendulum run from their pivots along +y.
	 */
	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		PartDefinition attach = partdefinition.addOrReplaceChild("attach", CubeListBuilder.create().texOffs(0, 0).addBox(-0.5F, -2.0F, -0.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 8.0F, 0.0F));

		// top's pivot at y -2 sits at the hook's far end. Its plate spans y 0 to 1, so the pipes
		// and pendulum, offset y 1, pivot on the plate's far face.
		PartDefinition top = attach.addOrReplaceChild("top", CubeListBuilder.create().texOffs(4, 0).addBox(-4.0F, 0.0F, -4.0F, 8.0F, 1.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -2.0F, 0.0F));

		// The pipes stand on a ring of radius 3, 45° apart, each half a unit shorter than the last.
		top.addOrReplaceChild("pipe1", CubeListBuilder.create().texOffs(0, 8).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 10.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(3.0F, 1.0F, 0.0F));

		// 2.1 is 3·cos 45° ≈ 2.12 rounded, so the four diagonal pipes sit about 0.03 inside the
		// ring of radius 3.
		top.addOrReplaceChild("pipe2", CubeListBuilder.create().texOffs(4, 8).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 9.5F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(2.1F, 1.0F, 2.1F));

		top.addOrReplaceChild("pipe3", CubeListBuilder.create().texOffs(8, 8).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 9.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 1.0F, 3.0F));

		top.addOrReplaceChild("pipe4", CubeListBuilder.create().texOffs(12, 8).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 8.5F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(-2.1F, 1.0F, 2.1F));

		top.addOrReplaceChild("pipe5", CubeListBuilder.create().texOffs(16, 8).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 8.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(-3.0F, 1.0F, 0.0F));

		top.addOrReplaceChild("pipe6", CubeListBuilder.create().texOffs(20, 8).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 7.5F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(-2.1F, 1.0F, -2.1F));

		top.addOrReplaceChild("pipe7", CubeListBuilder.create().texOffs(24, 8).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 7.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 1.0F, -3.0F));

		top.addOrReplaceChild("pipe8", CubeListBuilder.create().texOffs(28, 8).addBox(-0.5F, 0.0F, -0.5F, 1.0F, 6.5F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(2.1F, 1.0F, -2.1F));

		PartDefinition pendulum = top.addOrReplaceChild("pendulum", CubeListBuilder.create().texOffs(0, 20).addBox(-0.1F, 0.0F, -0.1F, 0.2F, 9.0F, 0.2F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 1.0F, 0.0F));

		// The sail is a flat 3 by 3 card with zero depth. Its far edge lies 1 + 9 + 3 = 13 from
		// top's pivot, past the longest pipe's end at 1 + 10 = 11, so it hangs below every pipe.
		pendulum.addOrReplaceChild("pendulum_end", CubeListBuilder.create().texOffs(4, 20).addBox(-1.5F, 0.0F, 0.0F, 3.0F, 3.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 9.0F, 0.0F));

		// Each 1-wide pipe unwraps to a strip 4 texels wide, so the eight u offsets from 0 to 28
		// fill the 32-texel width exactly. The tallest pipe's strip ends at v 19, and the pendulum
		// pieces start just below it at v 20.
		return LayerDefinition.create(meshdefinition, 32, 32);
	}

	/**
	 * Empty, so the model keeps whatever pose a caller last set on the public parts.
	 */
	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Drawing attach recurses through every child, so each part is drawn with its parents'
		// transforms applied.
		attach.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
