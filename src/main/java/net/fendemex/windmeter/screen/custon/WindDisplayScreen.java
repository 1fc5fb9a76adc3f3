/*
 * Shows a screen where the player picks a channel from 0 to 100 and a redstone wind speed
 * threshold, then hands both to the menu. init reads the current values from the menu, converts
 * the stored speed into the unit chosen in the client config, sets that unit's limits and builds
 * the buttons. The button handlers only edit the local fields, and the confirm handler converts
 * the speed back to mph and calls setMenuChannel. render draws both values and their headings over
 * the panel and widgets, plus a status line when the chosen channel has a known transmitter
 * position.
 */
package net.fendemex.windmeter.screen.custon;

import com.mojang.blaze3d.systems.RenderSystem;

import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.block.entity.WindDisplayBlockEntity;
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

public class WindDisplayScreen extends AbstractContainerScreen<WindDisplayMenu> {

    private static final Component TITLE = Component.translatable(("gui.windmeter.wind_display_screen"));
    private static final Component BUTTON10 = Component.translatable("gui.windmeter.wind_display_screen.button10.button_10");
    private static final Component BUTTON1 = Component.translatable("gui.windmeter.wind_display_screen.button1.button_1");
    private static final Component BUTTON100 =Component.translatable("gui.windmeter.wind_display_screen.button100.button_100");

    private static final Component BUTTONS10 = Component.translatable("gui.windmeter.wind_display_screen.buttons10.button_s10");
    private static final Component BUTTONS1 =Component.translatable("gui.windmeter.wind_display_screen.buttons1.button_s1");
    private static final Component BUTTONS100 =Component.translatable("gui.windmeter.wind_display_screen.buttons100.button_s100");
    private static final Component BUTTON0 = Component.translatable("gui.windmeter.wind_display_screen.button0.button_0");
    private static final Component BUTTON_CONFIRM = Component.translatable("gui.windmeter.wind_display_screen.button_confirm.button_confirm");

    private static final Component BUTTONR10 = Component.translatable("gui.windmeter.wind_display_screen.buttonr10.button_r10");
    private static final Component BUTTONR1 = Component.translatable("gui.windmeter.wind_display_screen.buttonr1.button_r1");
    private static final Component BUTTONR100 =Component.translatable("gui.windmeter.wind_display_screen.buttonr100.button_r100");

    private static final Component BUTTONRS10 = Component.translatable("gui.windmeter.wind_display_screen.buttonrs10.button_rs10");
    private static final Component BUTTONRS1 =Component.translatable("gui.windmeter.wind_display_screen.buttonrs1.button_rs1");
    private static final Component BUTTONRS100 =Component.translatable("gui.windmeter.wind_display_screen.buttonrs100.button_rs100");
    private static final Component BUTTONR0= Component.translatable("gui.windmeter.wind_display_screen.buttonr0.button_r0");

    private WindDisplayBlockEntity blockEntity;

    private int leftPos;
    private int topPos;

    /**
     * channel_to_set and redstoneWS_to_set hold the values being edited, the speed in the display
     * unit; redstoneWS_to_send is that speed turned back into mph on confirm;
     * max_redstoneWS_to_set and histeresis_number are the upper bound and the smallest nonzero
     * speed for the current unit, both set in init.
     */
    private int channel_to_set, redstoneWS_to_set, redstoneWS_to_send, max_redstoneWS_to_set, histeresis_number;

    private String chStatus="Selected channel is transmitting";

    private Button button10;
    private Button button1;
    private Button button100;
    private Button buttonS10;
    private Button buttonS1;
    private Button buttonS100;
    private Button button0;
    private Button buttonR10;
    private Button buttonR1;
    private Button buttonR100;
    private Button buttonRS10;
    private Button buttonRS1;
    private Button buttonRS100;
    private Button buttonR0;
    private Button buttonConfirm;

    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("windmeter", "textures/gui/windmeter/display_gui.png");
    /**
     * Read once when the screen is created, so init and the confirm handler always use the same
     * unit for the conversion in and out, even if the config changes while the screen is open.
     */
    WindmeterClientConfig.WindUnits windUnits = WindmeterClientConfig.windUnits;
    private String units="";

    public WindDisplayScreen(WindDisplayMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        this.imageWidth=256;
        this.imageHeight=166;
    }

