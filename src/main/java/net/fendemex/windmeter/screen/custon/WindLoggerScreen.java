/*
 * Client screen for a wind logger block that lets the player choose a channel from 0 to 100 and a
 * redstone wind-speed threshold, shown in the unit picked in the client config. init reads the
 * current channel and threshold from the menu, converts the threshold from the unit of the default
 * branch (labelled mph) into the display unit, sets per-unit bounds, then lays out two rows of
 * step buttons. The button handlers only edit pending fields, and nothing reaches the menu until
 * the confirm button converts the threshold back and calls setMenuChannel with both values. render
 * draws the pending values over the panel and buttons each frame.
 */
package net.fendemex.windmeter.screen.custon;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.block.entity.WindLoggerBlockEntity;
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

public class WindLoggerScreen extends AbstractContainerScreen<WindLoggerMenu> {
    private static final Component TITLE = Component.translatable("gui.windmeter.wind_logger_screen");
    private static final Component BUTTON10 = Component.translatable("gui.windmeter.wind_logger_screen.button10.button_10");
    private static final Component BUTTON1 = Component.translatable("gui.windmeter.wind_logger_screen.button1.button_1");
    private static final Component BUTTON100 = Component.translatable("gui.windmeter.wind_logger_screen.button100.button_100");
    private static final Component BUTTONS10 = Component.translatable("gui.windmeter.wind_logger_screen.buttons10.button_s10");
    private static final Component BUTTONS1 = Component.translatable("gui.windmeter.wind_logger_screen.buttons1.button_s1");
    private static final Component BUTTONS100 = Component.translatable("gui.windmeter.wind_logger_screen.buttons100.button_s100");
    private static final Component BUTTON0 = Component.translatable("gui.windmeter.wind_logger_screen.button0.button_0");
    private static final Component BUTTON_CONFIRM = Component.translatable("gui.windmeter.wind_logger_screen.button_confirm.button_confirm");
    private static final Component BUTTONR10 = Component.translatable("gui.windmeter.wind_logger_screen.buttonr10.button_r10");
    private static final Component BUTTONR1 = Component.translatable("gui.windmeter.wind_logger_screen.buttonr1.button_r1");
    private static final Component BUTTONR100 = Component.translatable("gui.windmeter.wind_logger_screen.buttonr100.button_r100");
    private static final Component BUTTONRS10 = Component.translatable("gui.windmeter.wind_logger_screen.buttonrs10.button_rs10");
    private static final Component BUTTONRS1 = Component.translatable("gui.windmeter.wind_logger_screen.buttonrs1.button_rs1");
    private static final Component BUTTONRS100 = Component.translatable("gui.windmeter.wind_logger_screen.buttonrs100.button_rs100");
    private static final Component BUTTONR0 = Component.translatable("gui.windmeter.wind_logger_screen.buttonr0.button_r0");

    private WindLoggerBlockEntity blockEntity;
    /**
     * Panel origin, recomputed in init to centre the 256x166 image; every button and text position
     * is an offset from it.
     */
    private int leftPos, topPos;

    /**
     * channel_to_set is kept in 0..100 by its handlers; redstoneWS_to_set is in the display unit,
     * redstoneWS_to_send is the same value converted back, and max_redstoneWS_to_set and
     * histeresis_number bound the threshold handlers.
     */
    private int channel_to_set, redstoneWS_to_set, redstoneWS_to_send, max_redstoneWS_to_set, histeresis_number;

    private String chStatus = "Selected channel is transmitting";

    private Button button10, button1, button100, buttonS10, buttonS1, buttonS100, button0, buttonR10, buttonR1, buttonR100, buttonRS10, buttonRS1, buttonRS100, buttonR0, buttonConfirm;

    private static final ResourceLocation GUI_TEXTURE =
            ResourceLocation.fromNamespaceAndPath("windmeter", "textures/gui/windmeter/display_gui.png");

    /**
     * Copied from the static config when the screen object is created, so init and confirm both
     * use the unit in force at that moment.
     */
    WindmeterClientConfig.WindUnits windUnits = WindmeterClientConfig.windUnits;

