/*
 * Client-side container screen for picking a channel number. init centres a 256x166 panel, seeds
 * channel_to_set from the menu and places eight step buttons relative to that panel. Each handler
 * edits only channel_to_set, so nothing reaches the menu until the confirm button calls
 * setMenuChannel(channel_to_set, 0). Each frame, render measures the strings and lets the
 * superclass draw the background and widgets. It then overlays the heading, the channel number
 * and, when any of the three client position lists holds a non-zero entry at the selected index, a
 * status line.
 */
package net.fendemex.windmeter.screen.custon;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fendemex.windmeter.util.WindMeterUtils;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class TemperatureLoggerScreen extends AbstractContainerScreen<TemperatureLoggerMenu> {
    private static final Component TITLE = Component.translatable("gui.windmeter.weather_display_screen");
    private static final Component BUTTON10 = Component.translatable("gui.windmeter.weather_display_screen.button10.button_10");
    private static final Component BUTTON1 = Component.translatable("gui.windmeter.weather_display_screen.button1.button_1");
    private static final Component BUTTON100 = Component.translatable("gui.windmeter.weather_display_screen.button100.button_100");
    private static final Component BUTTONS10 = Component.translatable("gui.windmeter.weather_display_screen.buttons10.button_s10");
    private static final Component BUTTONS1 = Component.translatable("gui.windmeter.weather_display_screen.buttons1.button_s1");
    private static final Component BUTTONS100 = Component.translatable("gui.windmeter.weather_display_screen.buttons100.button_s100");
    private static final Component BUTTON0 = Component.translatable("gui.windmeter.weather_display_screen.button0.button_0");
    private static final Component BUTTON_CONFIRM = Component.translatable("gui.windmeter.weather_display_screen.button_confirm.button_confirm");

    /**
     * Panel origin in screen pixels, recomputed on each init so the button bounds and text follow
     * the window size; on a screen 480 pixels wide, leftPos is (480 - 256) / 2 = 112.
     */
    private int leftPos;
    private int topPos;
    /**
     * Working channel value edited by the buttons, seeded from the menu in init and handed back
     * only on confirm; starting anywhere in 0..100, every handler keeps it within 0..100.
     */
    private int channel_to_set;
    /**
     * Fixed status text; render centres it using half its font width.
     */
    private String chStatus = "Selected channel is transmitting";

    private Button button10;
    private Button button1;
    private Button button100;
    private Button buttonS10;
    private Button buttonS1;
    private Button buttonS100;
    private Button button0;
    private Button buttonConfirm;

    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("windmeter", "textures/gui/windmeter/windmeter_gui.png");

    public TemperatureLoggerScreen(TemperatureLoggerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Panel size in GUI pixels; render centres its strings on leftPos + 128, which is half of
        // this width.
        this.imageWidth = 256;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
        // Read before the null checks below, so the number still has a value to draw even when no
        // buttons are added.
        channel_to_set = this.menu.getMenuChannel();
        // With no client or no loaded level, init stops here and the screen shows no buttons.
        if (this.minecraft == null) return;
        Level level = this.minecraft.level;
        if (level == null) return;

        // Top row at topPos + 19: the increase buttons +1, +10 and +100 sit at x offsets 140, 172
        // and 204, mirroring the decrease buttons at 86, 54 and 22; the gap between 116 and 140
        // holds the channel number.
        button1 = addRenderableWidget(Button.builder(BUTTON1, this::handleButton1)
            .bounds(this.leftPos + 140, this.topPos + 19, 30, 20)
            .tooltip(Tooltip.create(BUTTON1))
            .build());

        button10 = addRenderableWidget(Button.builder(BUTTON10, this::handleButton10)
            .bounds(this.leftPos + 172, this.topPos + 19, 30, 20)
            .tooltip(Tooltip.create(BUTTON10))
            .build());

        button100 = addRenderableWidget(Button.builder(BUTTON100, this::handleButton100)
            .bounds(this.leftPos + 204, this.topPos + 19, 30, 20)
            .tooltip(Tooltip.create(BUTTON100))
            .build());

        buttonS1 = addRenderableWidget(Button.builder(BUTTONS1, this::handleButtonS1)
            .bounds(this.leftPos + 86, this.topPos + 19, 30, 20)
            .tooltip(Tooltip.create(BUTTONS1))
            .build());

        buttonS10 = addRenderableWidget(Button.builder(BUTTONS10, this::handleButtonS10)
            .bounds(this.leftPos + 54, this.topPos + 19, 30, 20)
            .tooltip(Tooltip.create(BUTTONS10))
            .build());

        buttonS100 = addRenderableWidget(Button.builder(BUTTONS100, this::handleButtonS100)
            .bounds(this.leftPos + 22, this.topPos + 19, 30, 20)
            .tooltip(Tooltip.create(BUTTONS100))
            .build());

        // Second row at topPos + 40: reset sits under the decrease buttons and confirm under the
        // increase buttons, each 80 pixels wide.
        button0 = addRenderableWidget(Button.builder(BUTTON0, this::handleButton0)
            .bounds(this.leftPos + 36, this.topPos + 40, 80, 20)
            .tooltip(Tooltip.create(BUTTON0))
            .build());
        buttonConfirm = addRenderableWidget(Button.builder(BUTTON_CONFIRM, this::handleButtonConfirm)
            .bounds(this.leftPos + 140, this.topPos + 40, 80, 20)
            .tooltip(Tooltip.create(BUTTON_CONFIRM))
            .build());
    }

    private void handleButton10(Button button) {
        this.menu.getMenuChannel();

        // Adds 10 but caps at 100: 85 becomes 95, while 95 falls to the else branch and becomes
        // 100.
        if (channel_to_set <= 90) {
            channel_to_set += 10;
        }
        else if (channel_to_set >= 91) {
            channel_to_set = 100;
        }
    }

    private void handleButton1(Button button) {
        this.menu.getMenuChannel();

        // Increments only while below 100: 99 becomes 100, and 100 stays 100.
        if (channel_to_set <= 99) {
            channel_to_set++;
        }
    }

    private void handleButton100(Button button) {
        this.menu.getMenuChannel();

        // Only 0 or below gets 100 added; any positive value is set straight to 100, so from
        // anywhere in 0..100 the result is 100.
        if (channel_to_set <= 0) {
            channel_to_set += 100;
        }
        else if (channel_to_set >= 1) {
            channel_to_set = 100;
        }
    }

    private void handleButtonS1(Button button) {
        this.menu.getMenuChannel();

        // Floor of 0: at 0 the value is left unchanged.
        if (channel_to_set >= 1) {
            channel_to_set--;
        }
    }

    private void handleButtonS10(Button button) {
        this.menu.getMenuChannel();

        // Subtracts 10 but stops at 0: 25 becomes 15, while 7 becomes 0.
        if(channel_to_set >= 10) {
            channel_to_set -= 10;
        }
        else if(channel_to_set < 10) {
            channel_to_set = 0;
        }
    }

    private void handleButtonS100(Button button) {
        this.menu.getMenuChannel();

        // Within 0..100 only exactly 100 takes the subtract branch, and every other value drops to
        // 0, so the result is 0 either way.
        if(channel_to_set >= 100) {
            channel_to_set -= 100;
        }
        else if(channel_to_set < 100) {
            channel_to_set = 0;
        }
    }

    private void handleButton0(Button button) {
        channel_to_set = 0;
    }

    private void handleButtonConfirm(Button button) {
        // The only place the working value leaves this screen; the second argument is always 0
        // here.
        this.menu.setMenuChannel(channel_to_set, 0);
    }



    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Replaces the default label drawing so that only the title is drawn, in dark grey without
        // a shadow, at coordinates relative to the panel.
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x404040, false);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);

        // Background

        int x = (width - imageWidth) / 2 - 80;
        int y = (height - imageHeight) / 2;

        // Copies the 256x166 region at the texture's top-left corner onto the panel origin
        // computed in init.
        guiGraphics.blit(GUI_TEXTURE, this.leftPos, this.topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTicks) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);
        RenderSystem.deleteTexture(0);

        // text shift
        int TextShift = this.font.width("" + channel_to_set);
        
        // Half widths, so subtracting them from leftPos + 128 centres these strings on the panel.
        int TextShift2 = this.font.width("Channel setup") / 2;
        int TextShift4 = this.font.width(chStatus) / 2;

        // Draws the background, widgets and labels first, so the strings below appear on top of
        // them.
        super.render(guiGraphics, pMouseX, pMouseY, pPartialTicks);

        guiGraphics.drawString(this.font, "%d".formatted(channel_to_set), leftPos + 128 - TextShift + 9, topPos + 26, 0xFF6347, false);
        
        guiGraphics.drawString(this.font, "Channel setup", leftPos + 128 - TextShift2, topPos + 9, 0xFFFFFF, false);
        // channel_to_set is used directly as the index in all three lookups; the status line shows
        // when any coordinate stored for that channel is non-zero.
        if (WindMeterUtils.posArrayXClient.get(channel_to_set) != 0 ||
            WindMeterUtils.posArrayYClient.get(channel_to_set) != 0 ||
            WindMeterUtils.posArrayZClient.get(channel_to_set) != 0) {
            guiGraphics.drawString(this.font, chStatus, leftPos + 128 - TextShift4, topPos + 90, 0xFFFFFF, false);
        }
    }
    @Override
    public boolean isPauseScreen() {
        // Keeps the game running in single player while this screen is open.
        return false;
    }
}