    @Override
    protected void init() {
        super.init();
        // Centers the 256 by 166 panel; every button and text position below is offset from these,
        // with 128 as the panel's horizontal middle.
        this.leftPos = (width - imageWidth) / 2;
        this.topPos = (height - imageHeight) / 2;
        channel_to_set = this.menu.getMenuChannel();
        redstoneWS_to_set = this.menu.getMenuRedstoneWS();
        // Without a client or a level, init returns before the unit conversion and before any
        // button is added, so the screen has no buttons, the speed stays unconverted and the unit
        // label stays empty.
        if(this.minecraft == null) { return;}
        Level level = minecraft.level;
        if(level == null) { return; }




        // Convert the stored mph value into the configured unit and set the unit's step limits
        switch (windUnits) {
            case KMH -> {
                units = "kmh";
                // Adding 0.5 before the int cast rounds non-negative values to the nearest
                // integer, e.g. 10 mph becomes 16.09 + 0.5 = 16.59, so 16 kmh.
                redstoneWS_to_set = (int) (1.609 * redstoneWS_to_set + 0.5); //in kmh
                histeresis_number = 6;
                // 1609 kmh, 447 m/s, 868 kts and 65 bft are all near 1000 mph, so the cap is about
                // the same speed in every unit; 65 bft converts back to 980 mph on confirm.
                max_redstoneWS_to_set = 1609;
            }
            case MPS -> {
                units = "m/s";
                redstoneWS_to_set = (int) (0.44704 * redstoneWS_to_set + 0.5); //in m/s
                histeresis_number = 2;
                max_redstoneWS_to_set = 447;
            }
            case BEAUFORT -> {
                units = "bft";                                            //bft=(v/0.836)^1/1.5, v[m/s]= (miles per hour) * 0.44704
                 redstoneWS_to_set = (int) (0.5 + Math.pow(redstoneWS_to_set * 0.44704 / 0.836, 1.0 / 1.5)); //in bft
                // Worked: 4 mph is 1.788 m/s, divided by 0.836 gives 2.139, raised to 2/3 gives
                // about 1.66, plus 0.5 truncates to 2 bft.
                histeresis_number = (int) (0.5 + Math.pow(4 * 0.44704 / 0.836, 1.0 / 1.5)); //4 mph
                max_redstoneWS_to_set = 65;
            }
            case KTS -> {
                units = "kts";
                redstoneWS_to_set = (int) (0.868976 * redstoneWS_to_set + 0.5); //in kts
                histeresis_number = 3;
                max_redstoneWS_to_set = 868;

            }
            default -> {
                units = "mph";
                redstoneWS_to_set = (int) (redstoneWS_to_set + 0.5); //in mph
                histeresis_number = 4;
                max_redstoneWS_to_set = 1000;
            }
        }

        // Increase buttons sit right of the middle at offsets 140, 172 and 204 and decrease
        // buttons mirror them at 86, 54 and 22, each 30 wide with 2-pixel gaps; the speed row
        // below repeats this pattern at y 104.
        button1 = this.addRenderableWidget(Button.builder(BUTTON1, this::handleButton1).bounds(leftPos + 128+ 12, topPos + 18 + 1, 30, 20).tooltip(Tooltip.create(BUTTON1)).build());
        button10 = this.addRenderableWidget(Button.builder(BUTTON10, this::handleButton10).bounds(leftPos + 128+ 44, topPos + 18 + 1, 30, 20).tooltip(Tooltip.create(BUTTON10)).build());
        button100 = this.addRenderableWidget(Button.builder(BUTTON100, this::handleButton100).bounds(leftPos + 128+ 76, topPos + 18 + 1, 30, 20).tooltip(Tooltip.create(BUTTON100)).build());

        buttonS1 = this.addRenderableWidget(Button.builder(BUTTONS1, this::handleButtonS1).bounds(leftPos + 128- 42, topPos + 18 + 1, 30, 20).tooltip(Tooltip.create(BUTTONS1)).build());
        buttonS10 = this.addRenderableWidget(Button.builder(BUTTONS10, this::handleButtonS10).bounds(leftPos + 128- 74 , topPos + 18 + 1, 30, 20).tooltip(Tooltip.create(BUTTONS10)).build());
        buttonS100 = this.addRenderableWidget(Button.builder(BUTTONS100, this::handleButtonS100).bounds(leftPos + 128- 106, topPos + 18 + 1, 30, 20).tooltip(Tooltip.create(BUTTONS100)).build());

        button0 = this.addRenderableWidget(Button.builder(BUTTON0, this::handleButton0).bounds(leftPos + 128- 92, topPos + 39 + 1, 80, 20).tooltip(Tooltip.create(BUTTON0)).build());
        buttonConfirm = this.addRenderableWidget(Button.builder(BUTTON_CONFIRM, this::handleButtonConfirm).bounds(leftPos + 128+ 12, topPos + 39 + 1, 80, 20).tooltip(Tooltip.create(BUTTON_CONFIRM)).build());

        buttonR1 = this.addRenderableWidget(Button.builder(BUTTONR1, this::handleButtonR1).bounds(leftPos + 128+ 18, topPos + 104 + 1, 30, 20).tooltip(Tooltip.create(BUTTONR1)).build());
        buttonR10 = this.addRenderableWidget(Button.builder(BUTTONR10, this::handleButtonR10).bounds(leftPos + 128+ 50, topPos + 104 + 1, 30, 20).tooltip(Tooltip.create(BUTTONR10)).build());
        buttonR100 = this.addRenderableWidget(Button.builder(BUTTONR100, this::handleButtonR100).bounds(leftPos + 128+ 82, topPos + 104 + 1, 30, 20).tooltip(Tooltip.create(BUTTONR100)).build());

        buttonRS1 = this.addRenderableWidget(Button.builder(BUTTONRS1, this::handleButtonRS1).bounds(leftPos + 128- 48, topPos + 104 + 1, 30, 20).tooltip(Tooltip.create(BUTTONRS1)).build());
        buttonRS10 = this.addRenderableWidget(Button.builder(BUTTONRS10, this::handleButtonRS10).bounds(leftPos + 128- 80 , topPos + 104 + 1, 30, 20).tooltip(Tooltip.create(BUTTONRS10)).build());
        buttonRS100 = this.addRenderableWidget(Button.builder(BUTTONRS100, this::handleButtonRS100).bounds(leftPos + 128- 112, topPos + 104 + 1, 30, 20).tooltip(Tooltip.create(BUTTONRS100)).build());

        buttonR0 = this.addRenderableWidget(Button.builder(BUTTONR0, this::handleButtonR0).bounds(leftPos + 128- 98, topPos + 125 + 1, 80, 20).tooltip(Tooltip.create(BUTTONR0)).build());

    }

