// Stand-in of Minecraft 1.21.1 (stubs/): draws the GUI. Text goes through the Font into the buffer source, where it is
// recorded with its pose; a texture (blit) is drawn at once as a textured quad, which BufferUploader records; fills
// are not drawn, and scissors clip nothing. Not the game.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    public void flush() {
        bufferSource.endBatch();
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, @Nullable String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        return font.drawInBatch(text, x, y, color, dropShadow, pose.last().pose(), bufferSource, Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return font.drawInBatch(text, x, y, color, dropShadow, pose.last().pose(), bufferSource, Font.DisplayMode.NORMAL, 0, LightTexture.FULL_BRIGHT);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    /**
     * Draws nothing in this stub, unlike Minecraft, which fills the rectangle with the colour.
     */
    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    /** The region of a 256x256 texture, drawn at once as one quad with the current pose. */
    public void blit(ResourceLocation atlasLocation, int x, int y, int uOffset, int vOffset, int uWidth, int vHeight) {
        Matrix4f matrix = pose.last().pose();
        BufferBuilder builder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        builder.addVertex(matrix.transformPosition(x, y, 0.0F, new Vector3f())).setUv(uOffset / 256.0F, vOffset / 256.0F);
        builder.addVertex(matrix.transformPosition(x, y + vHeight, 0.0F, new Vector3f())).setUv(uOffset / 256.0F, (vOffset + vHeight) / 256.0F);
        builder.addVertex(matrix.transformPosition(x + uWidth, y + vHeight, 0.0F, new Vector3f())).setUv((uOffset + uWidth) / 256.0F, (vOffset + vHeight) / 256.0F);
        builder.addVertex(matrix.transformPosition(x + uWidth, y, 0.0F, new Vector3f())).setUv((uOffset + uWidth) / 256.0F, vOffset / 256.0F);
        BufferUploader.drawWithShader(builder.build());
    }

    /**
     * Clips nothing in this stub, unlike Minecraft, which limits later drawing to this rectangle
     * until disableScissor is called.
     */
    public void enableScissor(int minX, int minY, int maxX, int maxY) {
    }

    public void disableScissor() {
    }

    /** Draws tooltip lines beside the mouse, kept on the screen, above everything else. */
    public void renderComponentTooltip(Font font, List<Component> tooltips, int mouseX, int mouseY) {
        if (tooltips.isEmpty()) {
            return;
        }
        int width = 0;
        for (Component line : tooltips) {
            width = Math.max(width, font.width(line));
        }
        int height = tooltips.size() == 1 ? 8 : 8 + 2 + (tooltips.size() - 1) * 10;
        int x = mouseX + 12;
        int y = mouseY - 12;
        if (x + width > guiWidth()) {
            x = Math.max(mouseX - 24 - width, 4);
        }
        if (y + height + 3 > guiHeight()) {
            y = guiHeight() - height - 3;
        }
        pose.pushPose();
        pose.translate(0.0F, 0.0F, 400.0F);
        // This stub draws only the lines of text; Minecraft also draws the tooltip's background
        // and border behind them.
        for (int i = 0; i < tooltips.size(); i++) {
            drawString(font, tooltips.get(i), x, y + i * 10 + (i > 0 ? 2 : 0), -1);
        }
        pose.popPose();
    }
}
