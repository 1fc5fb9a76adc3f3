/*
 * Builds a scrollable screen of collapsible categories whose option rows carry ON/OFF buttons,
 * cycling enum buttons or numeric edit boxes, and collects the edits in pendingChanges until Done
 * writes them through WindmeterClientConfig and saves the spec. Cancel returns to the parent
 * screen without applying anything. The list scrolls in whole row slots: init creates widgets only
 * for the option rows in the visible window, renderBackground paints the row panels behind them,
 * and mouseClicked hit-tests category rows, all three walking the rows with the same scrollOffset
 * and maxVisibleRows logic. Scrolling, dragging, toggling and expanding all call rebuildWidgets so
 * the widgets match the new window and values.
 */
package net.fendemex.windmeter.config.screens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fendemex.windmeter.WindmeterClientConfig;
import net.fendemex.windmeter.WindmeterClientConfig.DataDisplayPosition;
import net.fendemex.windmeter.WindmeterClientConfig.DirectionDisplay;
import net.fendemex.windmeter.WindmeterClientConfig.TempUnits;
import net.fendemex.windmeter.WindmeterClientConfig.WindUnits;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Categories and pendingChanges live on the screen object rather than in init, so expanded state
 * and unsaved edits survive each rebuildWidgets call.
 */
public class ClientConfigScreen extends Screen {

    // ── Layout constants ──────────────────────────────────────────────
    private static final int HEADER_H        = 44;   // top div y
    /**
     * ctBottom is height minus this value, and the footer buttons are centred inside this strip.
     */
    private static final int FOOTER_H        = 38;   // bottom div offset from bottom edge
    /**
     * Two pixels shorter than ROW_H, so each category row leaves a gap at the bottom of its slot
     * where clicks do not hit the row.
     */
    private static final int CAT_H           = 28;   // category row height
    private static final int CAT_GAP         = 2;    // vertical gap between category and options
    private static final int OPT_H           = 30;   // option row height
    private static final int OPT_GAP         = 2;    // vertical gap between options
    /**
     * Every row advances by this value in both the paint loop and the click loop, and
     * maxVisibleRows divides the content height by it, so rows scroll one slot at a time.
     */
    private static final int ROW_H           = 30;   // uniform slot height
    private static final int SCROLLBAR_W     = 3;    // scrollbar track width
    private static final int SB_MARGIN       = 4;    // space between content right edge and scrollbar
    private static final int PANEL_MAX_W     = 520;  // cap panel width on wide screens

    // ── Colors  (ARGB) ───────────────────────────────────────────────
    private static final int C_CAT           = 0xBB111111;   // category background
    /**
     * Picked when the mouse is inside the category row's CAT_H band within the panel's left and
     * right edges.
     */
    private static final int C_CAT_HOVER     = 0xBB222222;   // category hover
    private static final int C_OPT           = 0x88080808;   // option background (even)
    /**
     * Stripes alternate on the absolute option index, including rows scrolled out of view, so a
     * row keeps its shade while scrolling.
     */
    private static final int C_OPT_ALT       = 0x88101010;   // option background (odd)
    private static final int C_OPT_HOVER     = 0x99181818;   // option hover
    private static final int C_DIVIDER       = 0x55FFFFFF;   // horizontal dividers
    private static final int C_TXT           = 0xFFFFFFFF;   // primary text
    private static final int C_TXT_DIM       = 0xFF888888;   // secondary / muted text
    private static final int C_SB_THUMB      = 0xFF555555;   // scrollbar thumb
    private static final int C_SB_ACTIVE     = 0xFFAAAAAA;   // scrollbar thumb (dragging or hovered)
    private static final int C_BG_OVERLAY    = 0xAA000000;   // screen dim

    // ── State ─────────────────────────────────────────────────────────
    private final Screen parent;
    /**
     * Filled once in the constructor; the order of this list is the order rows are drawn,
     * hit-tested and given widgets.
     */
    private final List<ConfigCategory> categories = new ArrayList<>();
    /**
     * Maps option key to its unsaved value, as Boolean, Integer or the option's enum constant.
     * Getters check it before the live config, so controls show the edited value until Done
     * applies it.
     */
    private final Map<String, Object> pendingChanges = new HashMap<>();
    /**
     * Measured in rows, not pixels: the number of rows skipped at the top, kept between 0 and
     * maxScroll by clampScroll.
     */
    private int scrollOffset = 0;

    // ── Scrollbar drag state ───────────────────────────────────────────
    private boolean isDraggingScrollbar = false;
    /**
     * The drag moves the scroll by the mouse's distance from this press point, so the thumb does
     * not jump to the cursor when grabbed.
     */
    private double  sbDragStartY        = 0;
    /**
     * Scroll offset at press time; each drag event adds the mouse movement to this base rather
     * than to the current offset.
     */
    private int     sbDragStartScroll   = 0;

