package com.zalletia.piccord.server;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.DEDICATED_SERVER)
public class ServerScreenshotHandler {

    private static final File SERVER_SCREENSHOT_DIR = new File("config/piccord/screenshots");

    private static final Map<String, StringBuilder> screenshotChunks = new HashMap<>();
    private static final Map<String, Integer> chunkCounters = new HashMap<>();
    /**
     * Höchstzahl an Chunks eines Screenshots: ein 3840x2160-Bild (größte Auflösung im Setup) ergibt
     * selbst unkomprimiert (~25 MB PNG, ~33 MB Base64) höchstens ~1.110 Chunks à 30.000 Zeichen.
     */
    private static final int MAX_CHUNKS = 1200;

    /**
     * Empfängt einen Screenshot vom Client, überprüft Cooldown & Limit, speichert ihn und sendet ihn ggf. an einen oder zwei Webhooks.
     */
    public static void receiveScreenshot(ServerPlayer player, String base64Image) {
        String username = player.m_36316_().getName();

        // Cooldown prüfen, bevor der Screenshot gespeichert oder gesendet wird
        if (!ServerCooldownHandler.canTakeScreenshot(username)) {
            System.out.println("❌ Screenshot von " + username + " blockiert! Cooldown oder Limit erreicht.");
            return;
        }

        File userDir = new File(SERVER_SCREENSHOT_DIR, username);

        if (!userDir.exists()) {
            userDir.mkdirs();
        }

        String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
        File screenshotFile = new File(userDir, username + "_" + timestamp + "_server.png");

        try (FileOutputStream fos = new FileOutputStream(screenshotFile)) {
            byte[] decodedBytes = Base64.getDecoder().decode(base64Image);
            fos.write(decodedBytes);
            System.out.println("📸 Screenshot von " + username + " auf dem Server gespeichert: " + screenshotFile.getAbsolutePath());

            // WebHook-Prüfung
            String serverWebhookUrl = ServerWebhookLoader.loadEncryptedWebhook(); // Server-WebHook (verschlüsselt)
            String clientWebhookUrl = ServerWebhookLoader.loadLocalWebhookClientSide(); // Client-WebHook (lokal, unverschlüsselt)

            // Falls beide identisch sind → Nur EIN Upload durchführen
            if (serverWebhookUrl != null && serverWebhookUrl.equals(clientWebhookUrl)) {
                System.out.println("⚠️ Identische Webhooks erkannt – Screenshot wird nur einmal gesendet.");
                DiscordWebhookUploader.uploadScreenshot(screenshotFile, serverWebhookUrl, username);
            } else {
                // Screenshot an Server-Webhook senden (falls vorhanden)
                if (serverWebhookUrl != null) {
                    System.out.println("📤 Screenshot wird an SERVER-Webhook gesendet.");
                    DiscordWebhookUploader.uploadScreenshot(screenshotFile, serverWebhookUrl, username);
                }

                // Screenshot an Client-Webhook senden (falls vorhanden)
                if (clientWebhookUrl != null) {
                    System.out.println("📤 Screenshot wird an CLIENT-Webhook gesendet.");
                    DiscordWebhookUploader.uploadScreenshot(screenshotFile, clientWebhookUrl, username);
                }
            }

        } catch (IOException e) {
            System.out.println("❌ Fehler beim Speichern des Screenshots auf dem Server!");
            e.printStackTrace();
        }
    }

    /**
     * Empfängt einen Screenshot in mehreren Chunks vom Client und setzt ihn auf dem Server zusammen.
     */
    public static void receiveScreenshotChunk(ServerPlayer player, String chunk, int chunkIndex, int totalChunks) {
        String username = player.m_36316_().getName();

        // Chunk 0 beginnt einen neuen Screenshot: Reste eines abgebrochenen verwerfen
        if (chunkIndex == 0) {
            screenshotChunks.remove(username);
            chunkCounters.remove(username);
        }
        if (totalChunks > MAX_CHUNKS) {
            System.out.println("❌ Screenshot-Chunk von " + username + " verworfen: " + totalChunks + " Chunks sind zu viele!");
            return;
        }

        // Initialisiere Speicher für diesen Spieler, falls noch nicht vorhanden
        screenshotChunks.putIfAbsent(username, new StringBuilder());
        chunkCounters.putIfAbsent(username, 0);

        // Chunk hinzufügen
        screenshotChunks.get(username).append(chunk);
        chunkCounters.put(username, chunkCounters.get(username) + 1);

        // Überprüfen, ob alle Chunks empfangen wurden
        if (chunkCounters.get(username) >= totalChunks) {
            receiveScreenshot(player, screenshotChunks.get(username).toString());
            // Speicher bereinigen
            screenshotChunks.remove(username);
            chunkCounters.remove(username);
            System.out.println("✅ Alle Screenshot-Chunks empfangen und erfolgreich gespeichert für User: " + username);
        } else {
            System.out.println("📥 Empfange Screenshot-Chunk " + (chunkIndex + 1) + "/" + totalChunks + " von User: " + username);
        }
    }
}
