package net.fendemex.windmeter.screen.custon;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fendemex.windmeter.block.entity.CupAnemometerBlockEntity;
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

/**
 * CupAnemometerScreen class manages the rendering and interaction with the cup anemometer GUI.
 * It supports channel selection, position validation, and displays relevant status messages.
 */
public class CupAnemometerScreen extends AbstractContainerScreen<CupAnemometerMenu> {

    // Labels for GUI components
    private static final Component TITLE = Component.translatable("gui.windmeter.cup_anemometer_screen");
    /**
     * Each button passes the same component to Tooltip.create, so these labels are both the button
     * face and its tooltip.
     */
    private static final Component BUTTON10 = Component.translatable("gui.windmeter.cup_anemometer_screen.button10.button_10");
    private static final Component BUTTON1 = Component.translatable("gui.windmeter.cup_anemometer_screen.button1.button_1");
    private static final Component BUTTON100 = Component.translatable("gui.windmeter.cup_anemometer_screen.button100.button_100");
    private static final Component BUTTONS10 = Component.translatable("gui.windmeter.cup_anemometer_screen.buttons10.button_s10");
    private static final Component BUTTONS1 = Component.translatable("gui.windmeter.cup_anemometer_screen.buttons1.button_s1");
    private static final Component BUTTONS100 = Component.translatable("gui.windmeter.cup_anemometer_screen.buttons100.button_s100");
    private static final Component BUTTON0 = Component.translatable("gui.windmeter.cup_anemometer_screen.button0.button_0");
    private static final Component BUTTON_CONFIRM = Component.translatable("gui.windmeter.cup_anemometer_screen.button_confirm.button_confirm");

    // Block entity associated with this screen
    private CupAnemometerBlockEntity blockEntity;

    // Status messages for various conditions
    private String posStatus = "Channel cannot be set because placement is invalid";
    /**
     * chStatus shows while the selected channel already has a stored position. chStatus2 shows
     * after a confirm on a free channel.
     */
    private String chStatus = "Selected channel is occupied";
    private String chStatus2 = "Request sent";

    // Position validity and GUI layout variables
    private boolean PosValidity = false;
    /**
     * Set in init(), and every button and text position below is an offset from them. The handlers
     * keep channel_to_set within 0 to 100, as long as the menu supplies a value in that range.
     */
    private int leftPos, topPos, channel_to_set;

    // GUI buttons
    private Button button10, button1, button100, buttonS10, buttonS1, buttonS100, button0, buttonConfirm;

    // Texture for the GUI background
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("windmeter", "textures/gui/windmeter/windmeter_gui.png");

    /**
     * False only between a confirm on a free channel and the next channel change or init(). While
     * false, the occupied message is suppressed and "Request sent" may show.
     */
    boolean init = true;

    public CupAnemometerScreen(CupAnemometerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);

