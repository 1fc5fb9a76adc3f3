/*
 * Client-side screen for picking a numeric channel for a wind meter block and submitting it
 * through its menu. init copies the menu's current channel into channel_to_set and lays out eight
 * buttons. The step buttons change that value and keep it between 0 and 100, and confirm hands it
 * to the menu's setMenuChannel. On each frame, render polls the menu for placement validity and
 * looks up the chosen channel in the client position lists of WindMeterUtils to choose a status
 * line. The init flag ties these together: confirm clears it only for a free channel, and every
 * step button sets it again.
 */
package net.fendemex.windmeter.screen.custon;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fendemex.windmeter.block.entity.WindmeterHDBlockEntity;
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

public class WindmeterHDScreen extends AbstractContainerScreen<WindmeterHDMenu> {

    private static final Component TITLE = Component.translatable("gui.windmeter.windmeterhd_screen");
    private static final Component BUTTON10 = Component.translatable("gui.windmeter.windmeterhd_screen.button10.button_10");
    private static final Component BUTTON1 = Component.translatable("gui.windmeter.windmeterhd_screen.button1.button_1");
    private static final Component BUTTON100 = Component.translatable("gui.windmeter.windmeterhd_screen.button100.button_100");
    private static final Component BUTTONS10 = Component.translatable("gui.windmeter.windmeterhd_screen.buttons10.button_s10");
    private static final Component BUTTONS1 = Component.translatable("gui.windmeter.windmeterhd_screen.buttons1.button_s1");
    private static final Component BUTTONS100 = Component.translatable("gui.windmeter.windmeterhd_screen.buttons100.button_s100");
    private static final Component BUTTON0 = Component.translatable("gui.windmeter.windmeterhd_screen.button0.button_0");
    private static final Component BUTTON_CONFIRM = Component.translatable("gui.windmeter.windmeterhd_screen.button_confirm.button_confirm");
    private WindmeterHDBlockEntity blockEntity;
    /**
     * These status strings are drawn as plain text, not translated, and render measures their
     * widths on every frame so it can centre them.
     */
    private String posStatus = "Channel cannot be set because placement is invalid";
    private String chStatus = "Selected channel is occupied";
    private String chStatus2 = "Request sent";
    /**
     * Copied from the menu at the start of every render; while false, posStatus is drawn and the
     * "Request sent" line is suppressed.
     */
    private boolean PosValidity = false;

    /**
     * These private fields hide the inherited leftPos/topPos of the same names, so all positioning
     * in this class reads these copies, which init fills using the same centring formula.
     */
    private int leftPos, topPos;
    /**
     * The working channel the buttons edit; it reaches the menu only on confirm. If it starts
     * between 0 and 100 the buttons keep it there, and because it indexes the client position
     * lists directly, those lists must cover every such value.
     */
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
     * False only between a confirm on a free channel and the next step button or init; while
     * false, render shows the request line instead of the occupied line.
     */
    boolean init = true;

    public WindmeterHDScreen(WindmeterHDMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);

        // A width of 256 makes x offset 128 the horizontal centre, which every centred string in
        // render uses.
        this.imageWidth = 256;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        this.leftPos = (width - imageWidth) / 2;
        this.topPos = (height - imageHeight) / 2;

        // init runs again when the window is resized, so any unconfirmed selection is replaced by
        // the menu's channel and the status flag is reset.
        this.channel_to_set = this.menu.getMenuChannel();
        init = true;

        // With no client or no level, no buttons are added, and only the background and text
        // appear.
        if (this.minecraft == null) {
            return;
        }
        Level level = this.minecraft.level;
        if (level == null) {
            return;
        }

