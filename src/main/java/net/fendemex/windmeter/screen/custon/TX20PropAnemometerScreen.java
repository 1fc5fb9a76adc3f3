/*
 * Lets the player step a channel number between 0 and 100 for a TX20 prop anemometer and submit it
 * through the menu. init seeds the working value from menu.getMenuChannel() and lays out the
 * buttons around a centred number: three decrement buttons, three increment buttons, a reset and a
 * confirm. Each step handler clamps the value and re-arms the init flag. Confirm passes the value
 * to menu.setMenuChannel and clears init when the client position lists hold 0 in all three
 * coordinates for that channel. Each frame, render reads the menu's placement validity and
 * combines it with init and the position lists to pick the status lines.
 */
package net.fendemex.windmeter.screen.custon;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fendemex.windmeter.block.entity.TX20PropAnemometerBlockEntity;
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

public class TX20PropAnemometerScreen extends AbstractContainerScreen<TX20PropAnemometerMenu> {
    private static final Component TITLE =
            Component.translatable("gui.windmeter.cup_anemometer_screen");
    private static final Component BUTTON10 =
            Component.translatable("gui.windmeter.cup_anemometer_screen.button10.button_10");
    private static final Component BUTTON1 =
            Component.translatable("gui.windmeter.cup_anemometer_screen.button1.button_1");
    private static final Component BUTTON100 =
            Component.translatable("gui.windmeter.cup_anemometer_screen.button100.button_100");
    private static final Component BUTTONS10 =
            Component.translatable("gui.windmeter.cup_anemometer_screen.buttons10.button_s10");
    private static final Component BUTTONS1 =
            Component.translatable("gui.windmeter.cup_anemometer_screen.buttons1.button_s1");
    private static final Component BUTTONS100 =
            Component.translatable("gui.windmeter.cup_anemometer_screen.buttons100.button_s100");
    private static final Component BUTTON0 =
            Component.translatable("gui.windmeter.cup_anemometer_screen.button0.button_0");
    private static final Component BUTTON_CONFIRM =
            Component.translatable("gui.windmeter.cup_anemometer_screen.button_confirm.button_confirm");
    private TX20PropAnemometerBlockEntity blockEntity;
    /**
     * Status texts are plain strings, not translated; render centres each one on the panel by
     * subtracting half of its measured width.
     */
    private String posStatus = "Channel cannot be set because placement is invalid";
    private String chStatus = "Selected channel is occupied";
    private String chStatus2 = "Request sent";
    /**
     * Refreshed from the menu at the start of every render call; false shows posStatus and
     * suppresses the "Request sent" line.
     */
    private boolean PosValidity = false;
    /**
     * Top-left corner of the 256x166 panel, computed in init with the same centring formula as the
     * superclass; every widget and string is placed relative to it.
     */
    private int leftPos;
    private int topPos;
    private int channel_to_set; // This variable will contain user's choice of channel to be set (responsive to buttons only)
    private Button button10;
    private Button button1;
    private Button button100;
    private Button buttonS10;
    private Button buttonS1;
    private Button buttonS100;
    private Button button0;
    private Button buttonConfirm;
    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("windmeter", "textures/gui/windmeter/windmeter_gui.png");
    /**
     * Set by init and by every step handler, and cleared only by handleButtonConfirm when the
     * chosen channel's X, Y and Z entries are all 0; while false the occupied message is hidden
     * and "Request sent" may show.
     */
    boolean init = true;

