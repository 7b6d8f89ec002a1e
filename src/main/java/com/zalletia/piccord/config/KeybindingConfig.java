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
public class KeybindingConfig {
    private static final Gson GSON = new Gson();
    private static final File CONFIG_DIR = new File("config/piccord/keybinding");
    private static final File CONFIG_FILE = new File(CONFIG_DIR, "keybinding.json");

    // Speichert die eingestellte Keybinding
    public static void saveKeybinding(String key) {
        if (!CONFIG_DIR.exists()) {
            CONFIG_DIR.mkdirs(); // Erstelle das Verzeichnis, falls es nicht existiert
        }

        JsonObject json = new JsonObject();
        // The key name is stored unchanged; nothing here checks that it names a real key.
        json.addProperty("keybinding", key);

        // Overwrites the file on every save.
        try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
            GSON.toJson(json, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Lädt die gespeicherte Keybinding
    public static String loadKeybinding() {
        // A missing file and a missing "keybinding" entry both give "", so callers cannot tell
        // them apart. ScreenshotConfig reads the same file but falls back to "F7".
        if (!CONFIG_FILE.exists()) {
            return "";
        }

        try (FileReader reader = new FileReader(CONFIG_FILE)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            return json.has("keybinding") ? json.get("keybinding").getAsString() : "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
