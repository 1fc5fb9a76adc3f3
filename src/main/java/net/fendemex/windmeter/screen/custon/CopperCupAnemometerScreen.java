/*
 * Draws the channel picker of the copper cup anemometer. Step buttons edit a local channel number
 * within 0 to 100, and the confirm button passes it to CopperCupAnemometerMenu.setMenuChannel.
 * Each frame shows the number, a warning while the menu reports the placement invalid, and a
 * status line chosen from the client-side position lists and the init flag. Every edit sets init
 * back to true, and a confirm on a channel with no stored coordinates sets it to false, which
 * switches the status line from the occupancy check to "Request sent".
 */
package net.fendemex.windmeter.screen.custon;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fendemex.windmeter.block.entity.CopperCupAnemometerBlockEntity;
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

public class CopperCupAnemometerScreen extends AbstractContainerScreen<CopperCupAnemometerMenu> {
    private static final Component TITLE = Component.translatable("gui.windmeter.cup_anemometer_screen");
    private static final Component BUTTON10 = Component.translatable("gui.windmeter.cup_anemometer_screen.button10.button_10");
    private static final Component BUTTON1 = Component.translatable("gui.windmeter.cup_anemometer_screen.button1.button_1");
    private static final Component BUTTON100 = Component.translatable("gui.windmeter.cup_anemometer_screen.button100.button_100");
    private static final Component BUTTONS10 = Component.translatable("gui.windmeter.cup_anemometer_screen.buttons10.button_s10");
    private static final Component BUTTONS1 = Component.translatable("gui.windmeter.cup_anemometer_screen.buttons1.button_s1");
    private static final Component BUTTONS100 = Component.translatable("gui.windmeter.cup_anemometer_screen.buttons100.button_s100");
    private static final Component BUTTON0 = Component.translatable("gui.windmeter.cup_anemometer_screen.button0.button_0");
    private static final Component BUTTON_CONFIRM = Component.translatable("gui.windmeter.cup_anemometer_screen.button_confirm.button_confirm");

    private CopperCupAnemometerBlockEntity blockEntity;

    /**
     * Status texts drawn centered under the buttons. posStatus goes at topPos+80 and the other two
     * share topPos+90, where the branches in render let at most one of them show.
     */
    private String posStatus = "Channel cannot be set because placement is invalid";
    private String chStatus = "Selected channel is occupied";
    private String chStatus2 = "Request sent";
    /**
     * Copied from the menu at the start of every render, so it is false until the first frame.
     */
    private boolean PosValidity = false;

    private int leftPos;
    private int topPos;
    private int channel_to_set;

    private Button button10;
    private Button button1;
    private Button button100;
    private Button buttonS10;
    private Button buttonS1;
    private Button buttonS100;
    private Button button0;
    private Button buttonConfirm;

    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("windmeter", "textures/gui/windmeter/windmeter_gui.png");

    /**
     * True while the status line checks the chosen channel for occupancy. False after a confirm on
     * a free channel, so render shows "Request sent" until the next edit or init.
     */
    boolean init = true;