    /**
     * Screen constructor. Sets the initial variables.
     *
     * @param menu TX20PropAnemometerMenu
     * @param playerInventory Inventory
     * @param title Component
     */
    public TX20PropAnemometerScreen(TX20PropAnemometerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Panel size used for centring and for the background blit; the text x-coordinates use 128
        // as half of this width.
        this.imageWidth = 256;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        // Example: a 480x270 scaled window gives leftPos (480-256)/2 = 112 and topPos (270-166)/2
        // = 52.
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
        // Reset on every init, so reopening or resizing the screen discards unconfirmed steps and
        // any "Request sent" state.
        channel_to_set = menu.getMenuChannel();
        init = true;

        // Validate the client and world.
        if (minecraft == null) {
            // Returning here skips all widget creation; render still runs and draws the text over
            // the background.
            return;
        }
        Level level = minecraft.level;
        if (level == null) {
            return;
        }

        // Add widgets
        this.button1 = addRenderableWidget(Button.builder(BUTTON1, this::handleButton1)
                .bounds(this.leftPos + 140, this.topPos + 19, 30, 20)
                .tooltip(Tooltip.create(BUTTON1))
                .build());

        // Increment buttons sit right of the number (+1 at x 140, +10 at 172, +100 at 204) and the
        // decrement buttons mirror them on the left (86, 54, 22), all 30 px wide on row 19.
        this.button10 = addRenderableWidget(Button.builder(BUTTON10, this::handleButton10)
                .bounds(this.leftPos + 172, this.topPos + 19, 30, 20)
                .tooltip(Tooltip.create(BUTTON10))
                .build());

        this.button100 = addRenderableWidget(Button.builder(BUTTON100, this::handleButton100)
                .bounds(this.leftPos + 204, this.topPos + 19, 30, 20)
                .tooltip(Tooltip.create(BUTTON100))
                .build());

        this.buttonS1 = addRenderableWidget(Button.builder(BUTTONS1, this::handleButtonS1)
                .bounds(this.leftPos + 86, this.topPos + 19, 30, 20)
                .tooltip(Tooltip.create(BUTTONS1))
                .build());

        this.buttonS10 = addRenderableWidget(Button.builder(BUTTONS10, this::handleButtonS10)
                .bounds(this.leftPos + 54, this.topPos + 19, 30, 20)
                .tooltip(Tooltip.create(BUTTONS10))
                .build());

        this.buttonS100 = addRenderableWidget(Button.builder(BUTTONS100, this::handleButtonS100)
                .bounds(this.leftPos + 22, this.topPos + 19, 30, 20)
                .tooltip(Tooltip.create(BUTTONS100))
                .build());

        // Reset and confirm share the second row at y 40, each 80 px wide.
        this.button0 = addRenderableWidget(Button.builder(BUTTON0, this::handleButton0)
                .bounds(this.leftPos + 36, this.topPos + 40, 80, 20)
                .tooltip(Tooltip.create(BUTTON0))
                .build());

        this.buttonConfirm = addRenderableWidget(Button.builder(BUTTON_CONFIRM, this::handleButtonConfirm)
                .bounds(this.leftPos + 140, this.topPos + 40, 80, 20)
                .tooltip(Tooltip.create(BUTTON_CONFIRM))
                .build());
    }

    /**
     * Adds 10 but never passes 100: 90 becomes 100 and 95 is clamped to 100.
     */
    private void handleButton10(Button button) {
        if (channel_to_set <= 90) {
            channel_to_set += 10;
        }
        else if (channel_to_set >= 91) {
            channel_to_set = 100;
        }
        // Any step re-arms the flag, so an earlier "Request sent" line disappears and the occupied
        // check applies to the new value.
        this.init = true;
    }

    /**
     * At 100 the press does nothing, holding the upper bound.
     */
    private void handleButton1(Button button) {
        if (channel_to_set <= 99) {
            channel_to_set += 1;
        }
        this.init = true;
    }

    /**
     * Only a value of 0 or less is raised by 100 (0 becomes 100); any positive value jumps
     * straight to 100, e.g. 37 becomes 100.
     */
    private void handleButton100(Button button) {
        if (channel_to_set <= 0) {
            channel_to_set += 100;
        }
        else if (channel_to_set >= 1) {
            channel_to_set = 100;
        }
        this.init = true;
    }

    /**
     * Stops at 0: a press at 0 leaves the value unchanged.
     */
    private void handleButtonS1(Button button) {
        if (channel_to_set >= 1) {
            channel_to_set -= 1;
        }
        this.init = true;
    }

