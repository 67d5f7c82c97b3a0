package dev.melvalor.client;

import dev.melvalor.block.SmoothGround;
import dev.melvalor.platform.Platform;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The client's settings file, {@code melvalor-client.properties} in the shared config directory:
 * one flag, created with its current value (or the default) on first run so there is
 * something to edit.
 */
final class ClientConfig {

    private static final Logger LOGGER = LoggerFactory.getLogger("melvalor");

    private ClientConfig() {
    }

    /** Reads the file into the renderer and, when it does not exist, writes one out. */
    static void load() {
        Path file = Platform.get().configDir().resolve("melvalor-client.properties");
        Properties p = new Properties();
        // A missing or unreadable file leaves p empty, so the default applies.
        if (Files.exists(file)) {
            try (var r = Files.newBufferedReader(file)) {
                p.load(r);
            } catch (IOException e) {
                LOGGER.warn("Couldn't read {}: {}", file, e.getMessage());
            }
        }
        // A missing key means true; any value other than "true" (any case) means false.
        SmoothGround.enabled = Boolean.parseBoolean(p.getProperty("smoothGround", "true"));
        // The file is written only when absent, so an existing file is never rewritten, even if it
        // could not be read.
        if (!Files.exists(file)) {
            p.setProperty("smoothGround", Boolean.toString(SmoothGround.enabled));
            try (var w = Files.newBufferedWriter(file)) {
                p.store(w, "SRTG client settings\n"
                        + "smoothGround: draw the ground's layer blocks as one smooth surface (true) "
                        + "or as 1/8-block steps (false)");
            } catch (IOException e) {
                // On failure the value stays in effect in memory for this run.
                LOGGER.warn("Couldn't write {}: {}", file, e.getMessage());
            }
        }
    }
}