        // Increment buttons sit right of centre at x 140, 172 and 204, and decrement buttons
        // mirror them at 86, 54 and 22. Each is 30 wide with 2-pixel gaps, leaving 116 to 140 for
        // the channel number drawn in render.
        button1 = addRenderableWidget(Button.builder(BUTTON1, this::handleButton1).bounds(this.leftPos + 140, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTON1)).build());
        button10 = addRenderableWidget(Button.builder(BUTTON10, this::handleButton10).bounds(this.leftPos + 172, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTON10)).build());
        button100 = addRenderableWidget(Button.builder(BUTTON100, this::handleButton100).bounds(this.leftPos + 204, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTON100)).build());
        buttonS1 = addRenderableWidget(Button.builder(BUTTONS1, this::handleButtonS1).bounds(this.leftPos + 86, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTONS1)).build());
        buttonS10 = addRenderableWidget(Button.builder(BUTTONS10, this::handleButtonS10).bounds(this.leftPos + 54, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTONS10)).build());
        buttonS100 = addRenderableWidget(Button.builder(BUTTONS100, this::handleButtonS100).bounds(this.leftPos + 22, this.topPos + 19, 30, 20).tooltip(Tooltip.create(BUTTONS100)).build());
        // The second row holds reset-to-zero on the left and confirm on the right, both 80 wide.
        button0 = addRenderableWidget(Button.builder(BUTTON0, this::handleButton0).bounds(this.leftPos + 36, this.topPos + 40, 80, 20).tooltip(Tooltip.create(BUTTON0)).build());
        buttonConfirm = addRenderableWidget(Button.builder(BUTTON_CONFIRM, this::handleButtonConfirm).bounds(this.leftPos + 140, this.topPos + 40, 80, 20).tooltip(Tooltip.create(BUTTON_CONFIRM)).build());

    }

    private void handleButton10(Button button) {
        // Steps up by 10 with a cap: 85 becomes 95, and 95 becomes 100.
        if (channel_to_set <= 90) {
            channel_to_set = channel_to_set + 10;
        } else if (channel_to_set >= 91) {
            channel_to_set = 100;
        }
        init = true;
    }

    private void handleButton1(Button button) {
        // Only values up to 99 are raised, so 100 is the upper stop.
        if (channel_to_set <= 99) {
            channel_to_set = channel_to_set + 1;
        }
        init = true;
    }

    private void handleButton100(Button button) {
        // Jumps straight to 100 from any positive value; from zero or below it adds 100, so 0
        // becomes 100.
        if (channel_to_set <= 0) {
            channel_to_set = channel_to_set + 100;
        } else if (channel_to_set >= 1) {
            channel_to_set = 100;
        }
        init = true;
    }

    private void handleButtonS1(Button button) {
        // Stops at zero, so 0 stays 0.
        if (channel_to_set >= 1) {
            channel_to_set = channel_to_set - 1;
        }
        init = true;
    }

    private void handleButtonS10(Button button) {
        // Steps down by 10 with a floor at zero: 25 becomes 15, and 7 becomes 0.
        if (channel_to_set >= 10) {
            channel_to_set = channel_to_set - 10;
        } else if (channel_to_set < 10) {
            channel_to_set = 0;
        }
        init = true;
    }

    private void handleButtonS100(Button button) {
        // Only 100 and above are reduced by 100; anything lower, such as 60, drops to 0.
        if (channel_to_set >= 100) {
            channel_to_set = channel_to_set - 100;
        } else if (channel_to_set < 100) {
            channel_to_set = 0;
        }
        init = true;
    }

    private void handleButton0(Button button) {
        channel_to_set = 0;
        init = true;
    }

    private void handleButtonConfirm(Button button) {
        // select a channel
        if (WindMeterUtils.posArrayXClient.get(channel_to_set) == 0 && WindMeterUtils.posArrayYClient.get(channel_to_set) == 0 && WindMeterUtils.posArrayZClient.get(channel_to_set) == 0) {
            init = false;
        }
        this.menu.setMenuChannel(channel_to_set);
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Drawn relative to the container origin, in grey with no shadow.
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x404040, false);
    }


    @Override
    protected void renderBg(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);

        int x = (width - imageWidth) / 2 - 80;
        int y = (height - imageHeight) / 2;

        // Copies the 256 by 166 region from the texture's top-left corner to the screen's origin.
        guiGraphics.blit(GUI_TEXTURE, this.leftPos, this.topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTicks) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);
        RenderSystem.deleteTexture(0);
        // Read on every frame, so the placement warning follows the menu's state while the screen
        // is open.
        PosValidity = this.menu.getMenuPosValidity();
        // Uses the full width rather than half because the number is right-aligned: its right edge
        // sits at leftPos + 137 whatever its digit count.
        int TextShift = this.font.width("" + channel_to_set);
        int TextShift2 = this.font.width("Channel setup") / 2;
        int TextShift3 = this.font.width(posStatus) / 2;
        int TextShift4 = this.font.width(chStatus) / 2;
        int TextShift5 = this.font.width(chStatus2) / 2;

        // Background, widgets and labels are drawn first so the strings below appear over them.
        super.render(guiGraphics, pMouseX, pMouseY, pPartialTicks);

        guiGraphics.drawString(this.font, "%d".formatted(channel_to_set), leftPos + 128 - TextShift + 9, topPos + 26, 0x42C24A, false);

        guiGraphics.drawString(this.font, "Channel setup", leftPos + 128 - TextShift2, topPos + 9, 0xffffff, false);

        if (!PosValidity) {
            guiGraphics.drawString(this.font, posStatus, leftPos + 128 - TextShift3, topPos + 80, 0xffffff, false);
        }

        // The occupied message shows when the channel's position entries are not all zero and no
        // confirm has cleared the flag since the last change. Otherwise, after a free channel is
        // confirmed, "Request sent" shows only while placement is valid.
        if ((WindMeterUtils.posArrayXClient.get(channel_to_set) != 0 || WindMeterUtils.posArrayYClient.get(channel_to_set) != 0 || WindMeterUtils.posArrayZClient.get(channel_to_set) != 0) && init) {
            guiGraphics.drawString(this.font, chStatus, leftPos + 128 - TextShift4, topPos + 90, 0xffffff, false);
        } else if (!init && PosValidity) {
            guiGraphics.drawString(this.font, chStatus2, leftPos + 128 - TextShift5, topPos + 90, 0xffffff, false);
        }
    }
    @Override
    public boolean isPauseScreen() {
        // Keeps the game running behind this screen in single-player.
        return false;
    }
}