    /**
     * Subtracts 10 with a floor of 0: 25 gives 15, 7 gives 0.
     */
    private void handleButtonS10(Button button) {
        if (channel_to_set >= 10) {
            channel_to_set -= 10;
        }
        else if (channel_to_set < 10) {
            channel_to_set = 0;
        }
        this.init = true;
    }

    /**
     * Only 100 or more drops by 100; anything lower goes to 0, so from 100 or below the result is
     * 0.
     */
    private void handleButtonS100(Button button) {
        if (channel_to_set >= 100) {
            channel_to_set -= 100;
        }
        else if (channel_to_set < 100) {
            channel_to_set = 0;
        }
        this.init = true;
    }

    private void handleButton0(Button button) {
        channel_to_set = 0;
        this.init = true;
    }

    /**
     * channel_to_set indexes the three client position lists. The request is always passed to the
     * menu; only the flag depends on the lookup, so confirming a channel with a non-zero
     * coordinate leaves init true and the occupied message on screen.
     */
    private void handleButtonConfirm(Button button) {
        if (WindMeterUtils.posArrayXClient.get(channel_to_set) == 0
                && WindMeterUtils.posArrayYClient.get(channel_to_set) == 0
                && WindMeterUtils.posArrayZClient.get(channel_to_set) == 0) {
            init = false;
        }
        menu.setMenuChannel(channel_to_set);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Draws only the title, so the player inventory label the superclass would normally draw
        // does not appear.
        guiGraphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);
        int x = (this.width - imageWidth) / 2 - 80;
        int y = (this.height - imageHeight) / 2;
        // Copies the top-left imageWidth by imageHeight region of the texture to the panel corner.
        guiGraphics.blit(GUI_TEXTURE, leftPos, topPos,
                0, 0, imageWidth, imageHeight);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTicks) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);
        RenderSystem.deleteTexture(0);
        // Read from the menu every frame, so the placement message follows the menu's current
        // state.
        PosValidity = menu.getMenuPosValidity();
        // The number is shifted by its full width, not half, so it is right-aligned to end at
        // leftPos + 137; a 12 px string starts at leftPos + 125.
        int TextShift = font.width("" + channel_to_set);
        int TextShift2 = font.width("Channel setup") / 2;
        int TextShift3 = font.width(posStatus) / 2;
        int TextShift4 = font.width(chStatus) / 2;
        int TextShift5 = font.width(chStatus2) / 2;
        // Called before the custom strings so they are drawn over the background and widgets.
        super.render(guiGraphics, pMouseX, pMouseY, pPartialTicks);
        guiGraphics.drawString(font, "%d".formatted(channel_to_set), (leftPos + 128) - TextShift + 9, topPos + 26, 0x42C24A, false);
        guiGraphics.drawString(font, "Channel setup", (leftPos + 128) - TextShift2, topPos + 9, 0xFFFFFF, false);
        if (!PosValidity) {
            guiGraphics.drawString(font, posStatus, (leftPos + 128) - TextShift3, topPos + 80, 0xFFFFFF, false);
        }
        // Status row at y 90: with init true and any non-zero coordinate for the channel, chStatus
        // is drawn; with init false and a valid placement, chStatus2 is drawn; otherwise the row
        // stays empty.
        if ((WindMeterUtils.posArrayXClient.get(channel_to_set) == 0
                    && WindMeterUtils.posArrayYClient.get(channel_to_set) == 0
                    && WindMeterUtils.posArrayZClient.get(channel_to_set) == 0)
                || !init) {
            if (!init && PosValidity) {
                guiGraphics.drawString(font, chStatus2, (leftPos + 128) - TextShift5, topPos + 90, 0xFFFFFF, false);
            }
        }
        else guiGraphics.drawString(font, chStatus, (leftPos + 128) - TextShift4, topPos + 90, 0xFFFFFF, false);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }
}
