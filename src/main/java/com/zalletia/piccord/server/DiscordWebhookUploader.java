/*
 * Posts one PNG file and a caption naming the player to a Discord webhook URL as a hand-built
 * multipart/form-data body, then prints the HTTP outcome on standard output. The body holds the
 * caption part, then the file part with the raw file bytes, then the closing boundary. The
 * response status is read only after the body stream has been closed.
 */
package com.zalletia.piccord.server;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Sendet einen Screenshot als multipart/form-data an einen Discord-Webhook (Client im
 * Singleplayer, Server im Multiplayer).
 */
public class DiscordWebhookUploader {

    /**
     * Lädt die PNG-Datei mit einer Nachricht, die den Spieler nennt, hoch. Fehler werden nur
     * ausgegeben, nie an den Screenshot weitergeworfen.
     */
    public static void uploadScreenshot(File screenshot, String webhookUrl, String username) {
        // The current millisecond time makes the boundary differ between uploads; the same string
        // must open every part and close the body, or the parts cannot be split.
        String boundary = "----PiccordBoundary" + System.currentTimeMillis();
        try {
            HttpURLConnection connection = (HttpURLConnection) URI.create(webhookUrl).toURL().openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

            // Try-with-resources closes the stream, which ends the request body before
            // getResponseCode reads the answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"content\"\r\n\r\n"
                        + "📸 Screenshot von " + username + "\r\n"
                        + "--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"file\"; filename=\"" + screenshot.getName() + "\"\r\n"
                        + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                // The file bytes follow directly after the blank line that ends the part headers;
                // an unreadable file throws here and ends in the catch below.
                Files.copy(screenshot.toPath(), out);
                out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            }

            // Any status from 200 to 299 counts as accepted; the singleplayer test expects 204
            // here.
            int status = connection.getResponseCode();
            if (status >= 200 && status < 300) {
                System.out.println("✅ Screenshot an Discord-Webhook gesendet (HTTP " + status + ").");
            } else {
                System.out.println("❌ Discord-Webhook hat den Screenshot abgelehnt (HTTP " + status + ")!");
            }
            connection.disconnect();
        } catch (Exception e) {
            System.out.println("❌ Fehler beim Hochladen des Screenshots an den Discord-Webhook!");
            e.printStackTrace();
        }
    }
}
