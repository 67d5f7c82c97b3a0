package dev.melvalor.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;

/**
 * The shared editor for lists that can be picked and weighted. A header, the shared list rendering
 * (state box, rate button, scrolling), and one Done. Each screen supplies the rows and what its master does.
 */
final class ChoiceListScreen extends Screen {

    /** One list row, or, with {@code header} set, a group label for the rows below it. */
    static class Row {

        /** The row's id; empty for a group label. */
        final String id;

        /** The display name. */
        String name;

        /** Secondary text drawn dim after the name. */
        final String note;

        /** The tooltip body, when there is more to say than the note can hold. */
        final String tip;

        /** Whether this row is in the list; drives the checkbox. */
        boolean on;

        /** A group label rather than an entry: not clickable, drawn without a checkbox or a rate. */
        final boolean header;

        /** The rate button's level (an index of {@link CustomizeContinentsScreen#RATES}). */
        int rate = 2;

        /** A thumbnail drawn before the name, or {@code null}. */
        Identifier thumb;

        Row(String id, String name, String note, String tip, boolean on) {
            this(id, name, note, tip, on, false);
        }

        private Row(String id, String name, String note, String tip, boolean on, boolean header) {
            this.id = id;
            this.name = name;
            this.note = note;
            this.tip = tip;
            this.on = on;
            this.header = header;
        }

        /** A group label, rendered as a header. */
        static Row header(String name) {
            return new Row("", name, "", "", false, true);
        }

        /** This row's weight in a weighted mix: 0 when it is out, else its rate's weight. */
        double weight() {
            return on ? CustomizeContinentsScreen.RATES[rate] : 0;
        }
    }

    /**
     * The list's master toggle, a button drawn under the title.
     */
    interface Master {
        /** The button label. */
        Component label();

        /** Its tooltip: what the button does now. */
        String tip();

        /** What a click does to the rows. */
        void click();

        /** Whether the rows' own states count, so clicks on them mean anything; when not, rows are greyed. */
        boolean rowsCount();

        /** Whether every row is shown as on; only read when rows do not count. */
        default boolean allOn() {
            return false;
        }
    }

    private static final int RATE_W = 72, PAD = 8;

    private final Screen parent;

    private final List<Row> rows;

    /**
     * The master sits under the title and the intro sits under it; the list is whatever height
     * remains above Done.
     */
    private final Master master;

    private final String intro, empty;

    /** What to call when a click changes a row. */
    private final Runnable changed;

    private final int row;

    private Button masterButton;

    private int listX, listY, listW, listH;

    private double scroll;

    ChoiceListScreen(Screen parent, String title, String intro, List<Row> rows, Master master, String empty, Runnable onChange) {
        super(Component.literal(title));
        this.parent = parent;
        this.intro = intro;
        this.rows = rows;
        this.master = master;
        this.empty = empty;
        this.changed = onChange;
        // A thumbnail needs room, and one row with an image buys the rest of their alignment.
        row = rows.stream().anyMatch(r -> r.thumb != null) ? 36 : 20;
    }

    @Override
    protected void init() {
        int top = 22;
        if (master != null) {
            // Label and tooltip describe the current state, so both are refreshed after every
            // click.
            masterButton = addRenderableWidget(Button.builder(master.label(), b -> {
                        master.click();
                        b.setMessage(master.label());
                        b.setTooltip(Tooltip.create(Component.literal(master.tip())));
                        changed.run();
                    })
                    .bounds(width / 2 - 110, top, 220, 20)
                    .build());
            masterButton.setTooltip(Tooltip.create(Component.literal(master.tip())));
            top += 24;
        }
        // The intro is wrapped at the same width as listW, so the lines reserved here match the
        // lines drawn in extractRenderState; if the widths differ, the intro overlaps the list.
        List<FormattedCharSequence> lines = intro.isEmpty()
                ? List.of()
                : font.split(Component.literal(intro), Math.min(width - 16, 440));
        // The list is centred at up to 440 wide; on narrow screens it is pinned 8px from each
        // side.
        listX = Math.max(PAD, width / 2 - 220);
        listW = Math.min(width - 16, 440);
        // Each intro line takes 10px. With a master and two intro lines, top is 46 and listY is 46
        // + 4 + 20 = 70.
        listY = top + 4 + lines.size() * 10;
        // This leaves room for Done at height - 26 plus an 8px gap. With height 240 and listY 70,
        // listH is 240 - 34 - 70 = 136.
        listH = height - 26 - 8 - listY;
        addRenderableWidget(Button.builder(CommonComponents.GUI_DONE, b -> onClose())
                .bounds(width / 2 - 100, height - 26, 200, 20)
                .build());
        // Scroll survives a re-init on resize, so it is clamped to the new limit because listH may
        // have shrunk.
        scroll = Math.clamp(scroll, 0, maxScroll());
    }

