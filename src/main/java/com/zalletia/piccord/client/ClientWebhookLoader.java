package com.zalletia.piccord.client;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;

/**
 * Unlike WebhookConfig, this class is not client-only and returns null rather than "" when nothing
 * is stored.
 */
public class ClientWebhookLoader {
    private static final File CLIENT_WEBHOOK_FILE = new File("config/piccord/webhooks/webhook-server.json");
    private static final Gson GSON = new Gson();

    /**
     * Returns null for a missing file, a missing "webhook" key or any error, including unparsable
     * JSON.
     */
    public static String loadClientWebhook() {
        if (!CLIENT_WEBHOOK_FILE.exists()) {
            System.out.println("⚠️ Client-WebHook-Datei existiert nicht!");
            return null;
        }
        try (FileReader reader = new FileReader(CLIENT_WEBHOOK_FILE)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            if (json.has("webhook")) {
                return json.get("webhook").getAsString();
            } else {
                System.out.println("⚠️ Kein Webhook-Eintrag in Client-Datei!");
                return null;
            }
        } catch (Exception e) {
            System.out.println("❌ Fehler beim Laden der Client-WebHook-URL!");
            e.printStackTrace();
            return null;
        }
    }
}
