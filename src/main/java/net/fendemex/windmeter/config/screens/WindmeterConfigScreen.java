package net.fendemex.windmeter.config.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class WindmeterConfigScreen extends Screen {
    private final Screen parentScreen;

    public WindmeterConfigScreen(Screen parentScreen) {
        super(Component.m_237113_("Windmeter Config"));
        this.parentScreen = parentScreen;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();

        int buttonWidth = 200;
        int buttonHeight = 20;
        int centerX = this.f_96543_ / 2;
        // The buttons sit at startY, startY + 30 and startY + 80 around the vertical middle.
        int startY = this.f_96544_ / 2 - 40;

        // Passes this screen as the parent, so leaving the client screen returns here.
        m_142416_(new Button.Builder(
                Component.m_237113_("Client Config"),
                button -> {
                    // Open client config screen
                    this.f_96541_.m_91152_(new ClientConfigScreen(this));
                }
        ).m_252987_(centerX - buttonWidth / 2, startY, buttonWidth, buttonHeight)
                .m_253136_());

        // Built before being added so it can be disabled first when no world is loaded.
        Button serverConfigButton = new Button.Builder(
                Component.m_237113_("Server Config"),
                button -> {
                    // Open server config screen
                    this.f_96541_.m_91152_(new ServerConfigScreen(this));
                }
        ).m_252987_(centerX - buttonWidth / 2, startY + 30, buttonWidth, buttonHeight)
                .m_253136_();

        // With f_91073_ null the button stays visible but is switched off, and the tooltip gives
        // the reason.
        if (f_96541_.f_91073_ == null) {
            serverConfigButton.f_93623_ = false;
            serverConfigButton.m_257544_(Tooltip.m_257550_(
                    Component.m_237113_("Settings in here are only available once a world is loaded.")
            ));
        }
        m_142416_(serverConfigButton);

        // Back button
        m_142416_(new Button.Builder(
                Component.m_237113_("Done"),
                button -> m_7379_()
        ).m_252987_(centerX - buttonWidth / 2, startY + 80, buttonWidth, buttonHeight)
                .m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Render background
        this.m_280273_(guiGraphics);

        // Render title
        guiGraphics.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, 20, 0xFFFFFF);

        // Render subtitle
        guiGraphics.m_280653_(this.f_96547_, Component.m_237113_("Configure Wind meter settings"),
                this.f_96543_ / 2, 35, 0xAAAAAA);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Both the Done button and this override return to parentScreen.
     */
    @Override
    public void m_7379_() {
        this.f_96541_.m_91152_(parentScreen);
    }
}
