/*
 * Checks in-process that DiscordWebhookUploader reports a refused upload and an unusable URL on
 * standard output instead of throwing.
 */
package com.zalletia.piccord.server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import com.zalletia.piccord.TestSupport;

import webhook.DiscordWebhookStandIn;

class DiscordWebhookUploaderTest {

    @Test
    void aRefusedOrImpossibleUploadIsPrintedNotThrown() throws Exception {
        File screenshot = File.createTempFile("Alex_", ".png");
        // Three bytes suffice here; the content need not be an image.
        Files.write(screenshot.toPath(), new byte[]{1, 2, 3});
        String started = TestSupport.output(() -> {
            try {
                // Output is captured only until main returns, so the port line must be printed by
                // then.
                DiscordWebhookStandIn.main(new String[]{"--port", "0", "--dir", "uploads"});
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Matcher port = Pattern.compile("Port (\\d+)").matcher(started);
        assertTrue(port.find(), started);

        String refused = TestSupport.output(() -> DiscordWebhookUploader.uploadScreenshot(screenshot,
                "http://localhost:" + port.group(1) + "/api/webhooks/1", "Alex"));
        assertTrue(refused.contains("abgelehnt (HTTP 400)"), refused);

        String impossible = TestSupport.output(() -> DiscordWebhookUploader.uploadScreenshot(screenshot,
                "discord webhook-url server...", "Alex"));
        assertTrue(impossible.contains("❌ Fehler beim Hochladen"), impossible);
    }
}
