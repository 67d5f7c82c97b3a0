/*
 * Tests ClientConfig.load() against melvalor-client.properties in the platform's config directory.
 * The file is deleted before and after each test, and SmoothGround.enabled, the static flag that
 * load() sets, is put back to true after each test.
 */
package dev.melvalor.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.melvalor.block.SmoothGround;
import dev.melvalor.fabric.TestPlatform;
import dev.melvalor.platform.Platform;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ClientConfigTest {
    private Path file;

    @BeforeEach
    void platform() throws Exception {
        TestPlatform.fabric();
        file = Platform.get().configDir().resolve("melvalor-client.properties");
        Files.deleteIfExists(file);
    }

    @AfterEach
    void reset() throws Exception {
        Files.deleteIfExists(file);
        SmoothGround.enabled = true;
    }

    @Test
    void anAbsentFileIsWrittenWithTheDefault() throws Exception {
        // Set to false first, so the assertion shows that load() itself restored the default.
        SmoothGround.enabled = false;
        ClientConfig.load();
        assertTrue(SmoothGround.enabled);
        assertTrue(Files.readString(file).contains("smoothGround=true"));
    }

    @Test
    void theFileIsReadAndLeftAsItIs() throws Exception {
        // "no" must read as off, and load() must leave the file's text byte for byte as it was
        // written.
        Files.writeString(file, "smoothGround=no\n");
        ClientConfig.load();
        assertFalse(SmoothGround.enabled);
        assertTrue(Files.readString(file).equals("smoothGround=no\n"));
    }
}