        // These must be set before init(), which centres the panel with them. On a 427-pixel-wide
        // window, leftPos is (427 - 256) / 2 = 85.
        this.imageWidth = 256;
        this.imageHeight = 166;
    }

    /**
     * Initializes the GUI and its components.
     */
    @Override
    protected void init() {
        super.init();

        // Set the GUI's position on the screen.
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;

        // Get the channel selected in the menu.
        channel_to_set = menu.getMenuChannel();

        // Reopening or resizing the screen runs init() again and clears any "Request sent" state.
        init = true;

        // Without a client or level no buttons are added, so the channel cannot be changed from
        // this screen.
        if (this.minecraft == null) return;
        Level level = this.minecraft.level;
        if (level == null) return;

        // Create and place buttons on the GUI.
        button1 = addRenderableWidget(
                Button.builder(BUTTON1, this::handleButton1).bounds(leftPos + 140, topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTON1)).build()
        );
        button10 = addRenderableWidget(
                Button.builder(BUTTON10, this::handleButton10).bounds(leftPos + 172, topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTON10)).build()
        );
        button100 = addRenderableWidget(
                Button.builder(BUTTON100, this::handleButton100).bounds(leftPos + 204, topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTON100)).build()
        );

        // Decrement buttons sit left of the readout at 22, 54 and 86: 30 wide with 2-pixel gaps.
        // The increment buttons mirror them at 140, 172 and 204, leaving 116 to 140 for the
        // number.
        buttonS1 = addRenderableWidget(
                Button.builder(BUTTONS1, this::handleButtonS1).bounds(leftPos + 86, topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTONS1)).build()
        );
        buttonS10 = addRenderableWidget(
                Button.builder(BUTTONS10, this::handleButtonS10).bounds(leftPos + 54, topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTONS10)).build()
        );
        buttonS100 = addRenderableWidget(
                Button.builder(BUTTONS100, this::handleButtonS100).bounds(leftPos + 22, topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTONS100)).build()
        );

        button0 = addRenderableWidget(
                Button.builder(BUTTON0, this::handleButton0).bounds(leftPos + 36, topPos + 40, 80, 20).tooltip(Tooltip.create(BUTTON0)).build()
        );

        buttonConfirm = addRenderableWidget(
                Button.builder(BUTTON_CONFIRM, this::handleButtonConfirm).bounds(leftPos + 140, topPos + 40, 80, 20).tooltip(Tooltip.create(BUTTON_CONFIRM)).build()
        );
    }

    // Event handlers for buttons that adjust the selected channel.
    private void handleButton10(Button button) {
        // Clamps at 100, so 95 becomes 100, not 105.
        if (channel_to_set <= 90) {
            channel_to_set += 10;
        } else if (channel_to_set >= 91) {
            channel_to_set = 100;
        }
        init = true;
    }

    private void handleButton1(Button button) {
        // Stops at 100, the largest channel the other buttons can reach.
        if (channel_to_set <= 99) {
            channel_to_set++;
        }
        init = true;
    }

    private void handleButton100(Button button) {
        // Any value of 1 or more jumps straight to 100, and 0 also becomes 100.
        if (channel_to_set <= 0) {
            channel_to_set += 100;
        } else if (channel_to_set >= 1) {
            channel_to_set = 100;
        }
        init = true;
    }

    private void handleButtonS1(Button button) {
        // Never goes below 0.
        if (channel_to_set >= 1) {
            channel_to_set--;
        }
        init = true;
    }

    private void handleButtonS10(Button button) {
        // Clamps at 0, so 7 becomes 0, not -3.
        if (channel_to_set >= 10) {
            channel_to_set -= 10;
        } else if (channel_to_set < 10) {
            channel_to_set = 0;
        }
        init = true;
    }

    private void handleButtonS100(Button button) {
        // Only 100 or more subtracts. Every smaller value resets to 0.
        if (channel_to_set >= 100) {
            channel_to_set -= 100;
        } else if (channel_to_set < 100) {
            channel_to_set = 0;
        }
        init = true;
    }

    private void handleButton0(Button button) {
        channel_to_set = 0;
        init = true;
    }

    /**
     * The menu receives the channel even when it is occupied. init changes only for a free
     * channel, so an occupied choice keeps showing chStatus. The lists are indexed by
     * channel_to_set, so they need an entry for every value from 0 to 100.
     */
    private void handleButtonConfirm(Button button) {
        // A channel whose stored position is all zero is free; mark the request as sent
        if ((WindMeterUtils.posArrayXClient.get(channel_to_set) == 0)
                && (WindMeterUtils.posArrayYClient.get(channel_to_set) == 0)
                && (WindMeterUtils.posArrayZClient.get(channel_to_set) == 0)) {
            init = false;
        }
        menu.setMenuChannel(channel_to_set); // Set the channel in the menu
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Renders the title label on the GUI.
        guiGraphics.drawString(font, title, titleLabelX, titleLabelY, 4210752, false);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        // Renders the background of the GUI.
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);

        int x = (width - imageWidth) / 2 - 80;
        int y = (height - imageHeight) / 2;

        // Copies the 256x166 region at the texture origin to the panel's top-left corner.
        guiGraphics.blit(GUI_TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTicks) {
        // The main function for rendering the GUI.
        // Sets up shader and color for the background.
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);

        RenderSystem.deleteTexture(0);

        // Get information about the validity of the position from the menu
        PosValidity = menu.getMenuPosValidity();

        // Calculating text positions
        int TextShift = font.width(channel_to_set + "");
        // Half widths centre each string on leftPos + 128, the middle of the 256-wide panel.
        int TextShift2 = font.width("Channel setup") / 2;
        int TextShift3 = font.width(posStatus) / 2;
        int TextShift4 = font.width(chStatus) / 2;
        int TextShift5 = font.width(chStatus2) / 2;

        // Call the parent render method.
        super.render(guiGraphics, pMouseX, pMouseY, pPartialTicks);

        // Draw the selected channel on the screen
        guiGraphics.drawString(font, "%d".formatted(channel_to_set),
                leftPos + 128 - TextShift + 9, topPos + 26, 4375114, false);

        // Text is drawn after super.render so the panel texture does not cover it. 16777215 is
        // 0xFFFFFF, white.
        guiGraphics.drawString(font, "Channel setup",
                leftPos + 128 - TextShift2, topPos + 9, 16777215, false);

        // Display a message if the position is invalid
        if (!PosValidity) {
            guiGraphics.drawString(font, posStatus,
                    leftPos + 128 - TextShift3, topPos + 80, 16777215, false);
        }

        // Check if the channel is occupied or if the request has been sent
        if (!(((WindMeterUtils.posArrayXClient.get(channel_to_set) == 0) && (WindMeterUtils.posArrayYClient.get(channel_to_set) == 0) && (WindMeterUtils.posArrayZClient.get(channel_to_set) == 0))) && init) {
            // A channel counts as occupied when any of its X, Y or Z entries is non-zero. Once
            // init is false this branch is skipped even if the channel now reads occupied, so
            // "Request sent" stays up.
            guiGraphics.drawString(font, chStatus,
                    leftPos + 128 - TextShift4, topPos + 90, 16777215, false);
        } else {
            // After a confirm with invalid placement, neither channel message shows. Only
            // posStatus appears, at topPos + 80.
            if (!init && PosValidity) {
                guiGraphics.drawString(font, chStatus2,
                        leftPos + 128 - TextShift5, topPos + 90, 16777215, false);
            }
        }
    }

    @Override
    public boolean isPauseScreen() {
        // Determines whether the game pauses when this screen is open.
        return false;
    }
}
