/*
 * Runs real server, client and webhook processes to check the first-join handshake. A server
 * holding an empty piccordauth.txt takes the client's webhook URL and cooldown file once, both
 * markers are then deleted, and the webhook is stored encrypted. Later joins must not ask again,
 * and a client that re-creates its marker can no longer change the server's cooldown. Without
 * client files nothing is sent and both markers stay.
 */
package com.zalletia.piccord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The first join hands the client's webhook and cooldown to a server. */
class FirstJoinTest {
    /**
     * The marker is written with empty content; these tests check only whether it exists.
     */
    private static final String AUTH = "piccordauth.txt";
    private static final String COOLDOWN = "config/piccord/cooldown/cooldown.json";

    @Test
    void theServerTakesTheWebhookAndCooldownOnceAndUsesThemAtOnce() throws Exception {
        File webhookDir = Program.folder("first-join", "webhook");
        File serverDir = Program.folder("first-join", "server", AUTH, "");
        // The webhook and server start first because the client's webhook file needs the webhook's
        // port and the client needs the server's port.
        try (Program webhook = Program.webhook(webhookDir); Program server = Program.server(serverDir)) {
            String cooldown = "{\"cooldown_seconds\":0,\"max_screenshots_per_hour\":5}";
            File clientDir = Program.folder("first-join", "client", AUTH, "", COOLDOWN, cooldown,
                    "config/piccord/webhooks/webhook-server.json",
                    "{\"webhook\":\"http://localhost:" + webhook.port() + "/api/webhooks/5/token\"}");
            String address = "localhost:" + server.port();
            try (Program client = Program.client(clientDir, "Alex", "--server", address)) {
                server.await("Webhook empfangen, gespeichert", 1);
                server.await("Cooldown geladen: 0s zwischen Screenshots, max. 5", 1);
                // A successful first join consumes the marker on both sides.
                assertFalse(new File(serverDir, AUTH).exists());
                assertFalse(new File(clientDir, AUTH).exists());
                assertTrue(new File(serverDir, "config/piccord/webhooks/webhook.key").exists());
                // webhook.dat must not hold the URL in plain text; the host name serves as the
                // probe.
                assertFalse(Files.readString(new File(serverDir, "config/piccord/webhooks/webhook.dat").toPath()).contains("localhost"));
                assertEquals(cooldown, Files.readString(new File(serverDir, COOLDOWN).toPath()));

                // Two at once pass the client's cooldown of 0 s and go to the encrypted webhook.
                client.send("key F7");
                // Counts are cumulative over the server's whole output, so the second shot waits
                // for 2.
                server.await("Alle Screenshot-Chunks empfangen", 1);
                client.send("key F7");
                server.await("Alle Screenshot-Chunks empfangen", 2);
                // Both shots reach the webhook program under id 5, the id in the client's URL.
                webhook.await("📨 Webhook 5:", 2);
            }
            // A later join asks nothing.
            try (Program client = Program.client(clientDir, "Alex", "--server", address)) {
                server.await("Kein `piccordauth.txt` beim Spielerbeitritt", 1);
                // The single ask is still the one from the first join; a second ask would raise it
                // to 2.
                assertEquals(1, server.count("Client wird nach Webhook gefragt"));
                assertTrue(client.output().contains("Keine `piccordauth.txt` gefunden"), client.output());
            }
            // Past the first join, a client's marker no longer sets the server's cooldown.
            Program.write(new File(clientDir, AUTH), "");
            Program.write(new File(clientDir, COOLDOWN), "{\"cooldown_seconds\":99,\"max_screenshots_per_hour\":99}");
            try (Program client = Program.client(clientDir, "Alex", "--server", address)) {
                // The server refuses the new values, and the file check after this client closes
                // shows the first cooldown is kept.
                server.await("Cooldown-Daten abgelehnt", 1);
            }
            assertEquals(cooldown, Files.readString(new File(serverDir, COOLDOWN).toPath()));
        }
    }

    @Test
    void withoutItsFilesTheClientSendsNothingAndBothKeepTheirMarkers() throws Exception {
        File serverDir = Program.folder("first-join-empty", "server", AUTH, "");
        File clientDir = Program.folder("first-join-empty", "client", AUTH, "");
        try (Program server = Program.server(serverDir);
             Program client = Program.client(clientDir, "Alex", "--server", "localhost:" + server.port())) {
            server.await("Client wird nach Webhook gefragt", 1);
            // The pause and the following run let the client finish its reply, so its output
            // already holds the missing-cooldown note when read.
            Thread.sleep(500);
            client.run();
            assertTrue(client.output().contains("`cooldown.json` nicht gefunden"), client.output());
        }
        // With nothing sent, neither side deletes its marker and the server writes no webhook or
        // cooldown file.
        assertTrue(new File(serverDir, AUTH).exists());
        assertTrue(new File(clientDir, AUTH).exists());
        assertFalse(new File(serverDir, "config/piccord/webhooks/webhook.dat").exists());
        assertFalse(new File(serverDir, COOLDOWN).exists());
    }
}
