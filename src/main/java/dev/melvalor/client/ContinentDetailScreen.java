/*
 * Shows one continent's page and edits its settings through the parent screen. Each toggle button
 * calls the parent on the shared entry and then calls update(), which rereads the entry to relabel
 * all three toggles. The main box cycles through the entry's pack pictures, which ContinentShots
 * decodes on demand. Without pictures, the box shows a map from above instead; its RGBA pixels
 * arrive from a preview future and are uploaded as a texture on the next frame. Closing releases
 * that texture before going back to the parent.
 */
package dev.melvalor.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;

/**
 * A continent's own page: its pictures where there are any, otherwise a map
 * of one from above. "Start here" chooses the continent the world is started
 * on; "In this world" leaves it out (or puts it back).
 */
final class ContinentDetailScreen extends Screen {

    /**
     * Fixed texture id: upload registers the map under it and onClose releases it.
     */
    private static final Identifier THUMB = Identifier.fromNamespaceAndPath("melvalor", "customize_continent");
    /**
     * How long each picture stays before the slideshow moves on. A click resets this timer, and so
     * does each frame in which the picture is still loading.
     */
    private static final long SHOT_MS = 6_000;
    /**
     * Side of the map requested from the previews and of the image upload builds. upload reads
     * four bytes per pixel, so the array handed back must hold at least THUMB_PX * THUMB_PX * 4
     * bytes.
     */
    private static final int THUMB_PX = 128;

    private final CustomizeContinentsScreen parent;
    private final CustomizeContinentsScreen.Entry entry;
    /**
     * Index of the picture on show; it is clamped below the list size before drawing.
     */
    private int shot;
    private long shownAt = System.currentTimeMillis();
    /**
     * Written by the preview worker in thenAccept and read on the render thread, hence volatile.
     * It stays null when the parent has no previews or the worker had no world open.
     */
    private volatile byte[] thumbPixels;
    /**
     * Out-parameter for the recipe call; a positive value afterwards is shown as a distance under
     * the side map.
     */
    private final int[] thumbSize = new int[1];
    /**
     * Non-null once the pixels have been uploaded, until onClose releases them.
     */
    private DynamicTexture thumb;
    private Button include;
    private Button rate;
    private Button start;

    /**
     * The picture box and the text column to its right, laid out in init.
     */
    private int imgX;
    private int imgY;
    private int imgW;
    private int imgH;
    private int colX;
    private int colW;

    ContinentDetailScreen(CustomizeContinentsScreen parent, CustomizeContinentsScreen.Entry entry) {
        super(Component.literal(entry.name));
        this.parent = parent;
        this.entry = entry;
        // Without a previews object no map is asked for, so the box shows only pictures or stays
        // empty.
        if (parent.previews != null) {
            // Mixes the entry index into the low 32 bits of the seed so each continent gets its
            // own map; index 0 leaves those bits unchanged.
            int seed = (int) parent.seed ^ (entry.index * -1640531527);
            parent.previews.recipe(entry.index, seed, THUMB_PX, thumbSize).thenAccept(px -> thumbPixels = px);
        }
    }

    @Override
    protected void init() {
        // Fits a 16:9 box between the title strip and the buttons, at most 60% of the width. For
        // example, a 640×360 screen gives min(384, 292*16/9 = 519) = 384 wide and 216 tall.
        int top = 24;
        int bottom = this.height - 32;
        this.imgW = Math.min((int) (this.width * 0.6), (bottom - top - 12) * 16 / 9);
        this.imgH = this.imgW * 9 / 16;
        this.imgX = 8;
        this.imgY = top;
        // The text column starts 10 pixels right of the box and ends 8 pixels from the screen
        // edge.
        this.colX = imgX + imgW + 10;
        this.colW = this.width - 8 - colX;

        // The four bottom buttons span 400 pixels (104, 124, 100 and 60 wide with 4-pixel gaps),
        // centred on the screen.
        int y = this.height - 26;
        int x = this.width / 2 - 200;
        // Toggling can also change what the rate and start buttons should show, so every button
        // reruns update afterwards rather than relabelling only itself.
        this.include = addRenderableWidget(Button.builder(Component.empty(), b -> {
            parent.toggle(entry);
            update();
        }).bounds(x, y, 104, 20).build());
        this.rate = addRenderableWidget(Button.builder(Component.empty(), b -> {
            parent.cycleRate(entry, 1);
            update();
        }).bounds(x + 108, y, 124, 20).build());
        this.start = addRenderableWidget(Button.builder(Component.empty(), b -> {
            parent.startOn(entry);
            update();
        }).bounds(x + 236, y, 100, 20).build());
        addRenderableWidget(Button.builder(CommonComponents.GUI_BACK, b -> onClose())
                .bounds(x + 340, y, 60, 20).build());

        // This continent's own plants and animals.
        int half = (colW - 4) / 2;
        // The two list buttons split the text column and sit one row above the bottom buttons.
        // Their rows come from the parent, and parent::changed is passed along with them.
        Button plants = addRenderableWidget(Button.builder(Component.literal("Plants…"),
                b -> minecraft.gui.setScreen(new ChoiceListScreen(this, entry.name + ": plants",
                        "What grows on " + entry.name + ", and how much of it. A plant it hasn't, added, grows on"
                                + " any soft ground in the light whatever the climate (carrots in the Arctic); one"
                                + " left out grows nowhere on it.", parent.plantRows(entry), null, "", parent::changed)))
                .bounds(colX, y - 24, half, 20).build());
        plants.setTooltip(Tooltip.create(Component.literal(
                "The plants of " + entry.name + " (food plants first): which grow on it, and how much")));
        Button animals = addRenderableWidget(Button.builder(Component.literal("Animals…"),
                b -> minecraft.gui.setScreen(new ChoiceListScreen(this, entry.name + ": animals",
                        "What lives on " + entry.name + ", and how often each spawns. An animal it hasn't,"
                                + " added, is spawned as the land is made on any firm ground, whatever its"
                                + " own spawn rules ask (horses on snow); one left out never spawns on it.",
                        parent.animalRows(entry), null, "", parent::changed)))
                .bounds(colX + half + 4, y - 24, colW - half - 4, 20).build());
        animals.setTooltip(Tooltip.create(Component.literal(
                "The animals of " + entry.name + ": which live on it, and how many")));
        // Must come after all three toggle buttons exist, since update writes to each of them.
        update();

        // The pictures are asked for from the first moment, so they are ready
        // by the time they are turned to.
        entry.shots(minecraft).forEach(s -> ContinentShots.texture(minecraft, s, false));
    }

