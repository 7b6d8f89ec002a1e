/*
 * Runs a server, a client and a webhook program to check multiplayer screenshots on the server
 * side. The client's F7 shot arrives in chunks, is saved under the player's name and posted to the
 * server's webhooks while the hourly limit allows. The server's webhooks are its encrypted
 * webhook.dat and its plain webhook-server.json, which the test changes between shots while the
 * server keeps running.
 */
package com.zalletia.piccord.screenshot;

import static com.zalletia.piccord.screenshot.ScreenshotTest.files;
import static com.zalletia.piccord.screenshot.ScreenshotTest.webhookJson;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.jupiter.api.Test;

import com.zalletia.piccord.Program;
import com.zalletia.piccord.server.ServerWebhookHandler;

class MultiplayerScreenshotTest {

    /** The server's encrypted webhook, made by its own saver and moved into the server's folder. */
    static void encryptedWebhook(File serverDir, String url) throws Exception {
        // The saver writes into the test JVM's working folder, so both files are then moved into
        // the server's folder, replacing any earlier pair.
        ServerWebhookHandler.saveWebhookServerSide(url);
        for (String name : new String[]{"webhook.key", "webhook.dat"}) {
            File target = new File(serverDir, "config/piccord/webhooks/" + name);
            target.getParentFile().mkdirs();
            Files.move(new File("config/piccord/webhooks/" + name).toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /**
     * n is cumulative: it waits for the server's n-th complete receipt and the client's n-th GUI
     * reset.
     */
    private static void screenshot(Program client, Program server, int n) {
        client.send("key F7");
        server.await("Alle Screenshot-Chunks empfangen", n);
        client.await("GUI-Status und Overlays erfolgreich zurückgesetzt", n);
    }

    @Test
    void theServerSavesTheChunkedScreenshotAndPostsItToItsWebhooksWithinTheHourlyLimit() throws Exception {
        File webhookDir = Program.folder("multiplayer", "webhook");
        File serverDir = Program.folder("multiplayer", "server",
                "config/piccord/cooldown/cooldown.json", "{\"cooldown_seconds\":0,\"max_screenshots_per_hour\":3}");
        File shots = new File(serverDir, "config/piccord/screenshots/Alex");
        try (Program webhook = Program.webhook(webhookDir); Program server = Program.server(serverDir)) {
            int port = webhook.port();
            // The client's own webhook uses id 9, which must never receive a post.
            File clientDir = Program.folder("multiplayer", "client", "config/piccord/webhooks/webhook-server.json", webhookJson(port, 9));
            try (Program client = Program.client(clientDir, "Alex", "--server", "localhost:" + server.port())) {
                // Neither webhook set: saved, posted nowhere (the client's own webhook is not the server's).
                screenshot(client, server, 1);
                assertEquals(1, files(shots).length);

                // The same URL in webhook.dat and webhook-server.json: posted once.
                encryptedWebhook(serverDir, "http://localhost:" + port + "/api/webhooks/1/token");
                Program.write(new File(serverDir, "config/piccord/webhooks/webhook-server.json"), webhookJson(port, 1));
                screenshot(client, server, 2);
                webhook.await("📨 Webhook 1:", 1);

                // Different URLs: posted to each.
                Program.write(new File(serverDir, "config/piccord/webhooks/webhook-server.json"), webhookJson(port, 2));
                screenshot(client, server, 3);
                webhook.await("📨 Webhook 2:", 1);
                // This is webhook 1's second post, from the encrypted file.
                webhook.await("📨 Webhook 1:", 2);

                // Past the hourly limit of 3: refused, neither saved nor posted.
                client.send("key F7");
                // The fourth shot is blocked by the server, yet the client still resets, its
                // fourth such line.
                server.await("blockiert", 1);
                client.await("GUI-Status und Overlays erfolgreich zurückgesetzt", 4);
            }
            assertEquals(3, files(shots).length);
            // Three posts in all: none for the first shot, one for the second, two for the third.
            assertEquals(3, webhook.count("📨"));
            assertEquals(0, webhook.count("📨 Webhook 9:"));
            for (File shot : files(shots)) {
                // Server-saved files carry the player's name first and end in _server.png.
                assertTrue(shot.getName().matches("Alex_.*_server\\.png"), shot.getName());
            }
        }
    }
}
