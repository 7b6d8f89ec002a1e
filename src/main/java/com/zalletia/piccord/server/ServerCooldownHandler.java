/*
 * Enforces a per-player screenshot rate limit: a minimum gap in seconds between screenshots and a
 * cap per clock hour. The two limits come from cooldown.json, which is read once when the class
 * initializes and again each time a client sends new JSON, after that JSON is written to disk.
 * canTakeScreenshot both checks and records, so a true result already counts as a taken
 * screenshot. Per-player state lives only in the static maps keyed by username and is never
 * written to disk.
 */
package com.zalletia.piccord.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ServerCooldownHandler {
    /**
     * Relative path, resolved against the server's working directory.
     */
    private static final File COOLDOWN_FILE = new File("config/piccord/cooldown/cooldown.json");
    private static final Gson GSON = new Gson();

    /**
     * These defaults apply until a load succeeds; a failed or skipped load leaves whatever values
     * were set last.
     */
    private static int cooldownSeconds = 10;
    private static int maxScreenshotsPerHour = 5;

    /**
     * Epoch milliseconds of the last allowed screenshot per username; refused attempts never
     * update it.
     */
    private static final Map<String, Long> lastScreenshotTime = new HashMap<>();
    /**
     * Allowed screenshots in the hour stored for the same user in screenshotHour.
     */
    private static final Map<String, Integer> screenshotsThisHour = new HashMap<>();
    /**
     * Hour number counted from the epoch, e.g. 7,200,000 ms gives hour 2, so hours start at UTC
     * hour boundaries.
     */
    private static final Map<String, Integer> screenshotHour = new HashMap<>();

    static {
        // Runs on first use of the class, so limits are known before the first check.
        loadCooldown(); // Beim Laden der Klasse das JSON laden
    }

    /**
     * Speichert die `cooldown.json`, wenn sie vom Client gesendet wird.
     */
    public static void saveCooldownFromClient(String jsonData) {
        COOLDOWN_FILE.getParentFile().mkdirs(); // Ordner anlegen, falls der Server frisch ist
        try (FileWriter writer = new FileWriter(COOLDOWN_FILE)) {
            writer.write(jsonData);
            writer.flush(); // erst auf die Platte, dann neu einlesen
            System.out.println("✅ Cooldown-Daten erfolgreich auf dem Server gespeichert!");
            // Reloading right away makes new limits take effect without a restart; if the write
            // throws, this is skipped and the old limits stay.
            loadCooldown(); // Danach neu einlesen
        } catch (IOException e) {
            System.out.println("❌ Fehler beim Speichern der Cooldown-Daten!");
            e.printStackTrace();
        }
    }

    /**
     * Lädt die aktuellen Cooldown-Werte aus `cooldown.json`.
     */
    private static void loadCooldown() {
        // A missing file keeps the current values rather than resetting them.
        if (!COOLDOWN_FILE.exists()) {
            System.out.println("⚠️ `cooldown.json` existiert nicht auf dem Server. Standardwerte werden genutzt.");
            return;
        }

        try (FileReader reader = new FileReader(COOLDOWN_FILE)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);

            // Fields are assigned one by one, so if the second key fails to parse, the first keeps
            // its new value; any error goes to the catch block.
            cooldownSeconds = json.has("cooldown_seconds") ? json.get("cooldown_seconds").getAsInt() : 10;
            maxScreenshotsPerHour = json.has("max_screenshots_per_hour") ? json.get("max_screenshots_per_hour").getAsInt() : 5;

            System.out.println("✅ Cooldown geladen: " + cooldownSeconds + "s zwischen Screenshots, max. " + maxScreenshotsPerHour + " pro Stunde.");

        } catch (Exception e) {
            System.out.println("❌ Fehler beim Laden der Cooldown-Daten!");
            e.printStackTrace();
        }
    }

    /**
     * Prüft, ob ein Spieler innerhalb des Cooldowns und des Limits einen Screenshot machen darf.
     */
    public static boolean canTakeScreenshot(String username) {
        long currentTime = System.currentTimeMillis();

        // Cooldown-Prüfung
        if (lastScreenshotTime.containsKey(username)) {
            long lastTime = lastScreenshotTime.get(username);
            // Example with 10 s cooldown: last shot at t, now t+4000, so 4000 < 10000 blocks, and
            // the message shows (10000-4000)/1000 = 6 s, truncated down. The 1000L keeps the
            // product in long arithmetic.
            if (currentTime - lastTime < cooldownSeconds * 1000L) {
                System.out.println("⏳ " + username + " muss noch " + ((cooldownSeconds * 1000L) - (currentTime - lastTime)) / 1000L + "s warten!");
                return false;
            }
        }

        // Limit pro Stunde prüfen
        int currentHour = (int)(currentTime / 3600000L);
        // Neue Stunde → Zähler zurücksetzen
        Integer lastHour = screenshotHour.put(username, currentHour);
        // A new hour number, or a first call, resets the count; the hour is stored even if the
        // call is refused below.
        if (lastHour == null || lastHour != currentHour) {
            screenshotsThisHour.put(username, 0);
        }
        screenshotsThisHour.putIfAbsent(username, 0);

        // With a limit of 5, the sixth attempt in the same hour is refused until the next hour
        // number begins, which is a fixed hourly reset rather than a sliding window.
        if (screenshotsThisHour.get(username) >= maxScreenshotsPerHour) {
            System.out.println("⛔ " + username + " hat die maximale Anzahl an Screenshots für diese Stunde erreicht!");
            return false;
        }

        // Screenshot erlaubt → Werte speichern
        lastScreenshotTime.put(username, currentTime);
        // Both the cooldown timestamp and the hourly count are recorded only here, on success.
        screenshotsThisHour.put(username, screenshotsThisHour.get(username) + 1);

        return true;
    }
}