    /**
     * In single-continent mode, rate and start are greyed out and "start here" simply mirrors
     * whether this entry is on. Otherwise "start here" is yes only when the parent's spawnOn
     * equals this entry's name.
     */
    private void update() {
        boolean one = parent.oneContinent;
        include.setMessage(Component.literal(entry.on ? "In this world: Yes" : "In this world: No"));
        include.setTooltip(Tooltip.create(Component.literal(one
                ? (entry.on ? entry.name + " is the world's one continent"
                        : "Click to make " + entry.name + " the world's one continent")
                : (entry.on ? "Click to leave " + entry.name + " out of this world"
                        : "Click to have " + entry.name + " in this world"))));
        // entry.rate indexes RATE_NAMES directly, so it must stay within that array's bounds.
        rate.setMessage(Component.literal("Spawn rate: " + CustomizeContinentsScreen.RATE_NAMES[entry.rate]));
        rate.active = entry.on && !one;
        rate.setTooltip(Tooltip.create(Component.literal(one
                ? "With a single continent there is only the one"
                : ("How often " + entry.name + " turns up among the continents"
                        + CustomizeContinentsScreen.rateNote(entry.rate) + ". Click to change."))));
        boolean starts = one ? entry.on : entry.name.equals(parent.spawnOn);
        start.setMessage(Component.literal(starts ? "Start here: Yes" : "Start here: No"));
        start.active = !one;
        start.setTooltip(Tooltip.create(Component.literal(one
                ? "With a single continent you start on it"
                : (starts ? "You start on a " + entry.name + " continent. Click to start wherever the world rolls"
                        : "Click to start the world on a " + entry.name + " continent (the others are still rolled as"
                                + " they come)"))));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float pt) {
        // Uploads the map on the first frame after the worker's pixels arrive; the null check on
        // thumb makes this happen once.
        super.extractRenderState(g, mx, my, pt);
        if (thumbPixels != null && thumb == null) {
            upload(thumbPixels);
        }
        g.centeredText(this.font, this.title, this.width / 2, 8, 0xFFFFFFFF);

        List<Identifier> shots = entry.shots(minecraft);
        g.fill(imgX - 1, imgY - 1, imgX + imgW + 1, imgY + imgH + 1, 0xFF000000);
        if (!shots.isEmpty()) {
            // Advances once SHOT_MS has passed, wrapping around: with three pictures the index
            // runs 0, 1, 2, 0.
            if (shots.size() > 1 && System.currentTimeMillis() - shownAt > SHOT_MS) {
                shot = (shot + 1) % shots.size();
                shownAt = System.currentTimeMillis();
            }
            // Keeps the index valid if the picture list has shrunk since the index was last set.
            shot = Math.min(shot, shots.size() - 1);
            Identifier picture = ContinentShots.texture(minecraft, shots.get(shot), false);
            if (picture != null) {
                g.blit(picture, imgX, imgY, imgX + imgW, imgY + imgH, 0f, 1f, 0f, 1f);
            } else {
                g.fill(imgX, imgY, imgX + imgW, imgY + imgH, 0xFF202830);
                g.centeredText(this.font, "Loading…", imgX + imgW / 2, imgY + imgH / 2 - 4, 0xFFB8B8B8);
                // While a picture loads, its timer is held back, so the picture gets its full time
                // once it appears.
                shownAt = System.currentTimeMillis();
            }
            // A continent that is left out is dimmed with half-transparent black.
            if (!entry.on) {
                g.fill(imgX, imgY, imgX + imgW, imgY + imgH, 0x80000000);
            }
            if (shots.size() > 1) {
                g.text(this.font, "Picture " + (shot + 1) + " of " + shots.size() + " (click for the next)",
                        imgX, imgY + imgH + 4, 0xFFB8B8B8);
            }
        } else {
            g.fill(imgX, imgY, imgX + imgW, imgY + imgH, 0xFF202830);
            if (thumb != null) {
                // The map is drawn as a square 4 pixels inside the top and bottom of the box,
                // centred across it.
                int side = imgH - 8;
                int x = imgX + (imgW - side) / 2;
                g.blit(THUMB, x, imgY + 4, x + side, imgY + 4 + side, 0f, 1f, 0f, 1f);
            }
            g.text(this.font, "No pictures of this one yet: a map of one from above",
                    imgX, imgY + imgH + 4, 0xFFB8B8B8);
        }

        // Column text stacks down from the top of the box, wrapped to colW at 10 pixels a line.
        int y = imgY;
        if (!entry.description.isEmpty()) {
            for (FormattedCharSequence line
                    : font.split(Component.literal(entry.description), colW)) {
                g.text(this.font, line, colX, y, 0xFFE0E0E0);
                y += 10;
            }
            y += 6;
        }
        // Sizes are multiplied by the parent's scale. If the two ends differ by less than 100, one
        // value is shown; otherwise a range is shown, with the unit dropped from the first end.
        // For example, ends of 900 and 1300 differ by 400, so they show as a range.
        double scale = parent.scale;
        double lo = entry.sizeLo * scale;
        double hi = entry.sizeHi * scale;
        String size = Math.abs(hi - lo) < 100
                ? "About " + CustomizeContinentsScreen.km(lo) + " across"
                : CustomizeContinentsScreen.km(lo).replace(" km", "")
                        + "\u2013" + CustomizeContinentsScreen.km(hi) + " across";
        // The sizes are divided by WALK before being formatted as a walking time, and the same
        // spread rule as the size line applies.
        String foot = Math.abs(hi - lo) < 100
                ? CustomizeContinentsScreen.minutes(lo / CustomizeContinentsScreen.WALK) + " to walk across"
                : CustomizeContinentsScreen.minutes(lo / CustomizeContinentsScreen.WALK) + "\u2013"
                        + CustomizeContinentsScreen.minutes(hi / CustomizeContinentsScreen.WALK) + " to walk across";
        for (String s : new String[]{size, foot}) {
            for (FormattedCharSequence line
                    : font.split(Component.literal(s), colW)) {
                g.text(this.font, line, colX, y, 0xFFC8C8C8);
                y += 10;
            }
        }
        // Space left above the plants and animals row, which begins 50 pixels from the bottom. The
        // side map appears only beside pictures, because without pictures it already fills the
        // main box, and only with at least 40 pixels free.
        int room = (height - 58) - (y + 4);
        if (thumb != null && !shots.isEmpty() && room >= 40) {
            // The square fits the column width and leaves 10 pixels below it for the caption.
            int side = Math.min(colW, room - 10);
            g.fill(colX - 1, y + 3, colX + side + 1, y + 5 + side, 0xFF000000);
            g.blit(THUMB, colX, y + 4, colX + side, y + 4 + side, 0f, 1f, 0f, 1f);
            if (thumbSize[0] > 0) {
                g.text(this.font, "One from above, " + CustomizeContinentsScreen.km(thumbSize[0]),
                        colX, y + 7 + side, 0xFF909090);
            }
        }
    }

