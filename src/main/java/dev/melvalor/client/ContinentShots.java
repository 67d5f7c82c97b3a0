package dev.melvalor.client;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The pictures of continents that the packs carry, decoded on a background
 * thread and registered as textures on the screen's thread, each with a small
 * copy.
 */
final class ContinentShots {

    private static final Logger LOGGER = LoggerFactory.getLogger("melvalor");

    /** Size of the small copy. */
    private static final int THUMB_W = 160;
    private static final int THUMB_H = 90;

    /**
     * One daemon thread decodes pictures one at a time and never holds the game open.
     */
    private static final ExecutorService DECODER =
            Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "SRTG pictures");
                t.setDaemon(true);
                return t;
            });

    // A decoded picture and its small copy; both null if it couldn't be read.
    private record Decoded(Identifier source, NativeImage full, NativeImage thumb) {}

    private static final ConcurrentLinkedQueue<Decoded> READY =
            new ConcurrentLinkedQueue<>();

    /** The registered textures of each picture: full size, then small. */
    private static final Map<Identifier, Identifier[]> LOADED = new HashMap<>();
    /** Pictures already sent to be decoded. */
    private static final Set<Identifier> PENDING = new HashSet<>();

    /**
     * Never reset, not even by releaseAll, so a texture id is never reused.
     */
    private static int made;

    private ContinentShots() {}

    /** The pictures of one continent, numbered from 1, up to the first missing or {@code most}. */
    static List<Identifier> of(Minecraft mc, String slug, int most) {
        List<Identifier> list = new ArrayList<>();
        for (int k = 1; k <= most; k++) {
            Identifier id = Identifier.fromNamespaceAndPath("melvalor", "continents/" + slug + "_" + k + ".jpg");
            // Numbering stops at the first gap, so pictures after a missing number are not found.
            if (mc.getResourceManager().getResource(id).isEmpty()) {
                break;
            }
            list.add(id);
        }
        return list;
    }

    /** The registered texture to draw, full size or small, or null while the
     *  picture is still being decoded or couldn't be read. */
    static Identifier texture(Minecraft mc, Identifier source, boolean small) {
        // Pumping first lets a decode that has just finished show this frame.
        pump(mc);
        Identifier[] t = LOADED.get(source);
        if (t != null) {
            return t[small ? 1 : 0];
        }
        // Only the first ask queues a decode. An unreadable picture maps to two nulls, so it
        // returns null without being decoded again.
        if (PENDING.add(source)) {
            DECODER.execute(() -> READY.add(decode(mc, source)));
        }
        return null;
    }

    private static Decoded decode(Minecraft mc, Identifier source) {
        // A vanished resource, or an unsupported format (ImageIO.read gives null), ends in the
        // catch below as an unreadable picture.
        try (InputStream in = mc.getResourceManager().getResource(source).orElseThrow().open()) {
            BufferedImage img = ImageIO.read(in);
            int w = img.getWidth();
            int h = img.getHeight();
            int[] argb = img.getRGB(0, 0, w, h, null, 0, w);
            NativeImage full = new NativeImage(w, h, false);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    full.setPixel(x, y, 0xFF000000 | argb[y * w + x]);
                }
            }
            return new Decoded(source, full, shrink(argb, w, h));
        } catch (Exception e) {
            LOGGER.warn("Couldn't read the picture {}", source, e);
            return new Decoded(source, null, null);
        }
    }

    /** A picture averaged down to the small copy's size. */
    private static NativeImage shrink(int[] argb, int w, int h) {
        NativeImage out = new NativeImage(THUMB_W, THUMB_H, false);
        for (int ty = 0; ty < THUMB_H; ty++) {
            // Each small pixel averages a box of source pixels. For example, 1080 rows give 12 per
            // row of 90. The max keeps at least one pixel per box, so pictures smaller than 160×90
            // never divide by zero.
            int y0 = ty * h / THUMB_H;
            int y1 = Math.max(y0 + 1, (ty + 1) * h / THUMB_H);
            for (int tx = 0; tx < THUMB_W; tx++) {
                int x0 = tx * w / THUMB_W;
                int x1 = Math.max(x0 + 1, (tx + 1) * w / THUMB_W);
                long r = 0, g = 0, b = 0;
                int n = 0;
                for (int y = y0; y < y1; y++) {
                    for (int x = x0; x < x1; x++) {
                        int c = argb[y * w + x];
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        n++;
                    }
                }
                out.setPixel(tx, ty, 0xFF000000
                        | ((int) (r / n) << 16)
                        | ((int) (g / n) << 8)
                        | (int) (b / n));
            }
        }
        return out;
    }

    private static void pump(Minecraft mc) {
        Decoded d;
        while ((d = READY.poll()) != null) {
            // A decode queued again after a release, while the first was in flight, finds it loaded.
            if (LOADED.containsKey(d.source())) continue;
            if (d.full() == null) {
                LOADED.put(d.source(), new Identifier[2]); // found, but unreadable
                continue;
            }
            Identifier full = Identifier.fromNamespaceAndPath(
                    "melvalor", "continent_picture_" + made);
            Identifier thumb = Identifier.fromNamespaceAndPath(
                    "melvalor", "continent_picture_" + made + "_small");
            made++;
            String name = d.source().getPath();
            // The textures are registered on the calling thread, not the decoder.
            mc.getTextureManager().register(full, new DynamicTexture(() -> name, d.full()));
            mc.getTextureManager().register(thumb, new DynamicTexture(() -> name + " (small)", d.thumb()));
            LOADED.put(d.source(), new Identifier[]{full, thumb});
        }
    }

    /**
     * Pumps first, so finished decodes are released too. Clearing PENDING means every picture is
     * decoded again on its next request.
     */
    static void releaseAll(Minecraft mc) {
        pump(mc);
        for (Identifier[] t : LOADED.values()) {
            for (Identifier id : t) {
                if (id != null) {
                    mc.getTextureManager().release(id);
                }
            }
        }
        LOADED.clear();
        PENDING.clear();
    }
}
