package com.zalletia.piccord.client;

import com.zalletia.piccord.Piccord;
import com.zalletia.piccord.network.WebhookResponsePacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;

import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Reads the same webhook-server.json that WebhookConfig writes.
 */
public class ClientWebhookSender {
    private static final Gson GSON = new Gson();
    private static final File CLIENT_WEBHOOK_FILE = new File("config/piccord/webhooks/webhook-server.json");

    // ✅ Wird NUR auf dem Client ausgeführt (sendet Webhook an Server)
    public static void sendWebhookToServer() {

        // On the server dist this is a silent no-op.
        if (FMLEnvironment.dist.isClient()) { // Prüfen, ob wir auf dem Client sind
            String webhook = loadWebhook();
            if (webhook != null) {
                // Sent as a WebhookResponsePacket; nothing is sent when loadWebhook yields null.
                Piccord.NETWORK_CHANNEL.sendToServer(new WebhookResponsePacket(webhook));
                System.out.println("📤 Client-WebHook erfolgreich an Server gesendet!");
            } else {
                System.out.println("⚠️ Client-WebHook nicht gefunden oder leer.");
            }
        }
    }

    // ✅ Lädt die WebHook-URL aus der Client-Datei
    public static String loadWebhook() {
        // Missing file gives null, so the caller skips sending.
        if (!CLIENT_WEBHOOK_FILE.exists()) {
            return null; // Wenn die Datei nicht existiert, nichts senden
        }
        try (FileReader reader = new FileReader(CLIENT_WEBHOOK_FILE)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            // An empty or malformed file is caught below and gives null, like a missing one.
            return json.has("webhook") ? json.get("webhook").getAsString() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
