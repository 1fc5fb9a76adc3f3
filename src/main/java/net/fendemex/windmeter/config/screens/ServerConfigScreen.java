/*
 * Shows the server options as a scrollable list of collapsible categories. Edits are staged in
 * pendingChanges and committed only when Done is pressed. The categories and their options are
 * flattened into one row sequence, and scrollOffset is the index of the first row shown. init,
 * renderBackground and mouseClicked each walk that sequence with the same currentRow and
 * visibleRow counting, so they must stay in step. Only visible option rows get widgets, so
 * rebuildWidgets runs after every scroll, expand or toggle. On Done the staged values are written
 * to WindmeterServerConfig and saved in singleplayer, or otherwise sent in a packet.
 */
package net.fendemex.windmeter.config.screens;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fendemex.windmeter.util.WindmeterServerConfig;
import net.fendemex.windmeter.network.PacketUpdateServerConfig;
import net.fendemex.windmeter.network.PacketUpdateServerConfigHandler;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Server-side configuration screen.
 *
 * Behaviour
 * ─────────
 *  • Drag scrollbar thumb to scroll.
 *  • Local server: writes directly to the config and saves it.
 *  • Otherwise: syncs via PacketUpdateServerConfig.
 */
@OnlyIn(Dist.CLIENT)
public class ServerConfigScreen extends Screen {

    // ── Layout ────────────────────────────────────────────────────────────────
    private static final int HEADER_H   = 44;
    /**
     * Rows occupy the band between HEADER_H from the top and FOOTER_H above this.height. The
     * Done, Cancel and Close buttons sit centred in the footer band.
     */
    private static final int FOOTER_H   = 38;

    /**
     * Fills and header hit areas use CAT_H and OPT_H, but rows are spaced by ROW_H. Under each
     * category header a 2 px strip is left unfilled, and a click there does not toggle the
     * category.
     */
    private static final int CAT_H      = 28;
    private static final int CAT_GAP    = 2;
    private static final int OPT_H      = 30;
    private static final int OPT_GAP    = 2;

    /**
     * Headers and options alike take ROW_H px, so visible row i starts at ctTop() + i * ROW_H.
     * Scrolling moves by whole rows, not pixels.
     */
    private static final int ROW_H      = 30;   // unified row height

    /**
     * The thumb is drawn SCROLLBAR_W px wide, starting SB_MARGIN px right of the panel's right
     * edge, outside the scissored row area.
     */
    private static final int SCROLLBAR_W = 3;
    private static final int SB_MARGIN   = 4;

    // ── Palette ───────────────────────────────────────────────────────────────
    private static final int   PANEL_MAX_W   = 520;    // max content width; clamped to screen

    /**
     * The colours are ARGB, so the high byte sets opacity: 0xBB and 0x88 rows let the overlay show
     * through, while 0xFF text is opaque.
     */
    private static final int C_CAT           = 0xBB111111;
    private static final int C_CAT_HOVER     = 0xBB222222;
    private static final int C_OPT           = 0x88080808;
    private static final int C_OPT_ALT       = 0x88101010;
    private static final int C_OPT_HOVER     = 0x99181818;
    private static final int C_DIVIDER       = 0x55FFFFFF;
    private static final int C_TXT           = 0xFFFFFFFF;
    private static final int C_TXT_DIM       = 0xFF888888;
    /**
     * Also used for disabledReason in the header, not only for the unsaved badge.
     */
    private static final int C_TXT_UNSAVED   = 0xFFDDAA44;
    private static final int C_SB_THUMB      = 0xFF555555;
    private static final int C_SB_ACTIVE     = 0xFFAAAAAA;
    private static final int C_BG_OVERLAY    = 0xAA000000;

