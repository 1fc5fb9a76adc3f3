/*
 * Renders a weather display block as a baked model with a base and a pointer arrow, then writes
 * wind, direction, channel, temperature, dew point and three risk strings onto its face. Two
 * static caches, shared by every renderer instance, turn a path key into a texture location and
 * then a block-atlas material. On each frame, render resets the model parts, applies fixed offsets
 * and flips, turns the base by the block's facing and the arrow by the vane angle, and draws the
 * model before the text. Each text line sits in its own push/pop block: it rotates, is anchored to
 * the right by subtracting its scaled width, scales down and is drawn.
 */
package net.fendemex.windmeter.block.entity.renderer;

import com.google.common.collect.Maps;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Map;

import net.fendemex.windmeter.WindMeter;
import net.fendemex.windmeter.block.custom.WeatherDisplayBlock;
import net.fendemex.windmeter.block.entity.WeatherDisplayBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.Material;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WeatherDisplayBlockEntityRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {

	/**
	 * Kept only to supply the font for the text lines.
	 */
	private final BlockEntityRendererProvider.Context context;
	/**
	 * Static, so one cache is shared across all renderer instances and lasts for the life of the
	 * class.
	 */
	private static Map<String, ResourceLocation> resLocMap = Maps.newHashMap();
	private static Map<String, Material> materialMap = Maps.newHashMap();
	/**
	 * Built once in the constructor. Its parts are changed in place on every frame, which is why
	 * render resets their poses first.
	 */
	protected final WeatherDisplayModel model;

	/**
	 * The first call for a key builds the material through createMaterial. Later calls return that
	 * same cached instance.
	 */
	public static Material getMaterial(final String path) {
		return materialMap.computeIfAbsent(path, (m) -> createMaterial(path));
	}
	/**
	 * Not cached by itself. Callers that want reuse go through getMaterial.
	 */
	public static Material createMaterial(final String path) {
		return new Material(TextureAtlas.LOCATION_BLOCKS, getTexture(path));
	}
	public static ResourceLocation getTexture(String path) {
		// The key is used only for caching, because every key maps to the same weather_display
		// texture location.
		return resLocMap.computeIfAbsent(path, (k) -> WindMeter.getPath("textures/block/weather_display.png"));
	}
	/**
	 * Takes a buffer for the model's render type and the material's texture. The final -1 is the
	 * packed colour with all bits set, so every channel is at its maximum and no tint is applied.
	 */
	public static void renderModel(Material material, Model model, PoseStack poseStack, MultiBufferSource buffer, int combinedLightIn, int combinedOverlayIn) {
		model.renderToBuffer(poseStack, buffer.getBuffer(model.renderType(material.texture())), combinedLightIn, combinedOverlayIn, -1);
	}
	public WeatherDisplayBlockEntityRenderer(BlockEntityRendererProvider.Context ctx) {
		this.context = ctx;
		// Bakes the layer from the client's entity model set rather than from the provided
		// context.
		this.model = new WeatherDisplayModel<>(Minecraft.getInstance().getEntityModels().bakeLayer(WeatherDisplayModel.LAYER_WEATHER_DISPLAY));
	}

	@Override
	public void render(T pBlockEntity, float partialTicks, PoseStack pPoseStack, MultiBufferSource pBufferSource, int pCombinedLightIn, int pCombinedOverlayIn) {
		// The assignments below use +=, so the offsets would build up every frame and the parts
		// would drift without this reset.
		model.base.getAllParts().forEach(ModelPart::resetPose);
		model.arrow.getAllParts().forEach(ModelPart::resetPose);

		ModelPart mp = model.base;
		// Model units are sixteenths of a block, so 8 moves the base to the middle of the block.
		mp.x += 8F;
		mp.z += 8F;
		mp.xRot += (float)Math.toRadians(180);
		mp.yRot += (float)Math.toRadians(270);
		mp.y += -9F;

		// The arrow gets only the two flips here. Its spin is set separately from the vane angle.
		mp = model.arrow;
		mp.x += 0F;
		mp.z += 0F;
		mp.xRot += (float)Math.toRadians(180);
		mp.yRot += (float)Math.toRadians(180);
		mp.y += 0F;

		int DisplayRotation = 0;

		// Any other block entity draws nothing at all, neither the model nor the text.
		if (pBlockEntity instanceof WeatherDisplayBlockEntity weatherDisplayBlockEntity) {
			BlockState state = pBlockEntity.getBlockState();
			Direction direction = state.getValue(WeatherDisplayBlock.FACING);

			// NORTH maps to 90, EAST to 0 and WEST to 180. Every other facing, SOUTH included,
			// falls to 270.
			switch (direction) {
				case NORTH:
					DisplayRotation = 90;
					break;
				case EAST:
					DisplayRotation = 0;
					break;
				case WEST:
					DisplayRotation = 180;
					break;
				default:
					DisplayRotation = 270;
					break;
			}
			// Added on top of the fixed 270 degree turn set above.
			model.base.yRot += (float)Math.toRadians(DisplayRotation);
			// Assigned rather than added, so it replaces the reset value. For example, a vane
			// angle of 180 gives 0 rad, and 270 gives -90 degrees, which is about -1.571 rad.
			model.arrow.zRot = -(float)Math.toRadians(weatherDisplayBlockEntity.vaneAngleToOutput - 180);
			// The model is drawn before the text.
			renderModel(getMaterial("weather_display"), model, pPoseStack, pBufferSource, pCombinedLightIn, pCombinedOverlayIn);

			var units = weatherDisplayBlockEntity.units;
			var units2 = weatherDisplayBlockEntity.units2;
			// The block entity has already converted these into the client's units.
			double WindMax = weatherDisplayBlockEntity.WindMaxToOutput;
			double WindSpeed = weatherDisplayBlockEntity.WindSpeedToOutput;
			float WindDirection = weatherDisplayBlockEntity.vaneAngleToOutput;
			float Temperature = weatherDisplayBlockEntity.temperatureToOutput;
			float TemperatureMax = weatherDisplayBlockEntity.temperatureMaxToOutput;
			float TemperatureMin = weatherDisplayBlockEntity.temperatureMinToOutput;
			float Dew = weatherDisplayBlockEntity.dewToOutput;
			float DewMax = weatherDisplayBlockEntity.dewMaxToOutput;
			float DewMin = weatherDisplayBlockEntity.dewMinToOutput;
			var Risk3 = weatherDisplayBlockEntity.StrRisk3;
			var Risk2 = weatherDisplayBlockEntity.StrRisk2;
			var RiskV = weatherDisplayBlockEntity.StrRiskV;
			int Channel = weatherDisplayBlockEntity.channel;

			// Adding 0.5 and then casting rounds halves up for non-negative values, so 12.5
			// becomes 13. Negative values are cut toward zero: -2.7 becomes -2.2, which becomes
			// -2.
			var WindSpeedr = (int)(WindSpeed + 0.5);
			var WindMaxr = (int)(WindMax + 0.5);
			var WindDirectionr = (int)(WindDirection + 0.5);

			// Shows one decimal place followed by units2, so 21.34 prints as 21.3 plus the suffix.
			// String.format uses the default locale, so the decimal separator may be a comma.
			String strTemp = String.format("%.1f%s", Temperature, units2);
			String strTempMax = String.format("%.1f%s", TemperatureMax, units2);
			String strTempMin = String.format("%.1f%s", TemperatureMin, units2);
			String strDew = String.format("%.1f%s", Dew, units2);
			String strDewMax = String.format("%.1f%s", DewMax, units2);
			String strDewMin = String.format("%.1f%s", DewMin, units2);

			// Each of these names gets the font from the same context.
			Font wmx = context.getFont();
			Font ws = context.getFont();
			Font ch = context.getFont();
			Font dir = context.getFont();
			Font temp = context.getFont();
			Font tempMax = context.getFont();
			Font tempMin = context.getFont();
			Font dew = context.getFont();
			Font dewMax = context.getFont();
			Font dewMin = context.getFont();
			Font fRisk3 = context.getFont();
			Font fRisk2 = context.getFont();
			Font fRiskV = context.getFont();

			// Scaled text widths, used to right-align each value on the display
			Double TextShiftWmx = wmx.width("" + WindMaxr) * 0.008D;
			// Each factor equals the scale used when drawing that line, so the shift is in block
			// units. For example, a width of 12 px times 0.008 gives 0.096. For the wind lines
			// only the number is measured, so the digits end at the anchor and the " " + units
			// suffix runs past it.
			Double TextShiftWs = ws.width("" + WindSpeedr) * 0.008D;
			Double TextShiftWd = ws.width("" + WindDirectionr) * 0.007D;
			Double TextShiftCh = ch.width("" + Channel) * 0.007D;
			Double TextShiftTemp = temp.width(strTemp) * 0.008D;
			Double TextShiftTempMax = tempMax.width(strTempMax) * 0.006D;
			Double TextShiftTempMin = tempMin.width(strTempMin) * 0.006D;
			Double TextShiftDew = dew.width(strDew) * 0.008D;
			Double TextShiftDewMax = dewMax.width(strDewMax) * 0.006D;
			Double TextShiftDewMin = dewMin.width(strDewMin) * 0.006D;
			Double TextShiftRisk2 = fRisk2.width(Risk2) * 0.006D;
			Double TextShiftRisk3 = fRisk3.width(Risk3) * 0.006D;
			Double TextShiftRiskV = fRiskV.width(RiskV) * 0.006D;

			// The push/pop pair keeps this line's rotation, translation and scale from leaking
			// into the next line or the caller's pose.
			pPoseStack.pushPose();
			// Turns the text to face the same way as the rotated base.
			pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
			// The anchor depends on the rotation. Cases 90 and default share the x base -0.25,
			// while 180 and 270 use 0.75. Cases 90 and 180 use z -0.93, and the others use 0.07. A
			// DisplayRotation of 0 uses the default case.
			switch (DisplayRotation) {
				case 90:
					pPoseStack.translate(-0.25 - TextShiftWmx, 0.695, -0.93);
					break;
				case 180:
					pPoseStack.translate(0.75 - TextShiftWmx, 0.695, -0.93);
					break;
				case 270:
					pPoseStack.translate(0.75 - TextShiftWmx, 0.695, 0.07);
					break;
				default:
					pPoseStack.translate(-0.25 - TextShiftWmx, 0.695, 0.07);
					break;
			}
			// The negative y scale flips the text upright, because font y grows downward. The
			// 0.008 factor turns font pixels into block units.
			pPoseStack.scale(0.008F, -0.008F, 0.008F);
			// Colour 0 and no shadow. The last argument, 255, is the packed light and the 0 before
			// it is the background colour, so text brightness ignores pCombinedLightIn.
			wmx.drawInBatch(WindMaxr + " " + units, 0, 0, 0, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
			pPoseStack.popPose();

			pPoseStack.pushPose();
			pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
			switch (DisplayRotation) {
				case 90:
					pPoseStack.translate(-0.25 - TextShiftWs, 0.89, -0.93);
					break;
				case 180:
					pPoseStack.translate(0.75 - TextShiftWs, 0.89, -0.93);
					break;
				case 270:
					pPoseStack.translate(0.75 - TextShiftWs, 0.89, 0.07);
					break;
				default:
					pPoseStack.translate(-0.25 - TextShiftWs, 0.89, 0.07);
					break;
			}
			pPoseStack.scale(0.008F, -0.008F, 0.008F);
			// Wind speed is drawn about 0.195 blocks above the maximum, which uses the same x
			// anchors.
			ws.drawInBatch(WindSpeedr + " " + units, 0, 0, 0, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
			pPoseStack.popPose();

			pPoseStack.pushPose();
			pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
			switch (DisplayRotation) {
				case 90:
					// The float literal is widened to double before the width shift is subtracted.
					pPoseStack.translate(-0.69f - TextShiftWd, 0.78, -0.93);
					break;
				case 180:
					pPoseStack.translate(0.31f - TextShiftWd, 0.78, -0.93);
					break;
				case 270:
					pPoseStack.translate(0.31f - TextShiftWd, 0.78, 0.07);
					break;
				default:
					pPoseStack.translate(-0.69f - TextShiftWd, 0.78, 0.07);
					break;
			}
			// The smaller 0.007 scale matches the 0.007 factor used for TextShiftWd.
			pPoseStack.scale(0.007F, -0.007F, 0.007F);
			// Shows the rounded direction followed by a degree sign.
			dir.drawInBatch(WindDirectionr + "°", 0, 0, 0, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
			pPoseStack.popPose();

			pPoseStack.pushPose();
			pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
			switch (DisplayRotation) {
				case 90:
					pPoseStack.translate(-0.04f - TextShiftCh, 0.59, -0.93);
					break;
				case 180:
					pPoseStack.translate(0.96f - TextShiftCh, 0.59, -0.93);
					break;
				case 270:
					pPoseStack.translate(0.96f - TextShiftCh, 0.59, 0.07);
					break;
				default:
					pPoseStack.translate(-0.04f - TextShiftCh, 0.59, 0.07);
					break;
			}
			pPoseStack.scale(0.007F, -0.007F, 0.007F);
			// The channel is right-aligned at the same x base as the smaller max/min lines below
			// it.
			ch.drawInBatch("" + Channel, 0, 0, 0, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
			pPoseStack.popPose();

			pPoseStack.pushPose();
			pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
			switch (DisplayRotation) {
				case 90:
					pPoseStack.translate(-0.47f - TextShiftTemp, 0.49, -0.93);
					break;
				case 180:
					pPoseStack.translate(0.53f - TextShiftTemp, 0.49, -0.93);
					break;
				case 270:
					pPoseStack.translate(0.53f - TextShiftTemp, 0.49, 0.07);
					break;
				default:
					pPoseStack.translate(-0.47f - TextShiftTemp, 0.49, 0.07);
					break;
			}
			pPoseStack.scale(0.008F, -0.008F, 0.008F);
			// Current temperature is drawn at the larger 0.008 scale and aligned at the -0.47 or
			// 0.53 x base.
			temp.drawInBatch(strTemp, 0, 0, 0, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
			pPoseStack.popPose();

			pPoseStack.pushPose();
			pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
			switch (DisplayRotation) {
				case 90:
					// The maximum sits at y 0.513, just above the current reading's 0.49, and the
					// minimum at 0.454, just below it.
					pPoseStack.translate(-0.04f - TextShiftTempMax, 0.513, -0.93);
					break;
				case 180:
					pPoseStack.translate(0.96f - TextShiftTempMax, 0.513, -0.93);
					break;
				case 270:
					pPoseStack.translate(0.96f - TextShiftTempMax, 0.513, 0.07);
					break;
				default:
					pPoseStack.translate(-0.04f - TextShiftTempMax, 0.513, 0.07);
					break;
			}
			pPoseStack.scale(0.006F, -0.006F, 0.006F);
			// The 0.006 scale matches the 0.006 factor in TextShiftTempMax.
			tempMax.drawInBatch(strTempMax, 0, 0, 0, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
			pPoseStack.popPose();

			pPoseStack.pushPose();
			pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
			switch (DisplayRotation) {
				case 90:
					pPoseStack.translate(-0.04f - TextShiftTempMin, 0.454, -0.93);
					break;
				case 180:
					pPoseStack.translate(0.96f - TextShiftTempMin, 0.454, -0.93);
					break;
				case 270:
					pPoseStack.translate(0.96f - TextShiftTempMin, 0.454, 0.07);
					break;
				default:
					pPoseStack.translate(-0.04f - TextShiftTempMin, 0.454, 0.07);
					break;
			}
			pPoseStack.scale(0.006F, -0.006F, 0.006F);
			// Draws the temperature minimum.
			tempMin.drawInBatch(strTempMin, 0, 0, 0, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
			pPoseStack.popPose();

			pPoseStack.pushPose();
			pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
			switch (DisplayRotation) {
				case 90:
					// Dew point repeats the temperature layout about 0.13 blocks lower: current at
					// 0.36, max at 0.383 and min at 0.324.
					pPoseStack.translate(-0.47f - TextShiftDew, 0.36, -0.93);
					break;
				case 180:
					pPoseStack.translate(0.53f - TextShiftDew, 0.36, -0.93);
					break;
				case 270:
					pPoseStack.translate(0.53f - TextShiftDew, 0.36, 0.07);
					break;
				default:
					pPoseStack.translate(-0.47f - TextShiftDew, 0.36, 0.07);
					break;
			}
			pPoseStack.scale(0.008F, -0.008F, 0.008F);
			// Draws the current dew point.
			dew.drawInBatch(strDew, 0, 0, 0, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
			pPoseStack.popPose();

			pPoseStack.pushPose();
			pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
			switch (DisplayRotation) {
				case 90:
					pPoseStack.translate(-0.04f - TextShiftDewMax, 0.383, -0.93);
					break;
				case 180:
					pPoseStack.translate(0.96f - TextShiftDewMax, 0.383, -0.93);
					break;
				case 270:
					pPoseStack.translate(0.96f - TextShiftDewMax, 0.383, 0.07);
					break;
				default:
					pPoseStack.translate(-0.04f - TextShiftDewMax, 0.383, 0.07);
					break;
			}
			pPoseStack.scale(0.006F, -0.006F, 0.006F);
			// Draws the dew point maximum.
			dewMax.drawInBatch(strDewMax, 0, 0, 0, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
			pPoseStack.popPose();

			pPoseStack.pushPose();
			pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
			switch (DisplayRotation) {
				case 90:
					pPoseStack.translate(-0.04f - TextShiftDewMin, 0.324, -0.93);
					break;
				case 180:
					pPoseStack.translate(0.96f - TextShiftDewMin, 0.324, -0.93);
					break;
				case 270:
					pPoseStack.translate(0.96f - TextShiftDewMin, 0.324, 0.07);
					break;
				default:
					pPoseStack.translate(-0.04f - TextShiftDewMin, 0.324, 0.07);
					break;
			}
			pPoseStack.scale(0.006F, -0.006F, 0.006F);
			// Draws the dew point minimum.
			dewMin.drawInBatch(strDewMin, 0, 0, 0, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
			pPoseStack.popPose();

			pPoseStack.pushPose();
			pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
			switch (DisplayRotation) {
				case 90:
					// The risk strings use the -0.5 or 0.5 x base and step down by 0.055 blocks
					// per line.
					pPoseStack.translate(-0.5 - TextShiftRiskV, 0.20, -0.93);
					break;
				case 180:
					pPoseStack.translate(0.5 - TextShiftRiskV, 0.20, -0.93);
					break;
				case 270:
					pPoseStack.translate(0.5 - TextShiftRiskV, 0.20, 0.07);
					break;
				default:
					pPoseStack.translate(-0.5 - TextShiftRiskV, 0.20, 0.07);
					break;
			}
			pPoseStack.scale(0.006F, -0.006F, 0.006F);
			// RiskV is drawn first and highest, at y 0.20.
			fRiskV.drawInBatch(RiskV, 0, 0, 0, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
			pPoseStack.popPose();

			pPoseStack.pushPose();
			pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
			switch (DisplayRotation) {
				case 90:
					pPoseStack.translate(-0.5 - TextShiftRisk2, 0.145f, -0.93);
					break;
				case 180:
					pPoseStack.translate(0.5 - TextShiftRisk2, 0.145f, -0.93);
					break;
				case 270:
					pPoseStack.translate(0.5 - TextShiftRisk2, 0.145f, 0.07);
					break;
				default:
					pPoseStack.translate(-0.5 - TextShiftRisk2, 0.145f, 0.07);
					break;
			}
			pPoseStack.scale(0.006F, -0.006F, 0.006F);
			// Risk2 is drawn at y 0.145.
			fRisk2.drawInBatch(Risk2, 0, 0, 0, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
			pPoseStack.popPose();

			pPoseStack.pushPose();
			pPoseStack.mulPose(Axis.YP.rotationDegrees(DisplayRotation + 90));
			switch (DisplayRotation) {
				case 90:
					pPoseStack.translate(-0.5 - TextShiftRisk3, 0.09, -0.93);
					break;
				case 180:
					pPoseStack.translate(0.5 - TextShiftRisk3, 0.09, -0.93);
					break;
				case 270:
					pPoseStack.translate(0.5 - TextShiftRisk3, 0.09, 0.07);
					break;
				default:
					pPoseStack.translate(-0.5 - TextShiftRisk3, 0.09, 0.07);
					break;
			}
			pPoseStack.scale(0.006F, -0.006F, 0.006F);
			// Risk3 is the lowest line, at y 0.09.
			fRisk3.drawInBatch(Risk3, 0, 0, 0, false, pPoseStack.last().pose(), pBufferSource, Font.DisplayMode.NORMAL, 0, 255);
			pPoseStack.popPose();
		}
	}
}
