package com.zalletia.piccord.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Diese Klasse dient zum Speichern und Laden der WebHook-URL auf Clientseite.
 */
@OnlyIn(Dist.CLIENT)
public class WebhookConfig {
    private static final Gson GSON = new Gson();
    private static final File CONFIG_DIR = new File("config/piccord/webhooks");
    /**
     * Same file ClientWebhookLoader and ClientWebhookSender read; they return null where this
     * class returns "".
     */
    private static final File CONFIG_FILE = new File(CONFIG_DIR, "webhook-server.json");

    /**
     * Speichert die WebHook-URL in die Datei webhook-server.json.
     */
    public static void saveWebhook(String webhookUrl) {
        if (!CONFIG_DIR.exists()) {
            CONFIG_DIR.mkdirs();
        }

        JsonObject json = new JsonObject();
        // The URL is stored as given, with no format check.
        json.addProperty("webhook", webhookUrl);

        // Replaces the whole file on every save.
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(json, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Lädt die gespeicherte WebHook-URL aus der Datei webhook-server.json.
     */
    public static String loadWebhook() {
        // A missing file, a missing key and a read or parse error all give "".
        if (!CONFIG_FILE.exists()) {
            return "";
        }
        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            return json.has("webhook") ? json.get("webhook").getAsString() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
