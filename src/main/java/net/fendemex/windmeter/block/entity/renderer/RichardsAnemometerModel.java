/*
 * Defines the geometry of a cup anemometer for rendering: createBodyLayer builds a part tree, a
 * mast carrying a three-cup rotor at one end of a cross arm and a vane at the other, on a 24x24
 * texture. The constructor takes the baked root of that tree and keeps references to the named
 * parts, so their names must match those used in createBodyLayer. setupAnim changes nothing, so
 * any motion has to come from a caller changing the rotor or vane poses before renderToBuffer,
 * which draws the whole tree from mast.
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

public class RichardsAnemometerModel<T extends Entity> extends HierarchicalModel<T> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("windmeter", "richards_anemometer"), "main");
	public final ModelPart mast;
	public final ModelPart rotor;
	public final ModelPart cup1;
	public final ModelPart cup2;
	public final ModelPart cup3;
	public final ModelPart vane;

	/**
	 * Looks parts up along the same nesting createBodyLayer builds: rotor and vane under mast, the
	 * cups under rotor; the hub pieces cube_r1 and cube_r2 get no field but still turn with rotor.
	 */
	public RichardsAnemometerModel(ModelPart root) {
		this.mast = root.getChild("mast");
		this.rotor = mast.getChild("rotor");
		this.cup1 = rotor.getChild("cup1");
		this.cup2 = rotor.getChild("cup2");
		this.cup3 = rotor.getChild("cup3");
		this.vane = mast.getChild("vane");
	}
	/**
	 * Returns mast, the only top-level part, so every other part is reachable from it through its
	 * children.
	 */
	public ModelPart root() {return mast;}
	public  static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();

		// The Y offset of 24 sets the pivot, and since model Y grows downward, negative-Y boxes
		// rise from it: an 8-tall post, a 9-long cross arm from z -4.5 to 4.5, then small stacked
		// boxes at each arm end up to the rotor and vane heights.
		PartDefinition mast = partdefinition.addOrReplaceChild("mast", CubeListBuilder.create().texOffs(12, 10).addBox(-0.5F, -8.0F, -0.5F, 1.0F, 8.0F, 1.0F, new CubeDeformation(0.0F))
		.texOffs(0, 0).addBox(-0.5F, -9.0F, -4.5F, 1.0F, 1.0F, 9.0F, new CubeDeformation(0.0F))
		.texOffs(4, 19).addBox(-0.5F, -9.8F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F))
		.texOffs(16, 10).addBox(-0.5F, -11.2F, 3.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.35F))
		.texOffs(16, 16).addBox(-0.5F, -12.7F, 3.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.15F))
		.texOffs(12, 20).addBox(-0.5F, -13.0F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F))
		.texOffs(16, 19).addBox(-0.5F, -13.3F, 3.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F))
		.texOffs(20, 14).addBox(-0.5F, -12.0F, -4.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F))
		.texOffs(20, 12).addBox(-0.5F, -12.3F, -4.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F))
		.texOffs(20, 8).addBox(-0.5F, -11.7F, -4.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.15F))
		.texOffs(8, 19).addBox(-0.5F, -9.8F, -4.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2F))
		.texOffs(16, 13).addBox(-0.5F, -11.2F, -4.5F, 1.0F, 2.0F, 1.0F, new CubeDeformation(-0.35F)), PartPose.offset(0.0F, 24.0F, 0.0F));

		// Pivot sits 12.225 up and at z -4, over one arm end, so rotating rotor about Y spins its
		// hub box, cube_r1, cube_r2 and all three cups together.
		PartDefinition rotor = mast.addOrReplaceChild("rotor", CubeListBuilder.create().texOffs(20, 6).addBox(-0.5F, -0.475F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.301F)), PartPose.offset(0.0F, -12.225F, -4.0F));

		// The same unit hub box appears at 0, -60 and -120 degrees about Y; inflations of -0.301,
		// -0.3 and -0.299 keep the overlapping copies from sharing exactly coplanar faces.
		rotor.addOrReplaceChild("cube_r1", CubeListBuilder.create().texOffs(20, 6).addBox(-0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.299F)), PartPose.offsetAndRotation(0.0F, 0.025F, 0.0F, 0.0F, -2.0944F, 0.0F));

		rotor.addOrReplaceChild("cube_r2", CubeListBuilder.create().texOffs(20, 6).addBox(-0.5F, -0.5F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3F)), PartPose.offsetAndRotation(0.0F, 0.025F, 0.0F, 0.0F, -1.0472F, 0.0F));

		// Cups are identical apart from yaw, 0 here and -2.0944 and 2.0944 rad (120 degrees) for
		// cup2 and cup3, spacing them evenly; each is a cube 0.775 out from the axis plus a
		// zero-height strip linking it to the hub.
		rotor.addOrReplaceChild("cup1", CubeListBuilder.create().texOffs(20, 10).addBox(-0.55F, -0.5F, 0.775F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.075F))
		.texOffs(20, 16).addBox(-0.55F, 0.0F, -0.15F, 1.0F, 0.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, -0.075F, 0.0F));

		rotor.addOrReplaceChild("cup2", CubeListBuilder.create().texOffs(20, 10).addBox(-0.55F, -0.5F, 0.775F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.075F))
		.texOffs(20, 16).addBox(-0.55F, 0.0F, -0.15F, 1.0F, 0.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -0.075F, 0.0F, 0.0F, -2.0944F, 0.0F));

		rotor.addOrReplaceChild("cup3", CubeListBuilder.create().texOffs(20, 10).addBox(-0.55F, -0.5F, 0.775F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.075F))
		.texOffs(20, 16).addBox(-0.55F, 0.0F, -0.15F, 1.0F, 0.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, -0.075F, 0.0F, 0.0F, 2.0944F, 0.0F));

		// Pivot at z 4 is the arm end opposite the rotor; the zero-width box at x 0 is a flat fin
		// 3 tall and 2 long.
		mast.addOrReplaceChild("vane", CubeListBuilder.create().texOffs(20, 0).addBox(-0.5F, -1.1F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.25F))
		.texOffs(20, 2).addBox(-0.5F, -0.8F, -0.5F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.2501F))
		.texOffs(0, 10).addBox(-0.5F, -1.2F, -1.9F, 1.0F, 1.0F, 5.0F, new CubeDeformation(-0.45F))
		.texOffs(20, 4).addBox(-0.5F, -1.2F, -1.475F, 1.0F, 1.0F, 1.0F, new CubeDeformation(-0.3501F))
		.texOffs(0, 16).addBox(0.0F, -2.8F, 0.6F, 0.0F, 3.0F, 2.0F, new CubeDeformation(0.0F))
		.texOffs(4, 16).addBox(-0.5F, -1.2F, -2.05F, 1.0F, 1.0F, 2.0F, new CubeDeformation(-0.35F)), PartPose.offset(0.0F, -12.9F, 4.0F));

		// Texture size 24x24, so every texOffs region above has to fit inside it.
		return LayerDefinition.create(meshdefinition, 24, 24);
	}

	/**
	 * Empty, so part poses stay as built unless a caller sets them on the public fields.
	 */
	@Override
	public void setupAnim(Entity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}
	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int color) {
		// Rendering mast alone draws every part, since all of them descend from it.
		this.mast.render(poseStack, vertexConsumer, packedLight, packedOverlay, color);
	}
}