    /**
     * Keeps the channel at most 100: from 95 the button gives 100, not 105.
     */
    private void handleButton10(Button button) {
        if(channel_to_set<=90){channel_to_set += 10;}
        else if(channel_to_set>=91)channel_to_set=100;
    }
    private void handleButton1(Button button) {
        if(channel_to_set<=99)channel_to_set += 1;
    }
    /**
     * From 0 this adds 100, and from any positive channel it jumps straight to 100, so the result
     * is 100 for every non-negative start.
     */
    private void handleButton100(Button button) {
        if(channel_to_set<=0){channel_to_set += 100;}
        else if(channel_to_set>=1)channel_to_set=100;
    }

    private void handleButtonS1(Button button) {
        if(channel_to_set>=1)channel_to_set -= 1;
    }
    /**
     * Keeps the channel from going below zero: from 7 the button gives 0 rather than -3.
     */
    private void handleButtonS10(Button button) {
        if(channel_to_set>=10){channel_to_set -= 10;}
        else if(channel_to_set<10)channel_to_set=0;
    }
    private void handleButtonS100(Button button) {
        if(channel_to_set>=100){channel_to_set -= 100;}
        else if(channel_to_set<100)channel_to_set=0;
    }
    private void handleButton0(Button button) {
        channel_to_set=0;
    }
    /**
     * Inverts the conversion done in init, so an untouched value round-trips: 16 kmh gives 16 /
     * 1.609 = 9.94, plus 0.5 truncates to 10 mph. For Beaufort, 0.836 times n to the 3/2 gives
     * m/s, then dividing by 0.44704 gives mph; 2 bft gives 5 mph.
     */
    private void handleButtonConfirm(Button button) {
        switch (windUnits) {
            case KMH -> {
                redstoneWS_to_send=(int)(redstoneWS_to_set/(1.609)+0.5); //in mph
            }
            case MPS -> {
                redstoneWS_to_send=(int)(redstoneWS_to_set/(0.44704)+0.5);
            }
            case BEAUFORT -> {
                redstoneWS_to_send=(int)((0.836 *Math.pow(redstoneWS_to_set,3/2.0)/0.44704)+0.5);
            }
            case KTS -> {
                redstoneWS_to_send=(int)(redstoneWS_to_set/(0.868976)+0.5);
            }
            default -> {
                redstoneWS_to_send=redstoneWS_to_set;
            }
        }



        // The only place the screen passes its values to the menu; the other buttons just change
        // local fields, so edits are not sent without confirm.
        this.menu.setMenuChannel(channel_to_set,redstoneWS_to_send);
    }

