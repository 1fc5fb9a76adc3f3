// Stand-in of Minecraft 1.21.1 (stubs/): a screen: its widgets, input passed on to them, drawing and the hovered
// widget's tooltip. Its background (panorama, blur, menu texture) draws nothing. The find/click/press/type members
// are the stand-in's, for driving a screen as a player would. Not the game.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.AbstractContainerEventHandler;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.Nullable;

public abstract class Screen extends AbstractContainerEventHandler implements Renderable {
    private static final int TOOLTIP_WIDTH = 170;

    protected final Component title;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private boolean initialized;
    @Nullable
    private List<Component> deferredTooltip;

    protected Screen(Component title) {
        this.title = title;
    }

    public Component getTitle() {
        return title;
    }

    /** Sets the size; the first time it runs init(), later times rebuild the widgets. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        if (!initialized) {
            init();
        } else {
            repositionElements();
        }
        initialized = true;
    }

    protected void init() {
    }

    public void resize(Minecraft minecraft, int width, int height) {
        this.width = width;
        this.height = height;
        repositionElements();
    }

    protected void repositionElements() {
        rebuildWidgets();
    }

    protected void rebuildWidgets() {
        clearWidgets();
        setFocused(null);
        init();
    }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        return addWidget(widget);
    }

    protected <T extends GuiEventListener> T addWidget(T listener) {
        children.add(listener);
        return listener;
    }

    protected void clearWidgets() {
        renderables.clear();
        children.clear();
    }

    @Override
    public List<? extends GuiEventListener> children() {
        return children;
    }

    /** The background, then every renderable in the order added. */
    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(guiGraphics, mouseX, mouseY, partialTick);
        for (Renderable renderable : renderables) {
            renderable.render(guiGraphics, mouseX, mouseY, partialTick);
        }
    }

    /** render(), then the tooltip a hovered widget asked for. */
    public final void renderWithTooltip(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        render(guiGraphics, mouseX, mouseY, partialTick);
        if (deferredTooltip != null) {
            guiGraphics.renderComponentTooltip(font, deferredTooltip, mouseX, mouseY);
            deferredTooltip = null;
        }
    }

    public void renderBackground(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
    }

    public void renderTransparentBackground(GuiGraphics guiGraphics) {
    }

    /** Shows the tooltip, wrapped to 170 pixels, after this frame's render(). */
    public void setTooltipForNextRenderPass(Component tooltip) {
        List<Component> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        for (String word : tooltip.getString().split(" ")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && font.width(candidate) > TOOLTIP_WIDTH) {
                lines.add(Component.literal(line.toString()));
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(candidate);
            }
        }
        lines.add(Component.literal(line.toString()));
        deferredTooltip = lines;
    }

    /** Escape closes the screen; other keys go to the focused widget. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == 256 && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public boolean isPauseScreen() {
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }

    public void removed() {
    }

    /** The screen's widgets of the given kind, in the order added. */
    public <T> List<T> findWidgets(Class<T> type) {
        return children.stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** The buttons whose label reads as given, in the order added. */
    public List<Button> findButtons(String label) {
        return findWidgets(Button.class).stream().filter(b -> b.getMessage().getString().equals(label)).toList();
    }

    /** The one button whose label reads as given; fails when there is none or more than one. */
    public Button findButton(String label) {
        List<Button> found = findButtons(label);
        if (found.size() != 1) {
            throw new IllegalArgumentException(found.size() + " buttons labelled \"" + label + "\" on " + title.getString()
                    + "; buttons: " + findWidgets(Button.class));
        }
        return found.get(0);
    }

    /**
     * A left click at the widget's centre, press and release, through this screen as the player's mouse would
     * (an inactive or hidden widget takes no click). Returns whether the press was taken.
     */
    public boolean clickWidget(AbstractWidget widget) {
        double x = widget.getX() + widget.getWidth() / 2.0;
        double y = widget.getY() + widget.getHeight() / 2.0;
        boolean taken = mouseClicked(x, y, 0);
        mouseReleased(x, y, 0);
        return taken;
    }

    /** Clicks the one button labelled as given; returns whether the press was taken. */
    public boolean pressButton(String label) {
        return clickWidget(findButton(label));
    }

    /** Types the text, one character at a time, into the focused widget (click an EditBox first to focus it). */
    public void type(String text) {
        for (char c : text.toCharArray()) {
            charTyped(c, 0);
        }
    }
}