    private int maxScroll() {
        // Total content height minus the visible height. With 10 rows of 20 and listH 136, this is
        // 64; it is 0 when everything fits.
        return Math.max(0, rows.size() * row - listH);
    }

    private boolean counts() {
        return master == null || master.rowsCount();
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partial) {
        super.extractRenderState(g, mx, my, partial);
        g.centeredText(font, title, width / 2, 8, 0xFFFFFFFF);
        // Start above the list by the intro's height, so its last line ends 4px above listY.
        int iy = listY - 4 - (intro.isEmpty() ? 0 : font.split(Component.literal(intro), listW).size() * 10);
        for (FormattedCharSequence s : intro.isEmpty() ? List.<FormattedCharSequence>of() : font.split(Component.literal(intro), listW)) {
            g.text(font, s, listX, iy, 0xFFB8B8B8);
            iy += 10;
        }
        g.fill(listX, listY, listX + listW, listY + listH, 0x60000000);
        // An empty list shows only the message, with no rows, scrollbar or tooltip.
        if (rows.isEmpty()) {
            g.centeredText(font, empty, width / 2, listY + 10, 0xFFA0A0A0);
            return;
        }
        boolean counts = counts();
        // Clips rows that are partly scrolled past either edge.
        g.enableScissor(listX, listY, listX + listW, listY + listH);
        boolean inList = mx >= listX && mx < listX + listW && my >= listY && my < listY + listH;
        Row tipRow = null;
        int tipPart = -1;
        for (int k = 0; k < rows.size(); k++) {
            Row r = rows.get(k);
            int y = listY + k * row - (int) scroll;
            if (y + row <= listY || y >= listY + listH) {
                continue;
            }
            if (r.header) {
                g.text(font, r.name, listX + PAD - 4, y + (row - 8) / 2 + 1, 0xFFFFD27F);
                continue;
            }
            // Rows that don't count get no highlight, no click target and no tooltip.
            boolean hover = inList && my >= y && my < y + row && counts;
            int part = hover ? part(mx) : -1;
            if (hover) {
                g.fill(listX, y, listX + listW, y + row, 0x28FFFFFF);
                tipRow = r;
                tipPart = part;
            }
            // counts is false only with a master, so master is non-null here.
            boolean on = counts ? r.on : master.allOn();
            int cbx = listX + PAD - 4;
            int cby = y + (row - 12) / 2;
            g.blitSprite(RenderPipelines.GUI_TEXTURED, on
                            ? part == 0 ? CustomizeContinentsScreen.CHECKBOX_SELECTED_HIGHLIGHTED : CustomizeContinentsScreen.CHECKBOX_SELECTED
                            : part == 0 ? CustomizeContinentsScreen.CHECKBOX_HIGHLIGHTED : CustomizeContinentsScreen.CHECKBOX,
                    cbx, cby, 12, 12);
            int nx = cbx + 18;
            int rx = listX + listW - PAD - RATE_W;
            if (r.thumb != null) {
                int ty = y + (row - 32) / 2;
                // Draws the whole texture into 48x32; the name moves 54px, leaving a 6px gap.
                g.blit(r.thumb, nx, ty, nx + 48, ty + 32, 0f, 1f, 0f, 1f);
                nx += 54;
            }
            int nameW = rx - 6 - nx;
            String name = fit(r.name, nameW);
            boolean bright = counts && r.on;
            g.text(font, name, nx, y + (row - 8) / 2, bright ? 0xFFFFFFFF : 0xFF808080);
            int used = font.width(name);
            // The note is added only when more than 8px remain after the name.
            if (used + 8 < nameW && !r.note.isEmpty()) {
                g.text(font, fit("  " + r.note, nameW - used), nx + used, y + (row - 8) / 2, 0xFF909090);
            }
            int ry = y + (row - 14) / 2;
            g.blitSprite(RenderPipelines.GUI_TEXTURED, !bright
                            ? CustomizeContinentsScreen.BUTTON_DISABLED
                            : part == 2 ? CustomizeContinentsScreen.BUTTON_HIGHLIGHTED : CustomizeContinentsScreen.BUTTON,
                    rx, ry, RATE_W, 14);
            String rate = !counts
                    ? (master.allOn() ? "Normal" : "None")
                    : r.on ? CustomizeContinentsScreen.RATE_NAMES[r.rate] : "None";
            g.centeredText(font, rate, rx + RATE_W / 2, ry + 3, bright ? 0xFFFFFFFF : 0xFFA0A0A0);
        }
        g.disableScissor();
        int max = maxScroll();
        if (max > 0) {
            int track = listX + listW - 4;
            // The thumb height follows the visible fraction, at least 12px. With 136 visible of
            // 200, it is 136 * 136 / 200 = 92.
            int thumbH = Math.max(12, listH * listH / (rows.size() * row));
            // The thumb's position is the scroll fraction of the free track.
            int thumbY = listY + (int) ((listH - thumbH) * (scroll / max));
            g.fill(track, listY, track + 4, listY + listH, 0x60000000);
            g.fill(track, thumbY, track + 4, thumbY + thumbH, 0xFFC0C0C0);
        }
        if (tipRow != null) {
            List<FormattedCharSequence> tip = new ArrayList<>();
            int w = Math.min(240, width / 2);
            switch (tipPart) {
                case 0 -> tip.addAll(font.split(Component.literal(
                        tipRow.on ? "In: click to leave " + tipRow.name + " out" : "Out: click to have " + tipRow.name), w));
                case 2 -> tip.addAll(font.split(Component.literal(
                        !tipRow.on ? "None: click to have " + tipRow.name
                                : "How many: " + CustomizeContinentsScreen.RATE_NAMES[tipRow.rate].toLowerCase(Locale.ROOT)
                                + CustomizeContinentsScreen.rateNote(tipRow.rate) + ". Click for more, right-click for fewer."), w));
                default -> {
                    tip.add(Component.literal(tipRow.name).getVisualOrderText());
                    if (!tipRow.tip.isEmpty()) {
                        tip.addAll(font.split(Component.literal(tipRow.tip).withColor(0xFFC8C8C8), w));
                    }
                }
            }
            g.setTooltipForNextFrame(font, tip, mx, my);
        }
    }

