/*
 * Reads back the webhook URLs for screenshot uploads: one decrypted from webhook.dat with the key
 * in webhook.key, one taken as plain text from webhook-server.json. Both methods return null
 * instead of throwing, whether a file is missing, malformed or undecryptable, so callers can treat
 * null as no webhook. Paths are relative to the server's working directory.
 */
package com.zalletia.piccord.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class ServerWebhookLoader {

    /**
     * Same files ServerWebhookHandler writes; "config/..." and "./config/..." resolve to the same
     * place.
     */
    private static final File SERVER_WEBHOOK_ENCRYPTED = new File("config/piccord/webhooks/webhook.dat");
    private static final File SERVER_WEBHOOK_KEY = new File("config/piccord/webhooks/webhook.key");

    /**
     * Lädt und entschlüsselt den Server-WebHook, falls er existiert, und gibt ihn zurück.
     */
    public static String loadEncryptedWebhook() {
        try {
            // No existence check is needed, because a missing file makes readAllBytes throw and
            // the method returns null.
            byte[] encryptedWebhook = Files.readAllBytes(SERVER_WEBHOOK_ENCRYPTED.toPath());
            // The key file holds Base64 text; decoding 44 characters yields the 32 raw key bytes.
            byte[] decodedKey = Base64.getDecoder().decode(Files.readAllBytes(SERVER_WEBHOOK_KEY.toPath()));

            SecretKey key = new SecretKeySpec(decodedKey, "AES");
            // Must use the same transformation string as the encrypting side, or decryption fails
            // and null is returned.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);

            // The file content is Base64-decoded first, then decrypted, and the bytes are turned
            // into a String with the platform default charset.
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedWebhook)));
        } catch (Exception e) {
            System.out.println("❌ Fehler beim Laden der Server-WebHook-URL (verschlüsselt)!");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lädt die Client-WebHook-URL, falls verfügbar (auf der Serverseite gespeicherte Version).
     */
    public static String loadLocalWebhookClientSide() {
        // Reads a file on the server's own disk, the same one ServerWebhookHandler reads.
        File clientWebhookFile = new File("config/piccord/webhooks/webhook-server.json"); // Gleiches Verzeichnis wie der Server-WebHook

        if (!clientWebhookFile.exists()) {
            System.out.println("⚠️ Client-WebHook-Datei existiert nicht (lokale Prüfung)!");
            return null;
        }

        try (FileReader reader = new FileReader(clientWebhookFile)) {
            // An empty or malformed file makes parsing fail or gives a null object, and either
            // case ends in the catch block with null.
            JsonObject json = new Gson().fromJson(reader, JsonObject.class);
            if (json.has("webhook")) {
                String webhook = json.get("webhook").getAsString();
                System.out.println("🔍 Client-WebHook lokal geladen.");
                return webhook;
            } else {
                System.out.println("⚠️ Kein Webhook-Eintrag in der Client-Datei gefunden!");
                return null;
            }
        } catch (Exception e) {
            System.out.println("❌ Fehler beim Lesen der Client-WebHook-Datei!");
            e.printStackTrace();
            return null;
        }
    }

}