    // ─────────────────────────────────────────────────────────────────
    //  Construction
    // ─────────────────────────────────────────────────────────────────

    public ClientConfigScreen(Screen parent) {
        // buildCategories runs once here, not in init, so repeated init calls do not duplicate
        // categories.
        super(Component.literal("Client Config"));
        this.parent = parent;
        buildCategories();
    }

    /**
     * Each option's value decides its control type in init: a Boolean gets a toggle button, an
     * enum a cycling button and an int or double an edit box. The int constructor is chosen for
     * integer literals, so the two color options hold Integer values with a 0–0xffffff range.
     */
    private void buildCategories() {
        // Wind displays ────────────────────────────────────────────────
        ConfigCategory winddisplays = new ConfigCategory("Wind displays");
        // The four enum keys here must match the branches in cycleEnumValue, or their button does
        // nothing when pressed.
        winddisplays.addOption(new ConfigOption("windUnits",         "Wind units",          WindUnits.MPH,                      "Wind speed units to be used on displays (mph, kmh, meters per second, bft, kts)"));
        winddisplays.addOption(new ConfigOption("tempUnits",         "Temperature units",   TempUnits.FAHRENHEIT,                "Temperature units to be used on displays"));
        winddisplays.addOption(new ConfigOption("directionDisplay",  "Direction display",   DirectionDisplay.STRING,             "How wind direction is displayed on the wind logger"));
        winddisplays.addOption(new ConfigOption("dataDisplayPosition","Data display position",DataDisplayPosition.TOP_LEFT,       "Where on screen should wind data from probe monitor and other hand held instruments display"));
        winddisplays.addOption(new ConfigOption("screenCap",         "Wind display 999 cap",Boolean.TRUE,     "Whether wind display digits should be capped at 999 or not (does not apply to weather display)"));
        winddisplays.addOption(new ConfigOption("dynamicTextColor",  "Dynamic text color",  Boolean.TRUE,     "Whether wind display digits change color based on wind speed"));
        // This uses the int overload, so the edit box parses input with Integer.parseInt and
        // clamps it to 0 through 0xffffff.
        winddisplays.addOption(new ConfigOption("screenColor",        "Display numbers color",    0xff6347,0, 0xffffff, "Color of numbers on wind display. Input number must be color in base 10 format.Use online converters to translate hexadecimal to decimal. Example color 0xff6347 (16) -> 16737095 (10"));
        winddisplays.addOption(new ConfigOption("screenTextColor",   "Display text color",       0xac16ff,0, 0xffffff, "Color of text on wind display. Input number must be color in base 10 format.Use online converters to translate hexadecimal to decimal. Example color 0xac16ff (16) -> 11278079 (10)"));
        categories.add(winddisplays);

        // Other ────────────────────────────────────────────────────────
        ConfigCategory other = new ConfigCategory("Other");
        // The volume options below use the int overload, so their range hint draws as "0–100" and
        // "1–100".
        other.addOption(new ConfigOption("mobileRadar",     "Mobile radar",      Boolean.TRUE,   "If radar should show up on screen when holding radar block in hand"));
        other.addOption(new ConfigOption("sparks",          "Wind turbine sparks",Boolean.TRUE,  "If carbon fibre wind turbine sparks at high wind speeds"));
        other.addOption(new ConfigOption("windChimeVolume", "Wind chime volume", 100, 0, 100, "Volume of wind chimes"));
        other.addOption(new ConfigOption("windRattleVolume","Wind rattle volume",   7, 1, 100, "Volume of wind rattle"));
        categories.add(other);
    }

    // ─────────────────────────────────────────────────────────────────
    //  Layout helpers
    // ─────────────────────────────────────────────────────────────────

    /** Top of the content area. */
    private int ctTop()          { return HEADER_H; }

    /** Bottom of the content area (just above the bottom divider). */
    private int ctBottom()       { return height - FOOTER_H; }

    /** Total pixel height available for the list. */
    private int ctHeight()       { return ctBottom() - ctTop(); }

    /** Panel width — fills screen up to PANEL_MAX_W with equal side margins. */
    private int ctWidth()        { return Math.min(PANEL_MAX_W, width - 60); }

    /** Left edge of the content panel. */
    private int ctLeft()         { return (width - ctWidth()) / 2; }

    /** Right edge of the content panel. */
    private int ctRight()        { return ctLeft() + ctWidth(); }

    /** X of the left edge of the scrollbar strip. */
    private int sbX()            { return ctRight() + SB_MARGIN; }