    public CopperCupAnemometerScreen(CopperCupAnemometerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        this.imageWidth = 256;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
        this.channel_to_set = this.menu.getMenuChannel();
        // Running init again, for example on a resize, reloads the menu's channel, discards
        // unconfirmed edits and hides "Request sent".
        this.init = true;
        // Without a client or a loaded level no buttons are added, and only the background and
        // text are drawn.
        if (minecraft == null)
            return;
        Level level = minecraft.level;
        if (level == null)
            return;

        // Same layout as the monitor screen: minus buttons at x 22, 54 and 86, plus buttons at
        // 140, 172 and 204, and the number in the gap between them.
        this.button1 = this.addRenderableWidget(Button.builder(BUTTON1, this::handleButton1).bounds(this.leftPos + 140, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTON1)).build());
        this.button10 = this.addRenderableWidget(Button.builder(BUTTON10, this::handleButton10).bounds(this.leftPos + 172, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTON10)).build());
        this.button100 = this.addRenderableWidget(Button.builder(BUTTON100, this::handleButton100).bounds(this.leftPos + 204, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTON100)).build());
        this.buttonS1 = this.addRenderableWidget(Button.builder(BUTTONS1, this::handleButtonS1).bounds(this.leftPos + 86, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTONS1)).build());
        this.buttonS10 = this.addRenderableWidget(Button.builder(BUTTONS10, this::handleButtonS10).bounds(this.leftPos + 54, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTONS10)).build());
        this.buttonS100 = this.addRenderableWidget(Button.builder(BUTTONS100, this::handleButtonS100).bounds(this.leftPos + 22, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTONS100)).build());
        this.button0 = this.addRenderableWidget(Button.builder(BUTTON0, this::handleButton0).bounds(this.leftPos + 36, this.topPos + 40, 80, 20).tooltip(Tooltip.create(BUTTON0)).build());
        this.buttonConfirm = this.addRenderableWidget(Button.builder(BUTTON_CONFIRM, this::handleButtonConfirm).bounds(this.leftPos + 140, this.topPos + 40, 80, 20).tooltip(Tooltip.create(BUTTON_CONFIRM)).build());
    }


    /**
     * Caps at 100 (85 becomes 95, 95 becomes 100). Like every step handler, it sets init to true
     * so the occupancy check resumes for the new number.
     */
    private void handleButton10(Button button) {
        if (this.channel_to_set <= 90)
        {
            this.channel_to_set = this.channel_to_set + 10;
        }
        else if (this.channel_to_set >= 91)
        {
            this.channel_to_set = 100;
        }
        this.init = true;
    }
    /**
     * Adds 1 up to 100; at 100 only the flag is reset.
     */
    private void handleButton1(Button button) {
        if (this.channel_to_set <= 99)
        {
            this.channel_to_set = this.channel_to_set + 1;
        }
        this.init = true;
    }
    /**
     * From 0 or any value above it, this ends at 100.
     */
    private void handleButton100(Button button) {
        if (this.channel_to_set <= 0)
        {
            this.channel_to_set = this.channel_to_set + 100;
        }
        else if (this.channel_to_set >= 1)
        {
            this.channel_to_set = 100;
        }
        this.init = true;
    }
    /**
     * Subtracts 1 down to 0; at 0 only the flag is reset.
     */
    private void handleButtonS1(Button button) {
        if (this.channel_to_set >= 1)
        {
            this.channel_to_set = this.channel_to_set - 1;
        }
        this.init = true;
    }
    /**
     * Floors at 0: 25 becomes 15, and 7 becomes 0.
     */
    private void handleButtonS10(Button button) {
        if (this.channel_to_set >= 10)
        {
            this.channel_to_set = this.channel_to_set - 10;
        }
        else if (this.channel_to_set < 10)
        {
            this.channel_to_set = 0;
        }
        this.init = true;
    }
    /**
     * Only 100 drops by 100; any smaller value is set to 0, so from within the range this ends at
     * 0.
     */
    private void handleButtonS100(Button button) {
        if (this.channel_to_set >= 100)
        {
            this.channel_to_set = this.channel_to_set - 100;
        }
        else if (this.channel_to_set < 100)
        {
            this.channel_to_set = 0;
        }
        this.init = true;
    }
    private void handleButton0(Button button) {
        this.channel_to_set = 0;
        this.init = true;
    }
    /**
     * The flag drops only when the channel has no stored coordinates, meaning it looked free when
     * sent. The menu call happens either way, so an occupied channel is still sent but keeps
     * showing the occupied message.
     */
    private void handleButtonConfirm(Button button) {
        if ( (WindMeterUtils.posArrayXClient.get(this.channel_to_set) == 0) && (WindMeterUtils.posArrayYClient.get(this.channel_to_set) == 0) && (WindMeterUtils.posArrayZClient.get(this.channel_to_set) == 0) ) {
            this.init = false;
        }
        this.menu.setMenuChannel(channel_to_set);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY){
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 4210752, false);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);
        int x = (width - imageWidth) / 2 - 80;
        int y = (height - imageHeight) / 2;
        guiGraphics.blit(GUI_TEXTURE, this.leftPos, this.topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTicks) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);
        
        RenderSystem.deleteTexture(0);
        // Re-read every frame, so the placement warning disappears as soon as the menu reports a
        // valid position.
        this.PosValidity = this.menu.getMenuPosValidity();
        int TextShift = this.font.width("" + this.channel_to_set);
        int TextShift2 = (this.font.width("Channel setup")/2);
        int TextShift3 = (this.font.width(this.posStatus)/2);

        int TextShift4 = (this.font.width(this.chStatus)/2);
        int TextShift5 = (this.font.width(this.chStatus2)/2);
        super.render(guiGraphics, pMouseX, pMouseY, pPartialTicks);
       

        // Right edge at leftPos+137, as on the monitor screen, drawn in green here.
        guiGraphics.drawString(this.font, "%d".formatted(channel_to_set), this.leftPos + 128 - TextShift + 9, this.topPos + 26, 0x42C24A, false);
        guiGraphics.drawString(this.font, "Channel setup", this.leftPos + 128 - TextShift2, this.topPos + 9, 0xFFFFFF, false);
        // This warning does not depend on the channel status line and can show alongside it.
        if ( !PosValidity ) {
            guiGraphics.drawString(this.font, this.posStatus, this.leftPos + 128 - TextShift3, this.topPos + 80, 0xFFFFFF, false);
        }
        // && binds tighter than ||, so this reads (all three coordinates zero) || !init. A free
        // channel before confirm shows nothing. After a confirm on a free channel, "Request sent"
        // shows, but only with a valid placement. An occupied channel with init true reaches the
        // else branch. If the lists later mark the confirmed channel taken, !init keeps this
        // branch and "Request sent" stays.
        if ( (WindMeterUtils.posArrayXClient.get(this.channel_to_set) == 0) && (WindMeterUtils.posArrayYClient.get(this.channel_to_set) == 0) && (WindMeterUtils.posArrayZClient.get(this.channel_to_set) == 0) || !init ) {
            if (!init) {
                if (PosValidity) {
                    guiGraphics.drawString(this.font, this.chStatus2, this.leftPos + 128 - TextShift5, this.topPos + 90, 0xFFFFFF, false); 
                    //chStatus2  "Request sent"
                }
            }
        } else {
            guiGraphics.drawString(this.font, this.chStatus, this.leftPos + 128 - TextShift4, this.topPos + 90, 0xFFFFFF, false);  
        }
    }

    @Override
    public boolean isPauseScreen()
    { 
		return false;
	}
}