    /** The text cut to a pixel width, with an ellipsis when it does not fit. */
    private String fit(String s, int w) {
        if (w <= 0) {
            return "";
        }
        if (font.width(s) <= w) {
            return s;
        }
        // Room for the ellipsis is kept back so the result still fits in w.
        return font.plainSubstrByWidth(s, Math.max(0, w - font.width("…"))) + "…";
    }

    /** Which part of the row the cursor is over: 0 the state box, 2 the rate button, else 1. */
    private int part(double x) {
        // Everything left of where the name starts, padding included, counts as the state box.
        if (x < listX + PAD - 4 + 18) {
            return 0;
        }
        int rx = listX + listW - PAD - RATE_W;
        return x >= rx && x < rx + RATE_W ? 2 : 1;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // Buttons get the click first, so Done and the master button are never treated as row
        // clicks.
        if (super.mouseClicked(event, doubled)) {
            return true;
        }
        double mx = event.x(), my = event.y();
        // When rows don't count, clicks on them do nothing and fall through.
        if (!counts() || mx < listX || mx >= listX + listW || my < listY || my >= listY + listH) {
            return false;
        }
        // The row under the cursor in content space. With my - listY = 30, scroll 64 and row 20, k
        // is 4.
        int k = (int) ((my - listY + scroll) / row);
        if (k < 0 || k >= rows.size() || rows.get(k).header) {
            return false;
        }
        Row r = rows.get(k);
        if (part(mx) == 2 && r.on) {
            // Left click raises the rate and right click (button 1) lowers it. floorMod wraps both
            // ways, so lowering from 0 goes to the last rate.
            r.rate = Math.floorMod(r.rate + (event.button() == 1 ? -1 : 1), CustomizeContinentsScreen.RATES.length);
        } else if (part(mx) == 2) {
            r.on = true;
        } else {
            r.on = !r.on;
        }
        changed.run();
        minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
        return true;
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        if (mx >= listX && mx < listX + listW && my >= listY && my < listY + listH) {
            // One notch moves one row; a positive sy scrolls up, hence the subtraction.
            scroll = Math.clamp(scroll - sy * row, 0, maxScroll());
            return true;
        }
        return super.mouseScrolled(mx, my, sx, sy);
    }
}
