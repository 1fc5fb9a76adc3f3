// Stand-in of Minecraft 1.21.1 (stubs/): a widget pressed by a click, Enter or Space; its label is drawn centred,
// white when active and grey when not. Not the game.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public abstract class AbstractButton extends AbstractWidget {
    protected static final int TEXT_MARGIN = 2;

    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void onPress();

    @Override
    protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        int color = active ? 0xFFFFFF : 0xA0A0A0;
        renderScrollingString(guiGraphics, Minecraft.getInstance().font, TEXT_MARGIN, color | Mth.ceil(alpha * 255.0F) << 24);
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        onPress();
    }

    /** Enter, Space or keypad Enter press the button. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (active && visible && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
            onPress();
            return true;
        }
        return false;
    }
}
