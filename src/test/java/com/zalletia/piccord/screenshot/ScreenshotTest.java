/*
 * Checks screenshots taken on a client in singleplayer: the configured key saves a PNG at the
 * configured resolution in the player's folder and, when the client has a webhook, posts it once.
 * assertScreenshot checks a saved image by its size and by colour samples near the top and bottom
 * edges. webhookJson and files are shared with the multiplayer test.
 */
package com.zalletia.piccord.screenshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Objects;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import com.zalletia.piccord.Program;

class ScreenshotTest {
    private static final String WEBHOOK_FILE = "config/piccord/webhooks/webhook-server.json";

    /**
     * The id lets tests tell posts apart; id 7 shows up as "Webhook 7" in the webhook program's
     * output.
     */
    static String webhookJson(int port, int id) {
        return "{\"webhook\":\"http://localhost:" + port + "/api/webhooks/" + id + "/token\"}";
    }

    static File[] files(File dir) {
        // listFiles gives null for a missing folder; the empty array makes that count as zero
        // files.
        return Objects.requireNonNullElse(dir.listFiles(), new File[0]);
    }

    /** The one screenshot in dir: its size, sky colour at the top and grass colour at the bottom. */
    static void assertScreenshot(File dir, int width, int height) throws Exception {
        File[] shots = files(dir);
        assertEquals(1, shots.length, dir + " holds one screenshot");
        BufferedImage image = ImageIO.read(shots[0]);
        assertEquals(width, image.getWidth());
        assertEquals(height, image.getHeight());
        // Samples are taken in the middle column, five pixels in from the top and bottom edges.
        int top = image.getRGB(width / 2, 5);
        int bottom = image.getRGB(width / 2, height - 5);
        // getRGB gives ARGB, so & 0xFF is blue and >> 8 & 0xFF is green: the sky must be bluer
        // than green, the grass greener than blue.
        assertTrue((top & 0xFF) > (top >> 8 & 0xFF), "sky at the top");
        assertTrue((bottom >> 8 & 0xFF) > (bottom & 0xFF), "grass at the bottom");
    }

    @Test
    void singleplayerKeySavesTheScreenshotAndPostsItOnce() throws Exception {
        File webhookDir = Program.folder("singleplayer", "webhook");
        try (Program webhook = Program.webhook(webhookDir)) {
            File clientDir = Program.folder("singleplayer", "client", WEBHOOK_FILE, webhookJson(webhook.port(), 7));
            try (Program client = Program.client(clientDir, "Alex")) {
                // F1 must not count as a screenshot key, so only F7 produces the single detection
                // line.
                client.send("key F1", "key F7");
                client.await("GUI-Status und Overlays erfolgreich zurückgesetzt", 1);
                assertEquals(1, client.count("Screenshot-Taste erkannt"));
                // 204 is the status the webhook program answers to an accepted post.
                assertTrue(client.output().contains("Screenshot an Discord-Webhook gesendet (HTTP 204)"), client.output());
            }
            // Without a saved resolution the shot is 1920 by 1080, both on the client and as
            // received.
            assertScreenshot(new File(clientDir, "config/piccord/screenshots/Alex"), 1920, 1080);
            webhook.await("📨 Webhook 7: Alex_", 1);
            assertEquals(1, webhook.count("📨"));
            // The webhook program stores what it gets under received/ID, the --dir given by
            // Program.webhook.
            assertScreenshot(new File(webhookDir, "received/7"), 1920, 1080);
        }
    }

    @Test
    void afterARestartTheSavedCtrlKeyAndResolutionServeAndWithoutWebhookTheShotIsOnlySaved() throws Exception {
        File clientDir = Program.folder("saved-key", "client",
                "config/piccord/keybinding/keybinding.json", "{\"keybinding\":\"Ctrl+F9\"}",
                "config/piccord/resolution/resolution.json", "{\"resolution\":\"1280x720\"}");
        try (Program client = Program.client(clientDir, "Alex")) {
            // F7, plain F9 and Ctrl+F8 must not fire once Ctrl+F9 is saved; run waits until they
            // are handled before the saved key is sent.
            client.run("key F7", "key F9", "key ctrl+F8");
            client.send("key ctrl+F9");
            client.await("GUI-Status und Overlays erfolgreich zurückgesetzt", 1);
            assertEquals(1, client.count("Screenshot-Taste erkannt"));
            // With no webhook file the client only saves the shot.
            assertTrue(client.output().contains("Kein Client-WebHook gesetzt"), client.output());
        }
        // The saved 1280x720 replaces the default size.
        assertScreenshot(new File(clientDir, "config/piccord/screenshots/Alex"), 1280, 720);
    }

    @Test
    void anEmptyResolutionFileGivesTheDefaultResolution() throws Exception {
        // An empty resolution file falls back to 1920 by 1080 instead of stopping the shot.
        File clientDir = Program.folder("empty-resolution", "client", "config/piccord/resolution/resolution.json", "");
        try (Program client = Program.client(clientDir, "Alex")) {
            client.send("key F7");
            client.await("GUI-Status und Overlays erfolgreich zurückgesetzt", 1);
        }
        assertScreenshot(new File(clientDir, "config/piccord/screenshots/Alex"), 1920, 1080);
    }
}
