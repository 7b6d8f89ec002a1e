package com.zalletia.piccord.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ScreenshotConfig {
    private static final Gson GSON = new Gson();
    /**
     * Same file KeybindingConfig writes; here a missing file or key gives "F7" instead of "".
     */
    private static final File KEYBIND_FILE = new File("config/piccord/keybinding/keybinding.json");
    /**
     * Same file as ResolutionHandler, but this reader never creates it when missing.
     */
    private static final File RESOLUTION_FILE = new File("config/piccord/resolution/resolution.json");

    // ✅ Sicheres Laden des Screenshot-Keys
    public static String loadKeybind() {
        if (!KEYBIND_FILE.exists()) {
            System.out.println("❌ Keybinding-Datei nicht gefunden! Standardwert wird genutzt: F7");
            return "F7"; // 🔥 Fallback-Wert, damit nichts crasht
        }

        try (FileReader reader = new FileReader(KEYBIND_FILE)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            String key = json.has("keybinding") ? json.get("keybinding").getAsString() : "F7";
            System.out.println("🔍 Geladener Screenshot-Key aus JSON: " + key);
            return key;
        } catch (Exception e) {
            System.out.println("❌ Fehler beim Lesen der Keybinding-Datei!");
            e.printStackTrace();
            return "F7"; // 🔥 Fallback bei Fehler
        }
    }

    // ✅ Lädt die Screenshot-Auflösung
    public static String loadResolution() {
        if (!RESOLUTION_FILE.exists()) {
            return "1920x1080"; // 🔥 Sicherer Fallback
        }
        try (FileReader reader = new FileReader(RESOLUTION_FILE)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            if (json.has("resolution")) {
                String rawResolution = json.get("resolution").getAsString();
                // Same filter as ResolutionHandler, e.g. "1920 x 1080" becomes "1920x1080".
                return rawResolution.replaceAll("[^0-9x]", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both when the "resolution" key is missing and after a read or parse error.
        return "1920x1080"; // 🔥 Fallback-Wert
    }
}
