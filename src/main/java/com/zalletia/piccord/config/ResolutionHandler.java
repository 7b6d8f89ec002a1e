package com.zalletia.piccord.config;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Not client-only; the dist checks below let common code call it safely.
 */
public class ResolutionHandler {
    private static final Gson GSON = new Gson();
    private static final File RESOLUTION_FILE = new File("config/piccord/resolution/resolution.json");

    public static String loadResolution() {
        // On the server this always returns the default and never touches the disk.
        if (!FMLEnvironment.dist.isClient()) {
            return "1920x1080";
        }

        if (!RESOLUTION_FILE.exists()) {
            // The first client call with no file writes the default, so the file exists
            // afterwards.
            saveResolution("1920x1080");
            return "1920x1080";
        }

        try (FileReader reader = new FileReader(RESOLUTION_FILE)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            String resolution = json.has("resolution") ? json.get("resolution").getAsString() : "1920x1080";

            // Nur Zahlen & "x" beibehalten
            resolution = resolution.replaceAll("[^0-9x]", "");

            System.out.println("🔍 Geladene Auflösung aus JSON: " + resolution);
            // Only digits and "x" survive, e.g. " 1280 x 720p" becomes "1280x720". The format is
            // not checked, so "abc" becomes "".
            return resolution;
        } catch (Exception e) {
            e.printStackTrace();
            return "1920x1080";
        }
    }



    public static void saveResolution(String resolution) {
        // Saving is a no-op on the server.
        if (!FMLEnvironment.dist.isClient()) {
            return;
        }

        // Never null, because the path has directory components.
        File resolutionDir = RESOLUTION_FILE.getParentFile();
        if (!resolutionDir.exists()) {
            resolutionDir.mkdirs(); // Erstelle das Verzeichnis, falls es nicht existiert
        }

        JsonObject json = new JsonObject();
        json.addProperty("resolution", resolution);

        try (FileWriter writer = new FileWriter(RESOLUTION_FILE)) {
            GSON.toJson(json, writer);
            System.out.println("💾 Auflösung gespeichert: " + resolution);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