    // ── State ─────────────────────────────────────────────────────────────────
    private final Screen parent;
    /**
     * List order is the row order shown. The categories and their expanded flags live in this
     * instance, so they survive rebuildWidgets and resizes.
     */
    private final List<ConfigCategory> categories = new ArrayList<>();
    /**
     * Keyed by config key and holding a Boolean, Integer or Double. The widget callbacks drop a
     * key again once its value equals the stored one, so size() counts real differences.
     */
    private final Map<String, Object>  pendingChanges = new HashMap<>();  // applied on Done
    /**
     * Fixed at construction. It switches controls to read-only and replaces Done and Cancel with a
     * single Close button.
     */
    private final boolean canEdit;
    private final Component disabledReason;

    /**
     * Counted in rows, not pixels, and kept within 0..maxScroll() by clampScroll.
     */
    private int     scrollOffset      = 0;

    /**
     * Set by a left press on the thumb and cleared on left release. mouseDragged scrolls only
     * while it is set.
     */
    private boolean isDraggingScrollbar = false;
    /**
     * The press position and the offset at that moment; drags are measured from these, not from
     * the previous drag event.
     */
    private double  sbDragStartY        = 0;
    private int     sbDragStartScroll   = 0;

    // ── Layout helpers ────────────────────────────────────────────────────────
    private int ctTop()      { return HEADER_H; }
    /**
     * Example: with this.height 240, the row area spans 44..202 and ctHeight() is 158.
     */
    private int ctBottom()   { return this.height - FOOTER_H; }
    private int ctHeight()   { return ctBottom() - ctTop(); }
    /**
     * Leaves at least 30 px on each side and caps width at PANEL_MAX_W. Example: this.width of
     * 400 gives width 340 and left edge 30.
     */
    private int ctWidth()    { return Math.min(PANEL_MAX_W, this.width - 60); }
    private int ctLeft()     { return (this.width - ctWidth()) / 2; }
    private int ctRight()    { return ctLeft() + ctWidth(); }
    private int sbX()        { return ctRight() + SB_MARGIN; }

    /**
     * Counts one row per category plus its options when expanded. Both categories collapsed give
     * 2, and expanding Equipment damage gives 4.
     */
    private int totalRows() {
        int rows = 0;
        for (ConfigCategory cat : categories) {
            rows++;
            if (cat.expanded) rows += cat.options.size();
        }
        return rows;
    }

