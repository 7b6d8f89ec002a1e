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
 * Stripped from dedicated servers, so only client-only code may reference it.
 */
@OnlyIn(Dist.CLIENT)
public class CooldownConfig {
    private static final Gson GSON = new Gson();
    private static final File CONFIG_DIR = new File("config/piccord/cooldown");
    private static final File CONFIG_FILE = new File(CONFIG_DIR, "cooldown.json");

    // Speichert den eingestellten Cooldown
    public static void saveCooldown(int seconds, int maxScreenshots) {
        // If the directory cannot be created, the FileWriter below throws and the error is only
        // logged.
        if (!CONFIG_DIR.exists()) {
            CONFIG_DIR.mkdirs(); // Erstelle das Verzeichnis, falls es nicht existiert
        }

        JsonObject json = new JsonObject();
        json.addProperty("cooldown_seconds", seconds);
        json.addProperty("max_screenshots_per_hour", maxScreenshots);

        // Rewrites the whole file, replacing both values on every save.
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(json, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Lädt den gespeicherten Cooldown
    public static int[] loadCooldown() {
        // Result layout: index 0 is cooldown seconds, index 1 is max screenshots per hour.
        if (!CONFIG_FILE.exists()) {
            // Standardwerte verwenden: 10 Sekunden Cooldown, 5 Screenshots pro Stunde
            return new int[]{10, 5};
        }

        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);

            // Each key defaults on its own, so {"cooldown_seconds":30} loads as {30, 5}.
            int seconds = json.has("cooldown_seconds") ? json.get("cooldown_seconds").getAsInt() : 10;
            int maxScreenshots = json.has("max_screenshots_per_hour") ? json.get("max_screenshots_per_hour").getAsInt() : 5;

            return new int[]{seconds, maxScreenshots};
        } catch (Exception e) {
            e.printStackTrace();
            return new int[]{10, 5}; // Standardwerte, falls Fehler auftreten
        }
    }
}