    /**
     * Empty until init picks a unit; it is shown inside the threshold heading.
     */
    private String units = "";

    public WindLoggerScreen(WindLoggerMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // Matches the size blitted in renderBg and the centring in init.
        this.imageWidth = 256;
        this.imageHeight = 166;
    }

    @Override
    protected void init() {
        super.init();
        this.leftPos = (this.width - this.imageWidth) / 2;
        this.topPos = (this.height - this.imageHeight) / 2;
        // Every time init runs, including after a window resize, the pending values are reloaded
        // from the menu, discarding unconfirmed edits.
        this.channel_to_set = this.menu.getMenuChannel();
        this.redstoneWS_to_set = this.menu.getMenuRedstoneWS();

        // Without a client or level, init returns here: units stays empty, max and hysteresis stay
        // 0, and no buttons are added.
        if (this.minecraft == null) return;
        Level level = this.minecraft.level;
        if (level == null) return;
        // Each branch converts the stored threshold to the display unit, rounding by adding 0.5
        // before the int cast, sets max to about 1000 stored units and hysteresis to about 4
        // stored units in that unit, e.g. 1000*0.44704 is about 447 and 4*0.44704 is about 1.79,
        // rounded to 2, for m/s.
        switch (this.windUnits) {
            case KMH -> {
                this.units = "kmh";
                // Example: a stored 20 becomes (int)(20*1.609+0.5) = (int)32.68 = 32.
                this.redstoneWS_to_set = (int) (this.redstoneWS_to_set*1.609+0.5);
                this.histeresis_number = 6;
                this.max_redstoneWS_to_set = 1609;
            }
            case MPS -> {
                this.units = "m/s";
                this.redstoneWS_to_set = (int) (this.redstoneWS_to_set*0.44704+0.5);
                this.histeresis_number = 2;
                this.max_redstoneWS_to_set = 447;
            }
            case BEAUFORT -> {
                this.units = "bft";
                // Example: 20*0.44704/0.836 is about 10.69, raised to 2/3 is about 4.85, plus 0.5
                // truncates to 5.
                this.redstoneWS_to_set = (int) (Math.pow(this.redstoneWS_to_set*0.44704/0.836, 2D/3D)+0.5);
                // Evaluates to about 1.66 + 0.5, so 2; the constant equals 4*0.44704/0.836, i.e.
                // the formula above applied to 4 stored units.
                this.histeresis_number = (int) (Math.pow(2.1389473684210527, 2D/3D)+0.5);
                // The formula above applied to 1000 stored units gives about 65.9, truncated to
                // 65.
                this.max_redstoneWS_to_set = 65;
            }
            case KTS -> {
                this.units = "kts";
                this.redstoneWS_to_set = (int) (this.redstoneWS_to_set*0.868976+0.5);
                this.histeresis_number = 3;
                this.max_redstoneWS_to_set = 868;
            }
            default -> {
                this.units = "mph";
                // Adding 0.5 to an int and casting back leaves the stored value unchanged.
                this.redstoneWS_to_set = (int) (this.redstoneWS_to_set+0.5);
                this.histeresis_number = 4;
                this.max_redstoneWS_to_set = 1000;
            }
        };

        // Tworzenie przycisków
        this.button1 = addRenderableWidget(Button.builder(BUTTON1, this::handleButton1)
            .bounds(this.leftPos + 140, this.topPos + 19, 30, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTON1)) // Komunikat (opcjonalny)
            .build());
        this.button10 = addRenderableWidget(Button.builder(BUTTON10, this::handleButton10)
            .bounds(this.leftPos + 172, this.topPos + 19, 30, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTON10)) // Komunikat (opcjonalny)
            .build());
        this.button100 = addRenderableWidget(Button.builder(BUTTON100, this::handleButton100)
            .bounds(this.leftPos + 204, this.topPos + 19, 30, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTON100)) // Komunikat (opcjonalny)
            .build());
        // Decrement buttons sit left of the number in descending magnitude (-100 at x 22, -10 at
        // 54, -1 at 86), increments to its right (+1 at 140, +10 at 172, +100 at 204).
        this.buttonS1 = addRenderableWidget(Button.builder(BUTTONS1, this::handleButtonS1)
            .bounds(this.leftPos + 86, this.topPos + 19, 30, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTONS1)) // Komunikat (opcjonalny)
            .build());
        this.buttonS10 = addRenderableWidget(Button.builder(BUTTONS10, this::handleButtonS10)
            .bounds(this.leftPos + 54, this.topPos + 19, 30, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTONS10)) // Komunikat (opcjonalny)
            .build());
        this.buttonS100 = addRenderableWidget(Button.builder(BUTTONS100, this::handleButtonS100)
            .bounds(this.leftPos + 22, this.topPos + 19, 30, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTONS100)) // Komunikat (opcjonalny)
            .build());
        this.button0 = addRenderableWidget(Button.builder(BUTTON0, this::handleButton0)
            .bounds(this.leftPos + 36, this.topPos + 40, 80, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTON0)) // Komunikat (opcjonalny)
            .build());
        // The only button that pushes anything to the menu; it sends the channel and the threshold
        // together.
        this.buttonConfirm = addRenderableWidget(Button.builder(BUTTON_CONFIRM, this::handleButtonConfirm)
            .bounds(this.leftPos + 140, this.topPos + 40, 80, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTON_CONFIRM)) // Komunikat (opcjonalny)
            .build());

        // Second row at y 105 edits the threshold with the same layout as the channel row, shifted
        // a few pixels.
        this.buttonR1 = addRenderableWidget(Button.builder(BUTTONR1, this::handleButtonR1)
            .bounds(this.leftPos + 146, this.topPos + 105, 30, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTONR1)) // Komunikat (opcjonalny)
            .build());
        this.buttonR10 = addRenderableWidget(Button.builder(BUTTONR10, this::handleButtonR10)
            .bounds(this.leftPos + 178, this.topPos + 105, 30, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTONR10)) // Komunikat (opcjonalny)
            .build());
        this.buttonR100 = addRenderableWidget(Button.builder(BUTTONR100, this::handleButtonR100)
            .bounds(this.leftPos + 210, this.topPos + 105, 30, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTONR100)) // Komunikat (opcjonalny)
            .build());
        this.buttonRS1 = addRenderableWidget(Button.builder(BUTTONRS1, this::handleButtonRS1)
            .bounds(this.leftPos + 80, this.topPos + 105, 30, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTONRS1)) // Komunikat (opcjonalny)
            .build());
        this.buttonRS10 = addRenderableWidget(Button.builder(BUTTONRS10, this::handleButtonRS10)
            .bounds(this.leftPos + 48, this.topPos + 105, 30, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTONRS10)) // Komunikat (opcjonalny)
            .build());
        this.buttonRS100 = addRenderableWidget(Button.builder(BUTTONRS100, this::handleButtonRS100)
            .bounds(this.leftPos + 16, this.topPos + 105, 30, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTONRS100)) // Komunikat (opcjonalny)
            .build());
        this.buttonR0 = addRenderableWidget(Button.builder(BUTTONR0, this::handleButtonR0)
            .bounds(this.leftPos + 30, this.topPos + 126, 80, 20) // Pozycja i rozmiar
            .tooltip(Tooltip.create(BUTTONR0)) // Komunikat (opcjonalny)
            .build());
    }

    /**
     * Adds 10 with a cap of 100: 85 becomes 95, and any value from 91 to 100 becomes 100.
     */
    private void handleButton10(Button button) {
        if (this.channel_to_set <= 90 ) this.channel_to_set = this.channel_to_set+10;
        else if (this.channel_to_set >= 91 ) this.channel_to_set = 100;
    }

    /**
     * At 100 a press does nothing.
     */
    private void handleButton1(Button button) {
        if (this.channel_to_set <= 99) this.channel_to_set++;
    }

    /**
     * From any value of 0 or above, one press lands on 100: 0 + 100 = 100, and every positive
     * value is set to 100.
     */
    private void handleButton100(Button button) {
        if (this.channel_to_set <= 0) this.channel_to_set = this.channel_to_set+100;
        else if (this.channel_to_set >= 1) this.channel_to_set = 100;
    }

    /**
     * At 0 a press does nothing, so the channel never goes negative here.
     */
    private void handleButtonS1(Button button) {
        if (this.channel_to_set >= 1) this.channel_to_set--;
    }

    /**
     * Subtracts 10 with a floor of 0: 15 becomes 5, 7 becomes 0.
     */
    private void handleButtonS10(Button button) {
        if (this.channel_to_set >= 10) this.channel_to_set = this.channel_to_set-10;
        else if (this.channel_to_set < 10) this.channel_to_set = 0;
    }

    /**
     * Only 100 can subtract 100; every lower value is set to 0, so within 0..100 this press always
     * yields 0.
     */
    private void handleButtonS100(Button button) {
        if (this.channel_to_set >= 100) this.channel_to_set = this.channel_to_set-100;
        else if (this.channel_to_set < 100) this.channel_to_set = 0;
    }

    private void handleButton0(Button button) {
        this.channel_to_set = 0;
    }

    /**
     * Converts the display-unit threshold back to the stored unit, rounding with +0.5. Example in
     * km/h: 32 gives (int)(32/1.609+0.5) = (int)20.39 = 20, recovering the stored 20 from init.
     */
    private void handleButtonConfirm(Button button) {
        switch (this.windUnits) {
            case KMH -> {
                this.redstoneWS_to_send = (int) (this.redstoneWS_to_set/1.609+0.5);
            }
            case MPS -> {
                this.redstoneWS_to_send = (int) (this.redstoneWS_to_set/0.44704+0.5);
            }
            case BEAUFORT -> {
                // Inverse of the Beaufort conversion in init: 5 gives 0.836*5^1.5/0.44704, about
                // 20.9, plus 0.5 truncates to 21, so a stored 20 shown as 5 is sent back as 21.
                this.redstoneWS_to_send = (int) (0.836*Math.pow(this.redstoneWS_to_set, 3D/2D)/0.44704  +0.5);
            }
            case KTS -> {
                this.redstoneWS_to_send = (int) (this.redstoneWS_to_set/0.868976+0.5);
            }
            default -> {
                this.redstoneWS_to_send = this.redstoneWS_to_set;
            }
        };
        this.menu.setMenuChannel(this.channel_to_set, this.redstoneWS_to_send);
    }

    /**
     * Adds 10 unless that would pass max, in which case it clamps to max: with max 447, 440
     * becomes 447.
     */
    private void handleButtonR10(Button button) {
        if (this.redstoneWS_to_set <= this.max_redstoneWS_to_set-10) this.redstoneWS_to_set = this.redstoneWS_to_set+10;
        else if (this.redstoneWS_to_set >= this.max_redstoneWS_to_set-9) this.redstoneWS_to_set = this.max_redstoneWS_to_set;
    }

    /**
     * A nonzero threshold is never raised into the gap below histeresis_number: with hysteresis 4,
     * the first press from 0 gives 4, later presses add 1 up to max.
     */
    private void handleButtonR1(Button button) {
        if (this.redstoneWS_to_set < this.histeresis_number) this.redstoneWS_to_set = this.histeresis_number;
        else if (this.redstoneWS_to_set <= this.max_redstoneWS_to_set-1) this.redstoneWS_to_set++;
    }

    /**
     * Same clamp with a step of 100: with max 1609, 1550 becomes 1609.
     */
    private void handleButtonR100(Button button) {
        if (this.redstoneWS_to_set <= this.max_redstoneWS_to_set-100) this.redstoneWS_to_set = this.redstoneWS_to_set+100;
        else if (this.redstoneWS_to_set >= this.max_redstoneWS_to_set-99) this.redstoneWS_to_set = this.max_redstoneWS_to_set;
    }

    /**
     * Values at histeresis_number or below drop straight to 0 rather than into the gap: with
     * hysteresis 4, 5 becomes 4 and 4 becomes 0.
     */
    private void handleButtonRS1(Button button) {
        if (this.redstoneWS_to_set >= this.histeresis_number+1) this.redstoneWS_to_set--;
        else if (this.redstoneWS_to_set <= this.histeresis_number) this.redstoneWS_to_set = 0;
    }

    /**
     * Subtracts 10 only if the result stays at or above histeresis_number, otherwise sets 0: with
     * hysteresis 4, 14 becomes 4 and 13 becomes 0.
     */
    private void handleButtonRS10(Button button) {
        if (this.redstoneWS_to_set >= this.histeresis_number+10) this.redstoneWS_to_set = this.redstoneWS_to_set-10;
        else if (this.redstoneWS_to_set < 10+this.histeresis_number) this.redstoneWS_to_set = 0;
    }

    /**
     * Same rule with a step of 100: with hysteresis 4, 104 becomes 4 and 103 becomes 0.
     */
    private void handleButtonRS100(Button button) {
        if (this.redstoneWS_to_set >= this.histeresis_number+100) this.redstoneWS_to_set = this.redstoneWS_to_set-100;
        else if (this.redstoneWS_to_set < 100+this.histeresis_number) this.redstoneWS_to_set = 0;
    }

    private void handleButtonR0(Button button) {
        this.redstoneWS_to_set = 0;
    }

    @Override
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Draws only the title; channel, threshold and headings are drawn in render instead.
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 4210752, false);
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        // Binds the panel texture at full colour before blitting the whole 256x166 image at the
        // panel origin.
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);

        int x = (this.width - this.imageWidth) / 2 - 80;
        int y = (this.height - this.imageHeight) / 2;
        guiGraphics.blit(GUI_TEXTURE, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTicks) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);

        RenderSystem.deleteTexture(0);

        // Widths are measured so numbers can be right-aligned and headings centred on the panel's
        // middle at leftPos + 128, half of 256.
        int TextShift = this.font.width(this.channel_to_set+"");
        int TextShift2 = this.font.width("Channel setup")/2;
        int TextShift4 = this.font.width(this.chStatus)/2;

        int TextShiftR = this.font.width(this.redstoneWS_to_set+"");
        int TextShiftR2 = this.font.width("Redstone wind speed output ["+this.units+"]")/2;

        // Render przycisków
        super.render(guiGraphics, pMouseX, pMouseY, pPartialTicks);
        // Drawn after super.render so it lies over the background and buttons; leftPos + 128 -
        // width + 9 keeps the number's right edge at leftPos + 137 whatever its digit count.
        guiGraphics.drawString(this.font, "%d".formatted(this.channel_to_set), this.leftPos + 128-TextShift + 9, this.topPos + 25, 16737095, false);
        guiGraphics.drawString(this.font, "Channel setup", this.leftPos + 128- TextShift2, this.topPos + 9, 16777215, false);

        // Right edge stays at leftPos + 140 for any digit count.
        guiGraphics.drawString(this.font, "%d".formatted(this.redstoneWS_to_set), this.leftPos + 126-TextShiftR + 14, this.topPos + 111, 16737095, false);
        guiGraphics.drawString(this.font, "Redstone wind speed output ["+this.units+"]", this.leftPos + 128- TextShiftR2, this.topPos + 94, 16777215, false);

        // Shown above the panel at topPos - 10 only when the client position arrays hold a nonzero
        // X, Y or Z for the pending channel, so the line updates as the buttons change the
        // channel, before confirm.
        if(WindMeterUtils.posArrayXClient.get(this.channel_to_set) != 0 || WindMeterUtils.posArrayYClient.get(this.channel_to_set) != 0 || WindMeterUtils.posArrayZClient.get(this.channel_to_set) != 0 ) guiGraphics.drawString(this.font, this.chStatus, this.leftPos + 128- TextShift4, this.topPos-10, 16777215, false);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running in single player while the screen is open.
        return false;
    }
}
