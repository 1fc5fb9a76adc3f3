/*
 * Draws the channel picker for the anemometer monitor. Step buttons change a local number,
 * channel_to_set, and keep it within 0 to 100 without touching the menu. Only the confirm button
 * passes the number to AnemometerMonitorMenu.setMenuChannel, which sends it to the server. Each
 * frame draws the background texture, the widgets, a centered heading and the current number. It
 * also draws a status line when the client-side position lists hold a non-zero coordinate for the
 * chosen channel.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class AnemometerMonitorScreen extends AbstractContainerScreen<AnemometerMonitorMenu> {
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
     * Top-left corner of the 256x166 image, centered in the window. For a 480x270 window this is
     * (112, 52).
     */
    private int leftPos;
    private int topPos;
    /**
     * The channel being edited. It starts as the menu's channel in init and only reaches the menu
     * on confirm.
     */
    private int channel_to_set;
    private Level level;
    private Player player;

    /**
     * Drawn under the buttons when the chosen channel has a stored position.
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

    public AnemometerMonitorScreen(AnemometerMonitorMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 256;
        this.imageHeight = 166;
        this.player = playerInventory.player;
    }

    @Override
    protected void init() {
        super.init();
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
        // Running init again, for example after a window resize, discards unconfirmed edits by
        // reloading the menu's channel.
        this.channel_to_set = this.menu.getMenuChannel();
        // Without a client or a loaded level no buttons are added, and the screen shows only its
        // background and text.
        if (minecraft == null)
            return;
        level = minecraft.level;
        if (level == null)
            return;

        // First row at topPos+19 holds the minus buttons (100, 10, 1) at x 22, 54 and 86, and the
        // plus buttons (1, 10, 100) at x 140, 172 and 204. Each is 30 wide with 2-pixel gaps, and
        // the number is drawn in the gap between 116 and 140.
        this.button1 = this.addRenderableWidget(Button.builder(BUTTON1, this::handleButton1).bounds(this.leftPos + 140, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTON1)).build());
        this.button10 = this.addRenderableWidget(Button.builder(BUTTON10, this::handleButton10).bounds(this.leftPos + 172, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTON10)).build());
        this.button100 = this.addRenderableWidget(Button.builder(BUTTON100, this::handleButton100).bounds(this.leftPos + 204, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTON100)).build());
        this.buttonS1 = this.addRenderableWidget(Button.builder(BUTTONS1, this::handleButtonS1).bounds(this.leftPos + 86, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTONS1)).build());
        this.buttonS10 = this.addRenderableWidget(Button.builder(BUTTONS10, this::handleButtonS10).bounds(this.leftPos + 54, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTONS10)).build());
        this.buttonS100 = this.addRenderableWidget(Button.builder(BUTTONS100, this::handleButtonS100).bounds(this.leftPos + 22, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTONS100)).build());
        // Second row: reset-to-zero on the left and confirm on the right, each 80 wide.
        this.button0 = this.addRenderableWidget(Button.builder(BUTTON0, this::handleButton0).bounds(this.leftPos + 36, this.topPos + 40, 80, 20).tooltip(Tooltip.create(BUTTON0)).build());
        this.buttonConfirm = this.addRenderableWidget(Button.builder(BUTTON_CONFIRM, this::handleButtonConfirm).bounds(this.leftPos + 140, this.topPos + 40, 80, 20).tooltip(Tooltip.create(BUTTON_CONFIRM)).build());
    }


    /**
     * Adds 10 but caps at 100: 85 becomes 95, and 95 becomes 100.
     */
    private void handleButton10(Button button) {
        this.menu.getMenuChannel();
        if (this.channel_to_set <= 90)
        {
            this.channel_to_set = this.channel_to_set + 10;
        }
        else if (this.channel_to_set >= 91)
        {
            this.channel_to_set = 100;
        }
    }
    /**
     * Adds 1 up to 100; at 100 the press changes nothing.
     */
    private void handleButton1(Button button) {
        this.menu.getMenuChannel();
        if (this.channel_to_set <= 99)
        {
            this.channel_to_set = this.channel_to_set + 1;
        }
    }
    /**
     * 0 becomes 100 and any value from 1 up jumps straight to 100, so from within the range this
     * always ends at 100.
     */
    private void handleButton100(Button button) {
        this.menu.getMenuChannel();
        if (this.channel_to_set <= 0)
        {
            this.channel_to_set = this.channel_to_set + 100;
        }
        else if (this.channel_to_set >= 1)
        {
            this.channel_to_set = 100;
        }
    }
    /**
     * Subtracts 1 down to 0; at 0 the press changes nothing.
     */
    private void handleButtonS1(Button button) {
        this.menu.getMenuChannel();
        if (this.channel_to_set >= 1)
        {
            this.channel_to_set = this.channel_to_set - 1;
        }
    }
    /**
     * Subtracts 10 but floors at 0: 25 becomes 15, and 7 becomes 0.
     */
    private void handleButtonS10(Button button) {
        this.menu.getMenuChannel();
        if (this.channel_to_set >= 10)
        {
            this.channel_to_set = this.channel_to_set - 10;
        }
        else if (this.channel_to_set < 10)
        {
            this.channel_to_set = 0;
        }
    }
    /**
     * Only 100 drops by 100, to 0, and any smaller value is set to 0. So from within the range
     * this always ends at 0.
     */
    private void handleButtonS100(Button button) {
        this.menu.getMenuChannel();
        if (this.channel_to_set >= 100)
        {
            this.channel_to_set = this.channel_to_set - 100;
        }
        else if (this.channel_to_set < 100)
        {
            this.channel_to_set = 0;
        }
    }
    private void handleButton0(Button button) {
        this.channel_to_set = 0;
    }
    /**
     * This is the only way the chosen number leaves the screen: the menu stores it and sends it,
     * with its coordinates, to the server.
     */
    private void handleButtonConfirm(Button button) {
        this.menu.setMenuChannel(channel_to_set);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY){
        // The title is drawn at the base class label offsets, which are relative to the image
        // corner. 4210752 equals 0x404040.
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 4210752, false);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);
        int x = (width - imageWidth) / 2 - 80;
        int y = (height - imageHeight) / 2;
        // Copies the 256x166 region at the texture's origin to the image corner.
        guiGraphics.blit(GUI_TEXTURE, this.leftPos, this.topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTicks) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);
        
        RenderSystem.deleteTexture(0);
        // Widths are measured first so each string can be centered on leftPos+128, the middle of
        // the 256-wide image.
        int TextShift = this.font.width("" + this.channel_to_set);
        int TextShift2 = (this.font.width("Channel setup")/2);
        

        int TextShift4 = (this.font.width(this.chStatus)/2);
        // Background and widgets are drawn first, so the strings below appear on top of them.
        super.render(guiGraphics, pMouseX, pMouseY, pPartialTicks);
       

        // The number is shifted left by its full width, so its right edge sits at leftPos+137
        // whatever the digit count, between the minus and plus rows.
        guiGraphics.drawString(this.font, "%d".formatted(channel_to_set), this.leftPos + 128 - TextShift + 9, this.topPos + 26, 0xFF6347, false);
        guiGraphics.drawString(this.font, "Channel setup", this.leftPos + 128 - TextShift2, this.topPos + 9, 0xFFFFFF, false);
        // A channel counts as transmitting when any of its three client-side coordinates is
        // non-zero. The lists are read by channel number on every frame.
        if ( (WindMeterUtils.posArrayXClient.get(this.channel_to_set) != 0) || (WindMeterUtils.posArrayYClient.get(this.channel_to_set) != 0) || (WindMeterUtils.posArrayZClient.get(this.channel_to_set) != 0) ) {
            guiGraphics.drawString(this.font, this.chStatus, this.leftPos + 128 - TextShift4, this.topPos + 90, 0xFFFFFF, false);  
        }
    }

    @Override
    public boolean isPauseScreen()
    { 
		// The game keeps running while this screen is open.
		return false;
	}
}