    private void upload(byte[] rgba) {
        NativeImage img = new NativeImage(THUMB_PX, THUMB_PX, false);
        for (int y = 0; y < THUMB_PX; y++) {
            for (int x = 0; x < THUMB_PX; x++) {
                // Four bytes per pixel in row order; for example, pixel (1, 0) starts at byte 4.
                // The fourth byte is skipped and alpha is forced to opaque.
                int o = 4 * (y * THUMB_PX + x);
                img.setPixel(x, y, 0xFF000000
                        | (rgba[o] & 0xFF) << 16
                        | (rgba[o + 1] & 0xFF) << 8
                        | (rgba[o + 2] & 0xFF));
            }
        }
        thumb = new DynamicTexture(() -> "SRTG continent thumbnail", img);
        minecraft.getTextureManager().register(THUMB, thumb);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubled) {
        // Widgets get the click first. Only a click inside the picture box, with more than one
        // picture, steps the slideshow, resets its timer and plays a click.
        if (super.mouseClicked(event, doubled)) {
            return true;
        }
        if (event.x() >= imgX && event.x() < imgX + imgW
                && event.y() >= imgY && event.y() < imgY + imgH
                && entry.shots(minecraft).size() > 1) {
            shot = (shot + 1) % entry.shots(minecraft).size();
            shownAt = System.currentTimeMillis();
            minecraft.getSoundManager()
                    .play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
            return true;
        }
        return false;
    }

    @Override
    public void onClose() {
        // Frees the shared THUMB id so that a later detail screen can register its own map under
        // it.
        if (thumb != null) {
            minecraft.getTextureManager().release(THUMB);
            thumb = null;
        }
        minecraft.gui.setScreen(parent);
    }
}
