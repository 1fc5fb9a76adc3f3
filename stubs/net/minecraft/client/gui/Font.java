// Stand-in of Minecraft 1.21.1 (stubs/): the default font with a fixed advance of 6 pixels per character (formatting
// codes take no room) and lines 9 high. Drawing records the text into the buffer source (see MultiBufferSource).
// Not the game.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class Font {
    private static final ResourceLocation DEFAULT_FONT = ResourceLocation.withDefaultNamespace("default");
    private static final int ADVANCE = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                width += ADVANCE;
            }
        }
        return width;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** The longest start of the text that is at most maxWidth wide. */
    public String plainSubstrByWidth(String text, int maxWidth) {
        for (int end = 0; end <= text.length(); end++) {
            if (width(text.substring(0, end)) > maxWidth) {
                return text.substring(0, end - 1);
            }
        }
        return text;
    }

    /** Draws the text at x, y in the pose's space; returns the x where it ends. */
    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose, MultiBufferSource bufferSource,
            DisplayMode displayMode, int backgroundColor, int packedLightCoords) {
        if (bufferSource.getBuffer(RenderType.text(DEFAULT_FONT)) instanceof MultiBufferSource.BufferSource.Buffer recorder) {
            recorder.text(text, x, y, color, dropShadow, pose, packedLightCoords);
        }
        return (int) x + width(text) + (dropShadow ? 1 : 0);
    }

    /** As the String form; the component's own colour, when it has one, is the colour drawn. */
    public int drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose, MultiBufferSource bufferSource,
            DisplayMode displayMode, int backgroundColor, int packedLightCoords) {
        Integer own = text.getStyle().getColor();
        return drawInBatch(text.getString(), x, y, own != null ? color & 0xFF000000 | own : color, dropShadow, pose, bufferSource, displayMode, backgroundColor,
                packedLightCoords);
    }

    public enum DisplayMode {
        NORMAL, SEE_THROUGH, POLYGON_OFFSET
    }
}
