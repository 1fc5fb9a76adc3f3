/*
 * Opens a small hub screen with Client Config, Server Config and Done buttons stacked around the
 * vertical centre. Each config screen is created with this screen as its parent, so closing it
 * returns here, and Done goes back to parentScreen. Server Config stays disabled while no world is
 * loaded.
 */
package net.fendemex.windmeter.config.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class WindmeterConfigScreen extends Screen {
    private final Screen parentScreen;

    public WindmeterConfigScreen(Screen parentScreen) {
        super(Component.literal("Windmeter Config"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void init() {
        super.init();

        int buttonWidth = 200;
        int buttonHeight = 20;
        int centerX = this.width / 2;
        // The buttons sit at startY, startY + 30 and startY + 80. A height of 240 puts them at 80,
        // 110 and 160.
        int startY = this.height / 2 - 40;

        addRenderableWidget(new Button.Builder(
                Component.literal("Client Config"),
                button -> {
                    // Open client config screen
                    this.minecraft.setScreen(new ClientConfigScreen(this));
                }
        ).bounds(centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight)
                .build());

        // Held in a local so it can be disabled and given a tooltip before it is added.
        Button serverConfigButton = new Button.Builder(
                Component.literal("Server Config"),
                button -> {
                    // Open server config screen
                    this.minecraft.setScreen(new ServerConfigScreen(this));
                }
        ).bounds(centerX - buttonWidth / 2, startY + 30, buttonWidth, buttonHeight)
                .build();

        // With level null the button stays visible but is switched off, and the tooltip gives
        // the reason.
        if (minecraft.level == null) {
            serverConfigButton.active = false;
            serverConfigButton.setTooltip(Tooltip.create(
                    Component.literal("Settings in here are only available once a world is loaded.")
            ));
        }
        addRenderableWidget(serverConfigButton);

        // Back button
        addRenderableWidget(new Button.Builder(
                Component.literal("Done"),
                button -> onClose()
        ).bounds(centerX - buttonWidth / 2, startY + 80, buttonWidth, buttonHeight)
                .build());
    }

    /**
     * super.render draws the background and buttons first, so the title and subtitle are painted
     * over them.
     */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Render background and buttons
        super.render(guiGraphics, mouseX, mouseY, partialTick);

        // Render title
        guiGraphics.drawCenteredString(this.font, this.title, this.width / 2, 20, 0xFFFFFF);

        // Render subtitle
        guiGraphics.drawCenteredString(this.font, Component.literal("Configure Wind meter settings"),
                this.width / 2, 35, 0xAAAAAA);
    }

    /**
     * Escape also goes through onClose, so it returns to parentScreen the same way Done does.
     */
    @Override
    public void onClose() {
        this.minecraft.setScreen(parentScreen);
    }
}