    /**
     * Clamps to the unit maximum: with 1000 mph, 995 and 991 both go to 1000.
     */
    private void handleButtonR10(Button button) {
        if(redstoneWS_to_set<=max_redstoneWS_to_set-10){redstoneWS_to_set += 10;}
        else if(redstoneWS_to_set>=max_redstoneWS_to_set-9)redstoneWS_to_set=max_redstoneWS_to_set;
    }
    /**
     * Values strictly between 0 and histeresis_number are skipped: in mph the first click from 0
     * goes straight to 4, and later clicks add 1 up to the maximum.
     */
    private void handleButtonR1(Button button) {
        if(redstoneWS_to_set<histeresis_number)redstoneWS_to_set=histeresis_number;
        else if(redstoneWS_to_set<=max_redstoneWS_to_set-1)redstoneWS_to_set += 1;
    }
    private void handleButtonR100(Button button) {
        if(redstoneWS_to_set<=max_redstoneWS_to_set-100){redstoneWS_to_set += 100;}
        else if(redstoneWS_to_set>=max_redstoneWS_to_set-99)redstoneWS_to_set=max_redstoneWS_to_set;
    }

    /**
     * Together with the +1 handler, this keeps the speed either 0 or at least histeresis_number:
     * in mph, 5 goes to 4 and 4 goes to 0.
     */
    private void handleButtonRS1(Button button) {
        if (redstoneWS_to_set >= histeresis_number+1) redstoneWS_to_set -= 1;
        else if(redstoneWS_to_set<=histeresis_number)redstoneWS_to_set=0;
    }
    private void handleButtonRS10(Button button) {
        // Drops to 0 rather than landing below the minimum: in mph, 13 goes to 0 instead of 3,
        // while 14 goes to 4.
        if(redstoneWS_to_set>=histeresis_number+10){redstoneWS_to_set -= 10;}
        else if(redstoneWS_to_set<10+histeresis_number)redstoneWS_to_set=0;
    }
    private void handleButtonRS100(Button button) {
        if(redstoneWS_to_set>=histeresis_number+100){redstoneWS_to_set -= 100;}
        else if(redstoneWS_to_set<100+histeresis_number)redstoneWS_to_set=0;
    }
    private void handleButtonR0(Button button) {
        redstoneWS_to_set = 0;
    }



    /**
     * Draws only the title at its default label position, in dark grey without a shadow.
     */
    protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        guiGraphics.drawString(this.font, this.title, this.titleLabelX, this.titleLabelY, 0x404040, false);
    }


    @Override
    protected void renderBg(GuiGraphics guiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        // Binds the panel texture, then blits the whole 256 by 166 image from the texture origin
        // at leftPos and topPos.
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);
        int x = (width - imageWidth) / 2-80;
        int y = (height - imageHeight) / 2;
        guiGraphics.blit(GUI_TEXTURE, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    public void render(@NotNull GuiGraphics guiGraphics, int pMouseX, int pMouseY, float pPartialTicks) {
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);
        RenderSystem.deleteTexture(0);

        // Text widths are measured so the numbers are right-aligned, with the channel ending at
        // leftPos + 137 and the speed at leftPos + 140, and so the headings center on x 128 by
        // subtracting half their width.
        int TextShift=this.font.width(""+channel_to_set);
        int TextShift2=this.font.width("Channel setup")/2;
        int TextShift4=this.font.width(chStatus)/2;

        int TextShiftR=this.font.width(""+redstoneWS_to_set);
        int TextShiftR2=this.font.width("Redstone wind speed output ["+units+"]")/2;

        // super.render draws the background, buttons and title first, so the strings drawn after
        // it appear on top.
        super.render(guiGraphics, pMouseX, pMouseY, pPartialTicks);
        guiGraphics.drawString(this.font, "%d".formatted(channel_to_set), this.leftPos + 128-TextShift+9, this.topPos + 25, 0xFF6347, false);
        guiGraphics.drawString(this.font, "Channel setup", this.leftPos + 128-TextShift2, this.topPos + 9, 0xFFFFFF, false);
        guiGraphics.drawString(this.font, "%d".formatted(redstoneWS_to_set), this.leftPos + 126-TextShiftR+14, this.topPos + 111, 0xFF6347, false);
        guiGraphics.drawString(this.font, "Redstone wind speed output ["+units+"]", this.leftPos + 128-TextShiftR2, this.topPos + 94, 0xFFFFFF, false);
        // Status line only for channels with a known transmitter position
        if((WindMeterUtils.posArrayXClient.get(channel_to_set) != 0) || (WindMeterUtils.posArrayYClient.get(channel_to_set) != 0) || (WindMeterUtils.posArrayZClient.get(channel_to_set) != 0)) {
            // Drawn 10 pixels above the panel's top edge, outside the texture.
            guiGraphics.drawString(this.font, chStatus, this.leftPos + 128 - TextShift4, this.topPos - 10, 0xFFFFFF, false);
        }
    }

    /**
     * Returning false keeps the game running in single player while this screen is open.
     */
    public boolean isPauseScreen() {
        return false;
    }
}