    // ── Scroll model ─────────────────────────────────────────────────

    /** Total number of ROW_H slots across all rows (expanded categories show their options). */
    private int totalRows() {
        // Example: with both categories expanded this counts 1 + 8 + 1 + 4 = 14 rows; with both
        // collapsed it counts 2.
        int rows = 0;
        for (ConfigCategory cat : categories) {
            rows++; // the category row itself
            if (cat.isExpanded) rows += cat.options.size();
        }
        return rows;
    }

    /** How many full rows fit in the visible window. */
    private int maxVisibleRows() {
        // Integer division drops a partial slot. Example: a height of 240 gives 240 − 38 − 44 =
        // 158 px, and 158 / 30 gives 5 rows. The floor of 1 keeps a row visible on very short
        // windows.
        return Math.max(1, ctHeight() / ROW_H);
    }

    /** Maximum legal value for scrollOffset. */
    private int maxScroll() {
        // Example: 14 total rows with 5 visible gives a maxScroll of 9; when everything fits the
        // result is 0, which disables scrolling.
        return Math.max(0, totalRows() - maxVisibleRows());
    }

    /**
     * Needed after anything that shrinks totalRows or maxVisibleRows, because a collapse or resize
     * can leave scrollOffset past the new maximum.
     */
    private void clampScroll() {
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll()));
    }

    // ─────────────────────────────────────────────────────────────────
    //  Widget lifecycle
    // ─────────────────────────────────────────────────────────────────

    @Override
    protected void init() {
        // Clamping before the row walk keeps the widget positions consistent with the rows
        // renderBackground will paint.
        super.init();
        clampScroll();

        // The 140 width and 4 px inset must match ctrlX in render, or the range hint would be
        // drawn under the control.
        int controlW = 140;
        // Example: on a 427 px wide screen the panel is min(520, 367) = 367 wide with left edge 30
        // and right edge 397, so controls start at x 253.
        int controlX = ctRight() - controlW - 4; // option controls are right-aligned inside row

        // The row walk here, in render and in mouseClicked must stay identical: rows before
        // scrollOffset are skipped, and at most maxRows slots are filled. Widgets exist only for
        // visible option rows, so scrolling needs rebuildWidgets to recreate them.
        int maxRows = maxVisibleRows();
        // Widget and row positions come from visibleRow only; currentRow just decides whether a
        // row sits before the scroll window.
        int currentRow = 0;   // absolute row index (counting all rows before scroll)
        int visibleRow = 0;   // index within the visible window

        // The category header gets no widget, but it still takes a slot so the option rows below
        // it land on the same y as the painted rows.
        for (ConfigCategory cat : categories) {
            // Category header row
            if (currentRow >= scrollOffset && visibleRow < maxRows) {
                // This skip logic must match renderBackground and mouseClicked exactly; otherwise
                // widgets sit on the wrong painted row.
                visibleRow++;
            }
            currentRow++;

            // Collapsed categories add no rows, matching totalRows, so their options get no
            // widgets.
            if (cat.isExpanded) {
                for (ConfigOption option : cat.options) {
                    if (currentRow >= scrollOffset && visibleRow < maxRows) {
                        // Top of the ROW_H slot for this option
                        int yPos   = ctTop() + (visibleRow) * ROW_H;
                        // (30 − 20) / 2 = 5, so a 20 px control sits 5 px below the slot top with
                        // 5 px left underneath.
                        int widgetY = yPos + (ROW_H - 20) / 2 ;   // 20px tall, centred in slot

                        if (option.value instanceof Boolean) {
                            boolean val = getBooleanValue(option.key);
                            // The lambda captures val from this build. It stores the opposite and
                            // rebuilds at once, so the next press sees a fresh capture rather than
                            // a stale one.
                            Button btn = Button.builder(
                                    Component.literal(val ? "ON" : "OFF"),
                                    b -> { setBooleanValue(option.key, !val); rebuildWidgets(); }
                            ).bounds(controlX, widgetY, controlW, 20).build();
                            if (option.tooltip != null) btn.setTooltip(Tooltip.create(Component.literal(option.tooltip)));
                            addRenderableWidget(btn);

                        } else if (option.value instanceof Enum) {
                            // The label is the constant's name() string, shown as it is, for
                            // example TOP_LEFT.
                            String val = getEnumValue(option.key);
                            Button btn = Button.builder(
                                    Component.literal(val),
                                    b -> { cycleEnumValue(option.key); rebuildWidgets(); }
                            ).bounds(controlX, widgetY, controlW, 20).build();
                            if (option.tooltip != null) btn.setTooltip(Tooltip.create(Component.literal(option.tooltip)));
                            addRenderableWidget(btn);

                        } else if (option.value instanceof Integer || option.value instanceof Double) {
                            // Shows the pending value if the user has typed one, else the live
                            // config value, so a rebuild after scrolling keeps text already
                            // entered.
                            Object val = getNumericValue(option.key);
                            EditBox box = new EditBox(font, controlX, widgetY, controlW, 20, Component.empty());
                            // setValue runs before setResponder, so filling in the initial text
                            // does not record a pending change.
                            box.setValue(val.toString());
                            // Each keystroke re-parses the whole text. Text that fails to parse,
                            // including an empty box, throws NumberFormatException, which is
                            // swallowed, so the last valid pending value stays in place.
                            box.setResponder(text -> {
                                try {
                                    if (option.value instanceof Integer) {
                                        int v = Integer.parseInt(text);
                                        // The responder clamps only the stored value, not the box
                                        // text. Example: typing 150 into Wind chime volume stores
                                        // 100 while the box still shows 150.
                                        if (option.min != null) v = (int) Math.max(option.min, Math.min(option.max, v));
                                        setNumericValue(option.key, v);
                                    } else {
                                        double v = Double.parseDouble(text);
                                        if (option.min != null) v = Math.max(option.min, Math.min(option.max, v));
                                        setNumericValue(option.key, v);
                                    }
                                } catch (NumberFormatException ignored) {}
                            });
                            if (option.tooltip != null) box.setTooltip(Tooltip.create(Component.literal(option.tooltip)));
                            addRenderableWidget(box);
                        }

                        // visibleRow advances only for rows in the window, while currentRow below
                        // counts every option row so the scroll skip stays correct.
                        visibleRow++;
                    }
                    currentRow++;
                }
            }
        }

        // Added last, after the row widgets, and outside the row walk, so the footer buttons exist
        // whatever the scroll position.
        addFooterButtons();
    }

    // ── Footer buttons ────────────────────────────────────────────────

    private void addFooterButtons() {
        // Two 80 px buttons with an 8 px gap make a 168 px group.
        int bw  = 80;
        int gap = 8;
        // The footer strip is 38 px tall, so half of it is 19; subtracting a further 10 for half
        // the button height gives a top of height − 29.
        int by  = height - FOOTER_H / 2 - 10;   // vertically centred in footer
        // Centres the pair. Example: a width of 427 gives (427 − 168) / 2 = 129, so Done starts at
        // 129 and Cancel at 217.
        int sx  = (width - bw * 2 - gap) / 2;

        // applyChanges runs before leaving, so the parent screen already sees the saved values.
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> {
            applyChanges();
            minecraft.setScreen(parent);
        }).bounds(sx, by, bw, 20).build());

        // Leaves without touching pendingChanges or the config, so every edit made on this screen
        // is dropped.
        addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> {
            minecraft.setScreen(parent);
        }).bounds(sx + bw + gap, by, bw, 20).build());
    }

    // ─────────────────────────────────────────────────────────────────
    //  Rendering
    // ─────────────────────────────────────────────────────────────────

    /**
     * The 1.21 Screen.render draws this background first and the widgets after it, so the panel
     * behind the widgets is drawn here.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float pt) {
        // The overlay and panels are drawn on top of the default background.
        super.renderBackground(g, mx, my, pt);

        // Dark overlay
        g.fill(0, 0, width, height, C_BG_OVERLAY);

        // ── Header ────────────────────────────────────────────────────
        int cl = ctLeft(), cr = ctRight();
        int ct = ctTop(),  cb = ctBottom();
        // A one-pixel divider on the last row of the header, spanning only the panel width.
        g.fill(cl, HEADER_H - 1, cr, HEADER_H, C_DIVIDER);
        g.drawCenteredString(font, title, width / 2, 10, C_TXT);
        g.drawCenteredString(font, Component.literal("windmeter"), width / 2, 22, C_TXT_DIM);

        // ── Bottom border of content area ─────────────────────────────
        g.fill(cl, cb, cr, cb + 1, C_DIVIDER);
        // Clips the row fills and text to the content area, so part-drawn rows at the edges do not
        // spill into the header or footer.
        g.enableScissor(cl, ct, cr, cb);
        // ── Paint scrollable content ──────────────────────────────────
        int maxRows     = maxVisibleRows();
        int currentRow  = 0;
        int visibleRow  = 0;
        // Not reset per category, so the striping continues across categories and over rows
        // scrolled out of view.
        boolean odd     = false;

        // This row walk mirrors init and mouseClicked; its y positions must match where init
        // placed the widgets.
        for (ConfigCategory cat : categories) {
            // Category row
            if (currentRow >= scrollOffset && visibleRow < maxRows) {
                // Rows start at the content top, one ROW_H slot per visible row, so the first
                // visible row draws at y 44.
                int yPos = ct + (visibleRow) * ROW_H;
                // Mouse coordinates come straight from render, so the hover test uses the same
                // screen space as the fills.
                boolean hov = mx >= cl && mx < cr && my >= yPos && my < yPos + CAT_H;
                g.fill(cl, yPos, cr, yPos + CAT_H, hov ? C_CAT_HOVER : C_CAT);
                g.fill(cl, yPos + CAT_H - 1, cr, yPos + CAT_H, C_DIVIDER);
                // Chevron
                drawChevron(g, cl + 8, yPos + CAT_H / 2 - 3, cat.isExpanded);
                // Text is drawn 22 px in to clear the 7 px chevron at cl + 8, and 4 px above the
                // row middle to centre the 8 px font.
                g.drawString(font, cat.name, cl + 22, yPos + CAT_H / 2 - 4, C_TXT);
                // Count badge
                int optionCount = cat.options.size();
                // Singular form only for exactly one option; for example the second category reads
                // "4 options".
                String hint = optionCount + (cat.options.size() == 1 ? " option" : " options");
                g.drawString(font, hint, cr - font.width(hint) - 8, yPos + CAT_H / 2 - 4, C_TXT_DIM);
                visibleRow++;
            }
            currentRow++;

            // The option loop still runs for rows above the window so that odd keeps alternating
            // on every option.
            if (cat.isExpanded) {
                for (ConfigOption option : cat.options) {
                    // The same window test as in init; the last visible slot index is maxRows − 1.
                    if (currentRow >= scrollOffset && visibleRow < maxRows) {
                        int yPos = ct + (visibleRow) * ROW_H;
                        // Uses OPT_H, the full 30 px slot, so the option hover band has no gap,
                        // unlike the 28 px category band.
                        boolean hov2 = mx >= cl && mx < cr && my >= yPos && my < yPos + OPT_H;
                        g.fill(cl, yPos, cr, yPos + OPT_H, hov2 ? C_OPT_HOVER : (odd ? C_OPT_ALT : C_OPT));
                        g.fill(cl, yPos + OPT_H - 1, cr, yPos + OPT_H, C_DIVIDER);
                        g.drawString(font, option.displayName, cl + 10, yPos + OPT_H / 2 - 4, C_TXT);

                        // Min–max range hint for numeric options
                        if (option.min != null) {
                            // fmtNum turns a stored double like 100.0 into "100", so integer
                            // ranges show as "0–100" instead of "0.0–100.0".
                            String range = fmtNum(option.min) + "–" + fmtNum(option.max);
                            // Must mirror controlX in init so the hint ends 6 px left of the
                            // control.
                            int ctrlX = cr - 140 - 4;
                            // The text is right-aligned against the control: its width is
                            // subtracted so it ends 6 px left of ctrlX, whatever its length.
                            g.drawString(font, range, ctrlX - font.width(range) - 6,
                                    yPos + OPT_H / 2 - 4, C_TXT_DIM);
                        }

                        visibleRow++;
                    }
                    currentRow++;
                    // Toggles for every option of an expanded category, visible or not, so a row's
                    // shade depends on its absolute position.
                    odd = !odd;
                }
            }
        }

        // Must pair with enableScissor above, or later draws, including the widgets, would stay
        // clipped to the content area.
        g.disableScissor();
    }

    /**
     * Screen.render draws renderBackground and then the widgets, so the scrollbar drawn here lies
     * above both.
     */
    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // ── Widgets (buttons / editboxes) ─────────────────────────────
        super.render(g, mx, my, pt);
        int cb = ctBottom(), ct = ctTop();

        // ── Scrollbar ─────────────────────────────────────────────────
        int totalRows = totalRows();
        // The thumb math here must match mouseClicked so the thumb drawn is the thumb that can be
        // grabbed.
        int maxRows  = maxVisibleRows();
        // No scrollbar is drawn when all rows fit, which also keeps the divisions below away from
        // zero.
        if (totalRows > maxRows) {
            int sbH      = cb - ct;
            // Thumb height is the visible fraction of the track, at least 16 px. Example: 158 × 5
            // / 14 = 56 px.
            int thumbH   = Math.max(16, sbH * maxRows / totalRows);
            // Maps the offset from 0 to maxScroll onto 0 to the free track length. Example: an
            // offset of 9 with a maxScroll of 9 gives 9 × (158 − 56) / 9 = 102, so the thumb
            // reaches the track bottom.
            int thumbY   = ct + (maxScroll() > 0
                    ? (int) ((long) scrollOffset * (sbH - thumbH) / maxScroll())
                    : 0);
            // Hover tests only the x band of the track, so the thumb lights up anywhere along the
            // track column.
            boolean sbHov = mx >= sbX() && mx < sbX() + SCROLLBAR_W;
            g.fill(sbX(), thumbY, sbX() + SCROLLBAR_W, thumbY + thumbH,
                    isDraggingScrollbar || sbHov ? C_SB_ACTIVE : C_SB_THUMB);
        }
    }

    /** Draws a tiny pixel-art chevron at (x, y): pointing right = collapsed, down = expanded. */
    private void drawChevron(GuiGraphics g, int x, int y, boolean open) {
        // Uses the active scrollbar gray so the arrow stands out against the category fill.
        int col = C_SB_ACTIVE;
        // Both shapes are built from 1×1 fills: collapsed is a 4 px wide, 7 px tall right arrow;
        // expanded is a 7 px wide, 4 px tall down arrow.
        if (!open) {
            // ▶ pointing right
            g.fill(x,   y,   x+1, y+1, col);
            g.fill(x+1, y+1, x+2, y+2, col);
            g.fill(x+2, y+2, x+3, y+3, col);
            g.fill(x+3, y+3, x+4, y+4, col);
            g.fill(x+2, y+4, x+3, y+5, col);
            g.fill(x+1, y+5, x+2, y+6, col);
            g.fill(x,   y+6, x+1, y+7, col);
        } else {
            // ▼ pointing down
            g.fill(x,   y,   x+1, y+1, col);
            g.fill(x+6, y,   x+7, y+1, col);
            g.fill(x+1, y+1, x+2, y+2, col);
            g.fill(x+5, y+1, x+6, y+2, col);
            g.fill(x+2, y+2, x+3, y+3, col);
            g.fill(x+4, y+2, x+5, y+3, col);
            g.fill(x+3, y+3, x+4, y+4, col);
        }
    }

    /** Format a number cleanly (drop .0 for integral values). */
    private String fmtNum(double v) {
        // Only whole finite values go through the int cast; 0.5 keeps its decimal as "0.5", and
        // infinities fall back to String.valueOf.
        return v == Math.floor(v) && !Double.isInfinite(v) ? String.valueOf((int) v) : String.valueOf(v);
    }

    // ─────────────────────────────────────────────────────────────────
    //  Input
    // ─────────────────────────────────────────────────────────────────

    @Override
    public boolean mouseClicked(double mx, double my, int btn) {
        // Only the left button is handled here; other buttons go straight to the superclass.
        if (btn == 0) {
            int cl = ctLeft(), cr = ctRight();
            int ct = ctTop(),  cb = ctBottom();
            int maxRows = maxVisibleRows();
            int totalRows = totalRows();

            // Scrollbar drag start
            if (totalRows > maxRows) {
                // Recomputes the same thumb rectangle render draws, so a press must land on the
                // visible thumb to start a drag.
                int sbH    = cb - ct;
                int thumbH = Math.max(16, sbH * maxRows / totalRows);
                int thumbY = ct + (maxScroll() > 0
                        ? (int) ((long) scrollOffset * (sbH - thumbH) / maxScroll())
                        : 0);
                // The thumb is tested before the content area, though the track lies outside the
                // panel, at ctRight + 4, so the two never overlap.
                if (mx >= sbX() && mx < sbX() + SCROLLBAR_W
                        && my >= thumbY && my < thumbY + thumbH) {
                    // Returning true here keeps the press from also reaching widgets or category
                    // rows.
                    isDraggingScrollbar = true;
                    sbDragStartY        = my;
                    sbDragStartScroll   = scrollOffset;
                    return true;
                }
            }

            // Category click
            if (mx >= cl && mx < cr && my >= ct && my < cb) {
                // Walks rows like init and renderBackground; only category rows are tested, option
                // rows just advance the counters.
                int currentRow = 0, visibleRow = 0;
                for (ConfigCategory cat : categories) {
                    // Rows above the window are never hit-tested, so a click can only toggle a
                    // category that is drawn.
                    if (currentRow >= scrollOffset && visibleRow < maxRows) {
                        int yPos = ct + (visibleRow) * ROW_H;
                        // Uses CAT_H, 28 px, so a click in the 2 px gap below a category does
                        // nothing.
                        if (my >= yPos && my < yPos + CAT_H) {
                            cat.isExpanded = !cat.isExpanded;
                            // Collapsing lowers totalRows. Example: an offset of 9 with 14 rows,
                            // after collapsing the 4-option category, has 10 rows and a maxScroll
                            // of 5, so the offset clamps to 5.
                            clampScroll();
                            rebuildWidgets();
                            return true;
                        }
                        visibleRow++;
                    }
                    currentRow++;
                    // Option rows must still be counted so later category rows get the right y; a
                    // hit on them falls through to the widgets via super.
                    if (cat.isExpanded) {
                        for (int i = 0; i < cat.options.size(); i++) {
                            // Counts option slots without testing them; their controls handle
                            // clicks through the superclass call at the end.
                            if (currentRow >= scrollOffset && visibleRow < maxRows) visibleRow++;
                            currentRow++;
                        }
                    }
                }
            }
        }
        // Clicks that hit no category row or thumb reach the option buttons and edit boxes here.
        return super.mouseClicked(mx, my, btn);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int btn) {
        // Ends any drag on left-button release, even if the mouse left the track.
        if (btn == 0) isDraggingScrollbar = false;
        return super.mouseReleased(mx, my, btn);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int btn, double dx, double dy) {
        // Consumes all drag events while a drag is active, so widgets under the cursor do not
        // react.
        if (isDraggingScrollbar) {
            int ct      = ctTop(), cb = ctBottom();
            int sbH     = cb - ct;
            int totalRows = totalRows();
            int maxRows   = maxVisibleRows();
            int thumbH    = Math.max(16, sbH * maxRows / totalRows);
            // Free track length; the thumb can travel this many pixels across the full maxScroll
            // range.
            int scrollable = sbH - thumbH;
            // Guards the division below when the thumb fills the whole track.
            if (scrollable > 0) {
                // Scales pixels to rows. Example: a free track of 102 px and a maxScroll of 9 make
                // a 34 px drag worth 34 × 9 / 102 = 3 rows, added to the start offset.
                scrollOffset = sbDragStartScroll
                        + (int) Math.round((my - sbDragStartY) * maxScroll() / scrollable);
                clampScroll();
                rebuildWidgets();
            }
            return true;
        }
        return super.mouseDragged(mx, my, btn, dx, dy);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double delta) {
        // Moves one row per scroll event whatever the delta size, and rebuilds only when the
        // offset changes. A negative delta scrolls down.
        if (delta < 0 && scrollOffset < maxScroll()) { scrollOffset++; rebuildWidgets(); return true; }
        if (delta > 0 && scrollOffset > 0)           { scrollOffset--; rebuildWidgets(); return true; }
        return super.mouseScrolled(mx, my, scrollX, delta);
    }

    @Override
    public void resize(Minecraft mc, int w, int h) {
        super.resize(mc, w, h);
        // A new height changes maxVisibleRows and so maxScroll, so the offset is clamped to the
        // new limit.
        clampScroll();
    }

    // ─────────────────────────────────────────────────────────────────
    //  Config value helpers
    // ─────────────────────────────────────────────────────────────────

    private boolean getBooleanValue(String key) {
        // A pending value takes priority; otherwise the live config supplies it, so the button
        // shows unsaved toggles.
        return pendingChanges.containsKey(key)
                ? (Boolean) pendingChanges.get(key)
                : WindmeterClientConfig.getValue(key);
    }
    /**
     * Stored only in the map; the config changes on Done.
     */
    private void setBooleanValue(String key, boolean value) { pendingChanges.put(key, value); }

    /**
     * Returns an Integer or Double; init calls toString on it to fill the edit box.
     */
    private Object getNumericValue(String key) {
        return pendingChanges.containsKey(key) ? pendingChanges.get(key) : WindmeterClientConfig.getNumericValue(key);
    }
    private void setNumericValue(String key, Object value) { pendingChanges.put(key, value); }

    /**
     * Returns the constant's name() string; cycleEnumValue feeds it to valueOf, so the config's
     * string must equal a constant name.
     */
    private String getEnumValue(String key) {
        // Pending enum values are stored as constants, not strings, and converted back to names
        // here.
        if (pendingChanges.containsKey(key)) {
            Object v = pendingChanges.get(key);
            if (v instanceof WindUnits wu)               return wu.name();
            if (v instanceof TempUnits tu)               return tu.name();
            if (v instanceof DirectionDisplay dd)        return dd.name();
            if (v instanceof DataDisplayPosition ddp)    return ddp.name();
        }
        // With no pending change the live config's string is returned.
        return WindmeterClientConfig.getEnumValue(key);
    }

    /**
     * Steps to the next constant and wraps: ordinal + 1 modulo the constant count, so the last
     * constant goes back to the first. The result is stored only in pendingChanges.
     */
    private void cycleEnumValue(String key) {
        if (key.equals("windUnits")) {
            WindUnits cur  = WindUnits.valueOf(getEnumValue(key));
            WindUnits[] vals = WindUnits.values();
            // Example: with 5 constants, index 4 gives (4 + 1) % 5 = 0.
            pendingChanges.put(key, vals[(cur.ordinal() + 1) % vals.length]);
        } else if (key.equals("tempUnits")) {
            TempUnits cur  = TempUnits.valueOf(getEnumValue(key));
            TempUnits[] vals = TempUnits.values();
            pendingChanges.put(key, vals[(cur.ordinal() + 1) % vals.length]);
        } else if (key.equals("directionDisplay")) {
            DirectionDisplay cur  = DirectionDisplay.valueOf(getEnumValue(key));
            DirectionDisplay[] vals = DirectionDisplay.values();
            pendingChanges.put(key, vals[(cur.ordinal() + 1) % vals.length]);
        } else if (key.equals("dataDisplayPosition")) {
            DataDisplayPosition cur  = DataDisplayPosition.valueOf(getEnumValue(key));
            DataDisplayPosition[] vals = DataDisplayPosition.values();
            pendingChanges.put(key, vals[(cur.ordinal() + 1) % vals.length]);
        }
    }

    /**
     * Runs only from Done. Entries come from a HashMap, so the order in which keys are written is
     * not defined.
     */
    private void applyChanges() {
        for (Map.Entry<String, Object> entry : pendingChanges.entrySet()) {
            String key   = entry.getKey();
            Object value = entry.getValue();
            // Enum entries reach their target by calling cycleEnum on the live config until
            // getEnumValue returns the target's name.
            if      (value instanceof Boolean b)             WindmeterClientConfig.setValue(key, b.booleanValue());
            else if (value instanceof Integer i)             WindmeterClientConfig.setValue(key, i.intValue());
            else if (value instanceof WindUnits target)      { while (!WindmeterClientConfig.getEnumValue(key).equals(target.name()))      WindmeterClientConfig.cycleEnum(key); }
            else if (value instanceof TempUnits target)      { while (!WindmeterClientConfig.getEnumValue(key).equals(target.name()))      WindmeterClientConfig.cycleEnum(key); }
            else if (value instanceof DirectionDisplay target){ while (!WindmeterClientConfig.getEnumValue(key).equals(target.name()))      WindmeterClientConfig.cycleEnum(key); }
            else if (value instanceof DataDisplayPosition target){ while (!WindmeterClientConfig.getEnumValue(key).equals(target.name())) WindmeterClientConfig.cycleEnum(key); }
        }
        // set() does not write the file: save to disk so it persists
        WindmeterClientConfig.SPEC.save();
    }

    // ─────────────────────────────────────────────────────────────────
    //  Data model
    // ─────────────────────────────────────────────────────────────────

    private static class ConfigCategory {
        /**
         * Shown as the category header text.
         */
        final String name;
        /**
         * Held in insertion order, which sets the row order inside the category.
         */
        final List<ConfigOption> options = new ArrayList<>();
        /**
         * Starts collapsed, so the screen opens showing only the two category rows.
         */
        boolean isExpanded = false;
        ConfigCategory(String name) { this.name = name; }
        void addOption(ConfigOption o) { options.add(o); }
    }

    /**
     * Describes one row. The value is only the default that sets the row's type; the current
     * setting is read by key from pendingChanges or the config.
     */
    private static class ConfigOption {
        final String  key;
        final String  displayName;
        final String  tooltip;
        /**
         * The runtime class picks the control in init: Boolean, Enum, or Integer/Double.
         */
        final Object  value;
        /**
         * Null marks an option with no range; then renderBackground draws no range hint and init
         * skips clamping.
         */
        final Double  min;
        final Double  max;

        /**
         * For toggle and enum options; leaves min and max null.
         */
        ConfigOption(String key, String displayName, Object value, String tooltip) {
            this.key = key; this.displayName = displayName; this.value = value;
            this.min = null; this.max = null; this.tooltip = tooltip;
        }
        /**
         * Keeps value as a boxed Double, so init parses its edit box with Double.parseDouble.
         */
        ConfigOption(String key, String displayName, double value, double min, double max, String tooltip) {
            this.key = key; this.displayName = displayName; this.value = value;
            this.min = min; this.max = max; this.tooltip = tooltip;
        }
        /**
         * Keeps value as a boxed Integer while storing the bounds as doubles for clamping and for
         * fmtNum.
         */
        ConfigOption(String key, String displayName, int value, int min, int max, String tooltip) {
            this.key = key; this.displayName = displayName; this.value = value;
            // The casts widen the int bounds; the responder casts the clamped result back to int.
            this.min = (double) min; this.max = (double) max; this.tooltip = tooltip;
        }
    }
}
