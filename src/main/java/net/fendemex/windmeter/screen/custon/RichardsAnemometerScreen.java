package net.fendemex.windmeter.screen.custon;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fendemex.windmeter.block.entity.RichardsAnemometerBlockEntity;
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
 * RichardsAnemometerScreen class is responsible for rendering the GUI for the Richards anemometer
 * and handling interactions with it.
 */
public class RichardsAnemometerScreen extends AbstractContainerScreen<RichardsAnemometerMenu> {

    // Labels for GUI components (translatable components)
    private static final Component TITLE = Component.translatable("gui.windmeter.cup_anemometer_screen"); // Title of the screen
    /**
     * These reuse the cup anemometer translation keys, so both screens show the same labels and
     * tooltips.
     */
    private static final Component BUTTON10 = Component.translatable("gui.windmeter.cup_anemometer_screen.button10.button_10");
    private static final Component BUTTON1 = Component.translatable("gui.windmeter.cup_anemometer_screen.button1.button_1");
    private static final Component BUTTON100 = Component.translatable("gui.windmeter.cup_anemometer_screen.button100.button_100");
    private static final Component BUTTONS10 = Component.translatable("gui.windmeter.cup_anemometer_screen.buttons10.button_s10");
    private static final Component BUTTONS1 = Component.translatable("gui.windmeter.cup_anemometer_screen.buttons1.button_s1");
    private static final Component BUTTONS100 = Component.translatable("gui.windmeter.cup_anemometer_screen.buttons100.button_s100");
    private static final Component BUTTON0 = Component.translatable("gui.windmeter.cup_anemometer_screen.button0.button_0");
    private static final Component BUTTON_CONFIRM = Component.translatable("gui.windmeter.cup_anemometer_screen.button_confirm.button_confirm");

    // BlockEntity associated with the anemometer
    private RichardsAnemometerBlockEntity blockEntity;

    // Status messages for the position and channel status
    private String posStatus = "Channel cannot be set because placement is invalid";
    /**
     * chStatus is for a channel that already has a stored position. chStatus2 is for a confirm on
     * a free channel.
     */
    private String chStatus = "Selected channel is occupied";
    private String chStatus2 = "Request sent";

    // Validity of position and GUI position
    private boolean PosValidity = false;
    /**
     * Assigned in init(). Every widget and text coordinate in this class is an offset from these
     * two.
     */
    private int leftPos, topPos;

    // Channel to set and GUI buttons
    private int channel_to_set;
    private Button button10, button1, button100, buttonS10, buttonS1, buttonS100, button0, buttonConfirm;

    // Background texture for the GUI
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("windmeter", "textures/gui/windmeter/windmeter_gui.png"); // Path to the texture

    /**
     * Stays false only from a confirm on a free channel until the next channel change or init().
     * It decides which channel message render shows.
     */
    boolean init = true;

    public RichardsAnemometerScreen(RichardsAnemometerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);

        // Must be set before init() centres the panel. On a 480x270 window, leftPos is 112 and
        // topPos is (270 - 166) / 2 = 52.
        this.imageWidth = 256;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();

        // Calculate the position on the screen to center the GUI
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;

        // Get the channel value from the menu
        channel_to_set = menu.getMenuChannel();

        // Resizing or reopening calls init() again, which drops any "Request sent" message.
        init = true;

        // If the minecraft instance is not available, return
        if (this.minecraft == null) return;

        // Get the level (world) context from minecraft
        Level level = this.minecraft.level;
        // With no level, no buttons are created and the screen shows only text.
        if (level == null) return;

        // Initialize GUI buttons with respective functionality
        button1 = this.addRenderableWidget(
                Button.builder(BUTTON1, this::handleButton1).bounds(this.leftPos + 140, this.topPos + 19, 30, 20)
                        .tooltip(Tooltip.create(BUTTON1)).build()
        );

        button10 = this.addRenderableWidget(
                Button.builder(BUTTON10, this::handleButton10).bounds(this.leftPos + 172, this.topPos + 19, 30, 20)
                        .tooltip(Tooltip.create(BUTTON10)).build()
        );

        button100 = this.addRenderableWidget(
                Button.builder(BUTTON100, this::handleButton100).bounds(this.leftPos + 204, this.topPos + 19, 30, 20)
                        .tooltip(Tooltip.create(BUTTON100)).build()
        );

        // Decrements go left of the readout at 22, 54 and 86, and increments go right at 140, 172
        // and 204. All are 30 wide with 2-pixel gaps.
        buttonS1 = this.addRenderableWidget(
                Button.builder(BUTTONS1, this::handleButtonS1).bounds(this.leftPos + 86, this.topPos + 19, 30, 20)
                        .tooltip(Tooltip.create(BUTTONS1)).build()
        );

        buttonS10 = this.addRenderableWidget(
                Button.builder(BUTTONS10, this::handleButtonS10).bounds(this.leftPos + 54, this.topPos + 19, 30, 20)
                        .tooltip(Tooltip.create(BUTTONS10)).build()
        );

        buttonS100 = this.addRenderableWidget(
                Button.builder(BUTTONS100, this::handleButtonS100).bounds(this.leftPos + 22, this.topPos + 19, 30, 20)
                        .tooltip(Tooltip.create(BUTTONS100)).build()
        );