    /**
     * Only whole rows count. A height of 158 gives 158 / 30 = 5 rows, and the Math.max keeps at
     * least one row on a very short window.
     */
    private int maxVisibleRows() { return Math.max(1, ctHeight() / ROW_H); }
    /**
     * Example: 8 rows with 5 visible gives a maximum offset of 3; when everything fits it is 0.
     */
    private int maxScroll()       { return Math.max(0, totalRows() - maxVisibleRows()); }
    /**
     * Collapsing a category or enlarging the window can lower maxScroll() below the current
     * offset, so callers clamp before laying out rows.
     */
    private void clampScroll()    { this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, maxScroll())); }

    // ── Constructor ───────────────────────────────────────────────────────────
    public ServerConfigScreen(Screen parent) {
        super(Component.literal("Server Config"));
        this.parent = parent;

        // Editing is enabled on the first branch without any player check, or on the second when
        // player is non-null and hasPermissions(2) holds. Otherwise it is disabled, and disabledReason
        // replaces the subtitle in the header.
        if (Minecraft.getInstance().isSingleplayer()) {
            this.canEdit = true; this.disabledReason = null;
        } else if (Minecraft.getInstance().player != null && Minecraft.getInstance().player.hasPermissions(2)) {
            this.canEdit = true; this.disabledReason = null;
        } else {
            this.canEdit = false;
            this.disabledReason = Component.literal("Requires operator permissions")
                    .withStyle(ChatFormatting.YELLOW);
        }
        // Runs once, so init only reads categories and never duplicates them when widgets are
        // rebuilt.
        buildCategories();
    }

    /**
     * Each key is passed as-is to WindmeterServerConfig's getters and setters, so it must name an
     * entry known there.
     */
    private void buildCategories() {
        // Probes
        ConfigCategory probes = new ConfigCategory("Probes");
        // The bounds become Doubles on the option. They clamp typed values and appear as the range
        // hint 3000–6000 left of the box.
        probes.add(intOpt("probeRecordingTime", "Probe recording time", 3000, 6000,
                "Recording time of tornado probe in ticks 3000 is about 2.5 min, 6000 is about 5 min"));
        categories.add(probes);

        // Equipment damage
        ConfigCategory damage = cat("Equipment damage");
        // Boolean options have null min and max, so they get neither clamping nor a range hint.
        damage.add(bool("windmillDamage", "Windmill damage",
                "Whether garden windmill and wind turbine get damaged by wind. This does not change the tornado pick up block strength"));
        damage.add(bool("sockDamage", "Wind sock damage",
                "Whether wind sock tears in high wind or not. This does not change the tornado pick up block strength"));
        categories.add(damage);
    }

    // ── init ──────────────────────────────────────────────────────────────────
    @Override
    protected void init() {
        super.init();
        // Layout below relies on scrollOffset being in range; a stale offset after a collapse
        // would skip rows that should be shown.
        clampScroll();

        // The width 110 and the 4 px inset are repeated in renderBackground for the range hint
        // position.
        int controlW = 110;
        int  controlX = ctRight() - controlW - 4;

        // currentRow is the index in the flattened sequence; visibleRow counts rows already placed
        // on screen, up to maxRows.
        int maxRows = maxVisibleRows();
        int currentRow = 0;
        int visibleRow = 0;

        for (ConfigCategory cat : categories) {
            // category header (no widget surface, just alignment)
            if (currentRow >= scrollOffset && visibleRow < maxRows) visibleRow++;
            currentRow++;

            if (cat.expanded) {
                for (ConfigOption opt : cat.options) {
                    // Rows above scrollOffset or past the last visible slot get no widget, but
                    // currentRow still advances so later rows keep their index.
                    if (currentRow >= scrollOffset && visibleRow < maxRows) {
                        int yPos    = ctTop() + visibleRow * ROW_H;
                        // With 20 px widgets and ROW_H 30 the offset is 5 px.
                        int widgetY = yPos + (ROW_H - 20) / 2;  // vertically center widget within row

                        switch (opt.type) {
                            case BOOLEAN -> {
                                // Reads the staged value when there is one, so the label reflects
                                // unsaved edits.
                                boolean val = getBool(opt.key);
                                Button btn = Button.builder(
                                                Component.literal(val ? "ON" : "OFF"),
                                                b -> {
                                                    // Back at its stored value it leaves pendingChanges, as a number does.
                                                    boolean v = !getBool(opt.key);
                                                    // Compares against the stored config value, not the
                                                    // previous label, so toggling twice leaves nothing
                                                    // staged.
                                                    if (v != WindmeterServerConfig.getBooleanValue(opt.key)) setBool(opt.key, v);
                                                    else pendingChanges.remove(opt.key);
                                                    // Rebuilding is the only way the label changes,
                                                    // since the button text is fixed when it is built.
                                                    rebuildWidgets();
                                                })
                                        .bounds(controlX, widgetY, controlW, 20).build();
                                // An inactive button is greyed and ignores clicks but still shows
                                // its tooltip.
                                btn.active = canEdit;
                                if (opt.tooltip != null)
                                    btn.setTooltip(Tooltip.create(Component.literal(opt.tooltip)));
                                addRenderableWidget(btn);
                            }
                            case INT, DOUBLE -> {
                                // Staged text wins over the stored value, so edits stay visible
                                // after scrolling away and back rebuilds the box.
                                String cur = pendingChanges.containsKey(opt.key)
                                        ? String.valueOf(pendingChanges.get(opt.key))
                                        : opt.type == ConfigType.INT
                                        ? String.valueOf(WindmeterServerConfig.getIntValue(opt.key))
                                        : String.valueOf(WindmeterServerConfig.getDoubleValue(opt.key));

                                EditBox box = new EditBox(this.font, controlX, widgetY, controlW, 20,
                                        Component.empty());
                                // The value is set before the responder is attached, so filling
                                // the box does not stage a change.
                                box.setValue(cur);
                                // Runs on every edit, without rebuildWidgets, so the box keeps its
                                // focus and cursor while typing.
                                box.setResponder(text -> {
                                    try {
                                        if (opt.type == ConfigType.INT) {
                                            // Text that does not parse, such as an empty box or
                                            // 12a, throws and leaves the staged state as it was.
                                            int v = Integer.parseInt(text.trim());
                                            // Only the staged value is clamped and the box keeps
                                            // the typed text: typing 9000 stages 6000, and typing
                                            // 100 stages 3000.
                                            if (opt.min != null) v = (int) Math.max(opt.min, Math.min(opt.max, v));
                                            // A value equal to the stored one is unstaged, so the
                                            // unsaved badge drops it.
                                            if (v != WindmeterServerConfig.getIntValue(opt.key)) setInt(opt.key, v);
                                            else pendingChanges.remove(opt.key);
                                        } else {
                                            double v = Double.parseDouble(text.trim());
                                            if (opt.min != null) v = Math.max(opt.min, Math.min(opt.max, v));
                                            if (v != WindmeterServerConfig.getDoubleValue(opt.key)) setDbl(opt.key, v);
                                            else pendingChanges.remove(opt.key);
                                        }
                                    } catch (NumberFormatException ignored) {}
                                });
                                // Read-only boxes still show the current value and tooltip but
                                // reject typing.
                                box.setEditable(canEdit);
                                if (opt.tooltip != null)
                                    box.setTooltip(Tooltip.create(Component.literal(opt.tooltip)));
                                addRenderableWidget(box);
                            }
                            // LIST options and any other type get no control, only their label.
                            default -> {}
                        }
                        visibleRow++;
                    }
                    currentRow++;
                }
            }
        }
        // Added after the rows, so the footer buttons exist on every rebuild, including when no
        // row is visible.
        addFooterButtons();
    }

    private void addFooterButtons() {
        int bw = 80;
        // Centres the 20 px button in the footer band. With this.height 240 the footer spans
        // 202..240 and the button sits at 211..231.
        int by = this.height - FOOTER_H / 2 - 10;
        if (canEdit) {
            int gap = 8;
            // Centres the two 80 px buttons and the 8 px gap. Example: this.width of 400 gives
            // sx = 116.
            int sx = (this.width - bw * 2 - gap) / 2;
            addRenderableWidget(Button.builder(Component.literal("Done"), b -> {
                // With nothing staged, Done only returns to the parent.
                if (!pendingChanges.isEmpty()) applyChanges();
                this.minecraft.setScreen(this.parent);
            }).bounds(sx, by, bw, 20).build());
            // Staged edits live only in this screen's map, so leaving with Cancel discards them
            // without touching the config.
            addRenderableWidget(Button.builder(Component.literal("Cancel"), b -> this.minecraft.setScreen(this.parent))
                    .bounds(sx + bw + gap, by, bw, 20).build());
        } else {
            addRenderableWidget(Button.builder(Component.literal("Close"), b -> this.minecraft.setScreen(this.parent))
                    .bounds((this.width - bw) / 2, by, bw, 20).build());
        }
    }

    // ── Render ────────────────────────────────────────────────────────────────
    /**
     * The 1.21 Screen.render draws this background first and the widgets after it, so the panel
     * behind the widgets is drawn here.
     */
    @Override
    public void renderBackground(GuiGraphics g, int mx, int my, float pt) {
        super.renderBackground(g, mx, my, pt);
        // Darkens the whole screen before the panel is drawn on top.
        g.fill(0, 0, this.width, this.height, C_BG_OVERLAY);

        // Captured once per frame, so the panel and every row use the same edges.
        int cl = ctLeft(), cr = ctRight(), ct = ctTop(), cb = ctBottom();

        // Header bar
        g.fill(cl, HEADER_H - 1, cr, HEADER_H, C_DIVIDER);
        g.drawCenteredString(this.font, this.title, this.width / 2, 10, C_TXT);
        Component sub = disabledReason != null
                ? disabledReason
                : Component.literal("windmeter").withStyle(ChatFormatting.DARK_GRAY);
        // The subtitle turns amber only when editing is disabled.
        g.drawCenteredString(this.font, sub, this.width / 2, 22,
                disabledReason != null ? C_TXT_UNSAVED : C_TXT_DIM);
        // Unsaved badge – top-right corner
        if (!pendingChanges.isEmpty()) {
            // Counts distinct staged keys, so retyping the same field does not raise the number.
            int n = pendingChanges.size();
            String msg = n + " unsaved";
            g.drawString(this.font, msg, cr - this.font.width(msg), 10, C_TXT_UNSAVED);
        }

        // Footer divider
        g.fill(cl, cb, cr, cb + 1, C_DIVIDER);

        // Paired with disableScissor after the row loop. Everything drawn between the two belongs to
        // the row area.
        g.enableScissor(cl, ct, cr, cb);

        // Repeats the row walk from init, so the row backgrounds line up with the widgets created
        // there.
        int maxRows  = maxVisibleRows();
        int currentRow = 0;
        int visibleRow = 0;
        // Flips for every option, visible or not, so each option keeps its stripe shade as the
        // list scrolls.
        boolean odd    = false;

        for (ConfigCategory cat : categories) {
            if (currentRow >= scrollOffset && visibleRow < maxRows) {
                int yPos = ct + visibleRow * ROW_H;
                // The hover test uses CAT_H, the same band the click test in mouseClicked uses to
                // toggle a category.
                boolean hov = mx >= cl && mx < cr && my >= yPos && my < yPos + CAT_H;
                g.fill(cl, yPos, cr, yPos + CAT_H, hov ? C_CAT_HOVER : C_CAT);
                // bottom divider
                g.fill(cl, yPos + CAT_H - 1, cr, yPos + CAT_H, C_DIVIDER);

                // Chevron – pixel-drawn
                drawChevron(g, cl + 8, yPos + CAT_H / 2 - 3, cat.expanded);

                // Category name
                g.drawString(this.font, cat.name, cl + 22, yPos + CAT_H / 2 - 4, C_TXT);

                // Option count badge right-aligned
                int optCount = cat.options.size();
                // One option gives 1 option; two give 2 options.
                String hint = optCount + (cat.options.size() == 1 ? " option" : " options");
                g.drawString(this.font, hint, cr - this.font.width(hint) - 8,
                        yPos + CAT_H / 2 - 4, C_TXT_DIM);

                visibleRow++;
            }
            currentRow++;

            if (cat.expanded) {
                for (ConfigOption opt : cat.options) {
                    // Same visibility test as in init; an option drawn here is exactly one that
                    // has a widget.
                    if (currentRow >= scrollOffset && visibleRow < maxRows) {
                        int yPos = ct + visibleRow * ROW_H;
                        boolean hov = mx >= cl && mx < cr && my >= yPos && my < yPos + OPT_H;
                        g.fill(cl, yPos, cr, yPos + OPT_H,
                                hov ? C_OPT_HOVER : (odd ? C_OPT_ALT : C_OPT));
                        // row divider
                        g.fill(cl, yPos + OPT_H - 1, cr, yPos + OPT_H, C_DIVIDER);

                        // Label
                        g.drawString(this.font, opt.displayName,
                                cl + 10, yPos + ROW_H / 2 - 4, C_TXT);

                        // Range hint for numeric options – shown left of the control
                        if (opt.min != null) {
                            // Example: min 3000.0 and max 6000.0 print as 3000–6000 through
                            // fmtNum.
                            String range   = fmtNum(opt.min) + "–" + fmtNum(opt.max);
                            // Must match controlW (110) and the 4 px inset used in init so the
                            // hint ends 6 px left of the control.
                            int ctrlX = cr - 110 - 4;
                            g.drawString(this.font, range,
                                    ctrlX - this.font.width(range) - 6,
                                    yPos + ROW_H / 2 - 4, C_TXT_DIM);
                        }
                        visibleRow++;
                    }
                    currentRow++;
                    odd = !odd;
                }
            }
        }

        // Rows scrolled into partial view cannot spill into the header or footer, because nothing
        // between enableScissor and this call is drawn outside the row area.
        g.disableScissor();
    }

    @Override
    public void render(GuiGraphics g, int mx, int my, float pt) {
        // super.render draws renderBackground and then the widgets, so the scrollbar drawn
        // afterwards appears on top of both.
        super.render(g, mx, my, pt);   // renders EditBox + Button widgets
        int cb = ctBottom(), ct = ctTop();

        // Scrollbar
        int totalRows = totalRows();
        int maxRows   = maxVisibleRows();
        if (totalRows > maxRows) {
            int sbH    = cb - ct;
            // Thumb size is proportional to the share of rows shown, with 16 px as the minimum.
            // Example: 158 px track, 5 of 8 rows gives 158 * 5 / 8 = 98 px.
            int thumbH = Math.max(16, sbH * maxRows / totalRows);
            // Maps the offset onto the free track. Offset 3 of a maximum of 3 with 60 px free puts
            // the thumb 60 px below ct; the long product keeps the multiply from wrapping.
            int thumbY = ct + (maxScroll() > 0
                    ? (int) ((long) scrollOffset * (sbH - thumbH) / maxScroll()) : 0);
            boolean sbHov = mx >= sbX() && mx < sbX() + SCROLLBAR_W;
            g.fill(sbX(), thumbY, sbX() + SCROLLBAR_W, thumbY + thumbH,
                    (isDraggingScrollbar || sbHov) ? C_SB_ACTIVE : C_SB_THUMB);
        }
    }

    /**
     * Draws a small pixel chevron with its top-left corner at (x, y).
     * Collapsed → right arrow  >   Expanded → down arrow  v
     *
     * All pixels are drawn on the integer grid with no sub-pixel offsets.
     */
    private void drawChevron(GuiGraphics g, int x, int y, boolean open) {
        // Same colour as the active scrollbar thumb.
        int col = C_SB_ACTIVE;
        if (!open) {
            // Right-pointing > in a 4×7 bounding box starting at (x, y)
            g.fill(x,     y,     x + 1, y + 1, col); // row 0: col 0
            g.fill(x + 1, y + 1, x + 2, y + 2, col); // row 1: col 1
            g.fill(x + 2, y + 2, x + 3, y + 3, col); // row 2: col 2
            g.fill(x + 3, y + 3, x + 4, y + 4, col); // row 3: col 3
            g.fill(x + 2, y + 4, x + 3, y + 5, col); // row 4: col 2
            g.fill(x + 1, y + 5, x + 2, y + 6, col); // row 5: col 1
            g.fill(x,     y + 6, x + 1, y + 7, col); // row 6: col 0
        } else {
            // Down-pointing v in a 7×4 bounding box starting at (x, y)
            g.fill(x,     y,     x + 1, y + 1, col); // col 0: row 0
            g.fill(x + 6, y,     x + 7, y + 1, col); // col 6: row 0
            g.fill(x + 1, y + 1, x + 2, y + 2, col);
            g.fill(x + 5, y + 1, x + 6, y + 2, col);
            g.fill(x + 2, y + 2, x + 3, y + 3, col);
            g.fill(x + 4, y + 2, x + 5, y + 3, col);
            g.fill(x + 3, y + 3, x + 4, y + 4, col); // col 3: row 3
        }
    }

    /**
     * Whole values print without a decimal part, so 3000.0 becomes 3000 while 0.5 stays 0.5.
     */
    private String fmtNum(double v) {
        return (v == Math.floor(v) && !Double.isInfinite(v)) ? String.valueOf((int) v) : String.valueOf(v);
    }

    // ── Mouse ─────────────────────────────────────────────────────────────────
    @Override
    public boolean mouseClicked(double mx, double my, int btn) {
        // Only the left button can start a drag or toggle a category; other buttons go straight to
        // super.
        if (btn == 0) {
            int cl = ctLeft(), cr = ctRight(), ct = ctTop(), cb = ctBottom();
            int maxRows   = maxVisibleRows();
            int totalRows = totalRows();

            // Same thumb geometry as render, so the hit area matches the thumb that was drawn.
            if (totalRows > maxRows) {
                int sbH    = cb - ct;
                int thumbH = Math.max(16, sbH * maxRows / totalRows);
                int thumbY = ct + (maxScroll() > 0
                        ? (int) ((long) scrollOffset * (sbH - thumbH) / maxScroll()) : 0);
                // Only a press on the thumb itself starts a drag; clicks on the track above or
                // below it fall through.
                if (mx >= sbX() && mx < sbX() + SCROLLBAR_W && my >= thumbY && my < thumbY + thumbH) {
                    isDraggingScrollbar = true;
                    sbDragStartY        = my;
                    sbDragStartScroll   = scrollOffset;
                    return true;
                }
            }

            // Walks the rows to find a clicked header. Option rows are only counted, so clicks on
            // them fall through to their widgets via super.
            if (mx >= cl && mx < cr && my >= ct && my < cb) {
                int currentRow = 0, visibleRow = 0;
                for (ConfigCategory cat : categories) {
                    if (currentRow >= scrollOffset && visibleRow < maxRows) {
                        int yPos = ct + visibleRow * ROW_H;
                        if (my >= yPos && my < yPos + CAT_H) {
                            // Collapsing can shrink maxScroll(), so the offset is clamped before
                            // widgets are rebuilt for the new row layout.
                            cat.expanded = !cat.expanded;
                            clampScroll();
                            rebuildWidgets();
                            return true;
                        }
                        visibleRow++;
                    }
                    currentRow++;
                    if (cat.expanded) {
                        for (int i = 0; i < cat.options.size(); i++) {
                            if (currentRow >= scrollOffset && visibleRow < maxRows) visibleRow++;
                            currentRow++;
                        }
                    }
                }
            }
        }
        // Passes clicks on buttons and edit boxes to the widgets.
        return super.mouseClicked(mx, my, btn);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int btn) {
        // Ends any drag on left release, even when the press began elsewhere.
        if (btn == 0) isDraggingScrollbar = false;
        return super.mouseReleased(mx, my, btn);
    }

    @Override
    public boolean mouseDragged(double mx, double my, int btn, double dx, double dy) {
        if (isDraggingScrollbar) {
            int ct   = ctTop(), cb = ctBottom();
            int sbH  = cb - ct;
            int maxR = maxVisibleRows();
            int totR = totalRows();
            // Uses the same thumb size as render so the drag ratio matches the drawn track.
            int thumbH = Math.max(16, sbH * maxR / totR);
            int scrollable = sbH - thumbH;
            if (scrollable > 0) {
                // Converts pixels moved since the press into rows. With 60 px free and maxScroll
                // 3, dragging down 40 px gives round(40 * 3 / 60) = 2 rows.
                this.scrollOffset = sbDragStartScroll + (int) Math.round(
                        (my - sbDragStartY) * maxScroll() / scrollable);
                clampScroll();
                rebuildWidgets();
            }
            // The drag is consumed even when the track has no free space, so it never reaches the
            // widgets.
            return true;
        }
        return super.mouseDragged(mx, my, btn, dx, dy);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double scrollX, double delta) {
        // Each wheel event moves one row whatever the delta size. A negative delta scrolls down
        // and a positive one scrolls up, and nothing happens at either end.
        if (delta < 0 && scrollOffset < maxScroll()) { this.scrollOffset++; rebuildWidgets(); return true; }
        if (delta > 0 && scrollOffset > 0)            { this.scrollOffset--; rebuildWidgets(); return true; }
        return super.mouseScrolled(mx, my, scrollX, delta);
    }

    @Override
    public void resize(Minecraft mc, int w, int h) {
        super.resize(mc, w, h);
        // A new height changes maxVisibleRows() and so maxScroll(), which can leave the old offset
        // out of range.
        clampScroll();
    }

    // ── Config helpers ────────────────────────────────────────────────────────
    private boolean getBool(String k)            { return pendingChanges.containsKey(k) ? (Boolean) pendingChanges.get(k) : WindmeterServerConfig.getBooleanValue(k); }
    /**
     * Stages without comparing; the callers in init remove the key when the value matches the
     * stored one.
     */
    private void    setBool(String k, boolean v) { pendingChanges.put(k, v); }

    /**
     * The cast requires that anything staged under an INT key is an Integer, which setInt
     * guarantees.
     */
    private int  getInt(String k)            { return pendingChanges.containsKey(k) ? (Integer) pendingChanges.get(k) : WindmeterServerConfig.getIntValue(k); }
    private void setInt(String k, int v)     { pendingChanges.put(k, v); }

    private double getDbl(String k)            { return pendingChanges.containsKey(k) ? (Double) pendingChanges.get(k) : WindmeterServerConfig.getDoubleValue(k); }
    private void   setDbl(String k, double v)  { pendingChanges.put(k, v); }

    // ── Apply on Done ─────────────────────────────────────────────────────────
    private void applyChanges() {
        // Checked again at apply time, so the branch follows the session state when Done is
        // pressed.
        if (Minecraft.getInstance().isSingleplayer()) {
            // Local server: write directly to the config
            for (Map.Entry<String, Object> entry : pendingChanges.entrySet()) {
                Object v = entry.getValue();
                // The runtime type of each staged value picks the setter, so each key must always
                // be staged with its own type.
                if      (v instanceof Boolean) WindmeterServerConfig.setBooleanValue(entry.getKey(), (Boolean) v);
                else if (v instanceof Integer) WindmeterServerConfig.setIntValue(entry.getKey(), (Integer) v);
                else if (v instanceof Double)  WindmeterServerConfig.setDoubleValue(entry.getKey(), (Double) v);
            }
            // Save to disk so it persists
            WindmeterServerConfig.SPEC.save();
        } else {
            // Remote server: send via packet
            PacketUpdateServerConfig.sendToServer(new PacketUpdateServerConfigHandler(pendingChanges));
        }
    }

    // ── Builder shortcuts ─────────────────────────────────────────────────────
    private ConfigCategory cat(String name) { return new ConfigCategory(name); }

    /**
     * The builders give BOOLEAN and LIST options null bounds, while numeric ones carry a min and a
     * max together; the range code checks only min.
     */
    private ConfigOption bool(String k, String dn, String tt)                          { return new ConfigOption(k, dn, ConfigType.BOOLEAN, null, null, tt); }
    private ConfigOption list(String k, String dn, String tt)                          { return new ConfigOption(k, dn, ConfigType.LIST,    null, null, tt); }
    /**
     * Widens the int bounds to double so all numeric clamping and formatting share one path.
     */
    private ConfigOption intOpt(String k, String dn, int mn, int mx, String tt)        { return new ConfigOption(k, dn, ConfigType.INT,     (double) mn,  (double) mx,  tt); }
    private ConfigOption dblOpt(String k, String dn, double mn, double mx, String tt)  { return new ConfigOption(k, dn, ConfigType.DOUBLE,  mn, mx, tt); }

    // ── Data ──────────────────────────────────────────────────────────────────
    /** @noinspection unused */
    private enum ConfigType { BOOLEAN, INT, DOUBLE, LIST }

    /**
     * expanded starts false, so the screen opens with every category collapsed; mouseClicked flips
     * it.
     */
    private static class ConfigCategory {
        final String name;
        final List<ConfigOption> options = new ArrayList<>();
        boolean expanded = false;

        ConfigCategory(String name) { this.name = name; }
        void add(ConfigOption o)    { options.add(o); }
    }

    /**
     * Holds one row's metadata; the values themselves are read from pendingChanges or
     * WindmeterServerConfig.
     */
    private record ConfigOption(String key, String displayName, ConfigType type, Double min, Double max,
                                String tooltip) { }
}