        button0 = this.addRenderableWidget(
                Button.builder(BUTTON0, this::handleButton0).bounds(this.leftPos + 36, this.topPos + 40, 80, 20)
                        .tooltip(Tooltip.create(BUTTON0)).build()
        );

        buttonConfirm = this.addRenderableWidget(
                Button.builder(BUTTON_CONFIRM, this::handleButtonConfirm).bounds(this.leftPos + 140, this.topPos + 40, 80, 20)
                        .tooltip(Tooltip.create(BUTTON_CONFIRM)).build()
        );
    }

    // Handlers for the various buttons' actions
    private void handleButton10(Button button) {
        // For example, 95 becomes 100 rather than 105.
        if (channel_to_set <= 90) {
            channel_to_set += 10; // Increment by 10 if possible
        } else if (channel_to_set >= 91) {
            channel_to_set = 100; // Set to 100 if higher than 90
        }
        init = true; // Clear the "request sent" state
    }

    private void handleButton1(Button button) {
        // The cap of 100 matches the ceiling of the other increment buttons.
        if (channel_to_set <= 99) {
            channel_to_set++; // Increment by 1 if possible
        }
        init = true;
    }

    private void handleButton100(Button button) {
        // Only 0 or less adds 100. Anything from 1 upward lands on 100, so 37 becomes 100.
        if (channel_to_set <= 0) {
            channel_to_set += 100; // Add 100 if less than or equal to 0
        } else if (channel_to_set >= 1) {
            channel_to_set = 100; // Set to 100 if greater than or equal to 1
        }
        init = true;
    }

    private void handleButtonS1(Button button) {
        // At 0 this does nothing, so the value never goes negative.
        if (channel_to_set >= 1) {
            channel_to_set--; // Decrease by 1 if possible
        }
        init = true;
    }

    private void handleButtonS10(Button button) {
        // For example, 7 becomes 0 rather than -3.
        if (channel_to_set >= 10) {
            channel_to_set -= 10; // Decrease by 10 if possible
        } else if (channel_to_set < 10) {
            channel_to_set = 0; // Set to 0 if less than 10
        }
        init = true;
    }

    private void handleButtonS100(Button button) {
        // In the usual 0 to 100 range this always yields 0: 100 minus 100, or a reset for anything
        // smaller.
        if (channel_to_set >= 100) {
            channel_to_set -= 100; // Decrease by 100 if possible
        } else if (channel_to_set < 100) {
            channel_to_set = 0; // Set to 0 if less than 100
        }
        init = true;
    }

    private void handleButton0(Button button) {
        channel_to_set = 0; // Reset channel to 0
        init = true;
    }

    /**
     * The channel goes to the menu even when occupied, but init stays true then, so chStatus
     * remains visible. Each lookup needs the client lists to have an entry for every index from 0
     * to 100.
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
        // Render the title label on the GUI
        guiGraphics.drawString(font, title, titleLabelX, titleLabelY, 4210752, false);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        // Render the background for the GUI
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);

        int x = (width - imageWidth) / 2 - 80;
        int y = (height - imageHeight) / 2;

        // Copies the 256x166 region at the texture origin to the panel's top-left corner.
        guiGraphics.blit(GUI_TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight); // Draw background texture
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTicks) {
        // Set shader and texture for rendering
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);

        RenderSystem.deleteTexture(0);

        // Retrieve position validity status from the menu
        PosValidity = menu.getMenuPosValidity();

        // Calculate the shift values for text rendering based on text width
        int TextShift = font.width(channel_to_set + "");
        // Half widths centre each string on leftPos + 128, half of the 256-wide panel.
        int TextShift2 = font.width("Channel setup") / 2;
        int TextShift3 = font.width(posStatus) / 2;
        int TextShift4 = font.width(chStatus) / 2;
        int TextShift5 = font.width(chStatus2) / 2;

        super.render(guiGraphics, pMouseX, pMouseY, pPartialTicks); // Render the parent class graphics

        // Render the current channel text
        guiGraphics.drawString(font, "%d".formatted(channel_to_set),
                leftPos + 128 - TextShift + 9, topPos + 26, 4375114, false);

        // Render the "Channel setup" text
        guiGraphics.drawString(font, "Channel setup",
                leftPos + 128 - TextShift2, topPos + 9, 16777215, false);

        // Display the status message if the position is invalid
        if (!PosValidity) {
            guiGraphics.drawString(font, posStatus,
                    leftPos + 128 - TextShift3, topPos + 80, 16777215, false);
        }

        // Display status based on whether the channel is occupied or not
        if (!(((WindMeterUtils.posArrayXClient.get(channel_to_set) == 0) && (WindMeterUtils.posArrayYClient.get(channel_to_set) == 0) && (WindMeterUtils.posArrayZClient.get(channel_to_set) == 0))) && init) {
            // Occupied means at least one of X, Y, Z is non-zero for this channel. When init is
            // false this branch is skipped even for a now-occupied channel, so "Request sent"
            // persists.
            guiGraphics.drawString(font, chStatus,
                    leftPos + 128 - TextShift4, topPos + 90, 16777215, false);
        } else {
            // If placement is invalid after a confirm, no channel message appears, only posStatus.
            if (!init && PosValidity) {
                guiGraphics.drawString(font, chStatus2,
                        leftPos + 128 - TextShift5, topPos + 90, 16777215, false);
            }
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false; // Does not pause the game when the GUI is open
    }
}
