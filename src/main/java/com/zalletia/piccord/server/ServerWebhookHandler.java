/*
 * Collects the webhook URL that screenshots are sent to and stores it encrypted. While
 * piccordauth.txt exists in the server's working directory, each joining player's client is asked
 * for a webhook through a WebhookRequestPacket. A URL passed to saveWebhookServerSide, or read
 * from webhook-server.json by handleServerWebhook, is encrypted with an AES key. That key is
 * created once in webhook.key, the result is written as Base64 to webhook.dat, and the auth file
 * is then deleted so later logins stop asking. The key must exist before encryption, which reads
 * it back from disk.
 */
package com.zalletia.piccord.server;

import com.zalletia.piccord.Piccord;
import com.zalletia.piccord.network.WebhookRequestPacket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Registered on the FORGE bus so the static login handler receives game events.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ServerWebhookHandler {

    private static final File SERVER_WEBHOOK_FILE = new File("./config/piccord/webhooks/webhook-server.json");
    private static final File SERVER_WEBHOOK_KEY = new File("./config/piccord/webhooks/webhook.key");
    /**
     * Holds the Base64 text of the AES ciphertext; ServerWebhookLoader reads this file and the key
     * file back.
     */
    private static final File SERVER_WEBHOOK_ENCRYPTED = new File("./config/piccord/webhooks/webhook.dat");
    public static final File AUTH_FILE = new File("./piccordauth.txt"); // `piccordauth.txt` liegt direkt im Arbeitsverzeichnis des Servers
    private static final Gson GSON = new Gson();

    /**
     * Fires on every login, so each joining player is asked again until a webhook has been saved
     * and the auth file removed.
     */
    @SubscribeEvent
    public static void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        // The presence of this file alone is the trigger; its contents are not read here.
        if (AUTH_FILE.exists()) {
            System.out.println("🔹 Piccord: `piccordauth.txt` gefunden beim Spielerbeitritt! Client wird nach Webhook gefragt...");

            // Client nach dem Webhook fragen
            Piccord.NETWORK_CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> (ServerPlayer) event.getEntity()),
                    new WebhookRequestPacket()
            );
        } else {
            System.out.println("ℹ️ Piccord: Kein `piccordauth.txt` beim Spielerbeitritt vorhanden. Aktion wird übersprungen.");
        }
    }

    /**
     * Verarbeitet den Server-Webhook aus `webhook-server.json`.
     */
    private static void handleServerWebhook() {
        try {
            String webhookUrl = loadWebhookFromJson();

            if (webhookUrl != null) {
                // The key is created first because encryptAndSaveWebhook reads it from disk; the
                // auth file is removed only after both steps succeed.
                generateAndSaveKey();
                // Files.delete below throws if the auth file is already gone, which lands in the
                // catch after webhook.dat has already been written.
                encryptAndSaveWebhook(webhookUrl);

                // Datei `piccordauth.txt` löschen
                Files.delete(AUTH_FILE.toPath());
                System.out.println("✅ Webhook erfolgreich gespeichert & `piccordauth.txt` entfernt!");
            } else {
                System.out.println("⚠️ Keine gültige Webhook-URL in `webhook-server.json` gefunden!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("❌ Fehler beim Verarbeiten des Server-Webhooks!");
        }
    }

    /**
     * Lädt die Webhook-URL aus `webhook-server.json`.
     */
    private static String loadWebhookFromJson() {
        // Returns null both when the file is missing and when it has no "webhook" entry.
        if (!SERVER_WEBHOOK_FILE.exists()) {
            System.out.println("⚠️ `webhook-server.json` existiert nicht!");
            return null;
        }

        try (FileReader reader = new FileReader(SERVER_WEBHOOK_FILE)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            // Parse errors and a non-string value are runtime exceptions, not IOException, so they
            // pass to the caller's catch instead of returning null.
            return json.has("webhook") ? json.get("webhook").getAsString() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Erstellt einen neuen Schlüssel, falls `webhook.key` noch NICHT existiert.
     */
    private static void generateAndSaveKey() throws Exception {
        // An existing key is reused as is, so every later encryption uses the key
        // ServerWebhookLoader reads; its contents are not checked.
        if (SERVER_WEBHOOK_KEY.exists()) {
            System.out.println("🔑 Verschlüsselungs-Key bereits vorhanden.");
            return;
        }

        SERVER_WEBHOOK_KEY.getParentFile().mkdirs();

        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        // A 256-bit key is 32 raw bytes, which Base64 writes as 44 characters.
        keyGen.init(256);
        SecretKey key = keyGen.generateKey();
        byte[] keyBytes = key.getEncoded();

        try (FileOutputStream fos = new FileOutputStream(SERVER_WEBHOOK_KEY)) {
            fos.write(Base64.getEncoder().encode(keyBytes));
        }

        System.out.println("✅ Neuer Verschlüsselungs-Key gespeichert.");
    }

    /**
     * Verschlüsselt den Webhook und speichert ihn in `webhook.dat`.
     */
    private static void encryptAndSaveWebhook(String webhookUrl) throws Exception {
        // Throws if the key file is missing, which is why key generation must run first.
        byte[] keyBytes = Base64.getDecoder().decode(Files.readAllBytes(SERVER_WEBHOOK_KEY.toPath()));
        SecretKey key = new SecretKeySpec(keyBytes, "AES");

        // The bare "AES" transformation leaves mode and padding to the provider default;
        // ServerWebhookLoader uses the same string, so the two must stay in step.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);

        // getBytes() uses the platform default charset, matched by new String(...) when
        // decrypting.
        byte[] encryptedWebhook = cipher.doFinal(webhookUrl.getBytes());

        try (FileOutputStream fos = new FileOutputStream(SERVER_WEBHOOK_ENCRYPTED)) {
            // Stored as Base64 text; its directory exists because the key file read above lives
            // there.
            fos.write(Base64.getEncoder().encode(encryptedWebhook));
        }

        System.out.println("✅ Webhook erfolgreich verschlüsselt & gespeichert.");
    }
    /**
     * Reads the same webhook-server.json as loadWebhookFromJson and returns null on a missing
     * file, a missing entry or any error.
     */
    public static String loadLocalWebhookClientSide() {
        File clientWebhookFile = new File("./config/piccord/webhooks/webhook-server.json");

        if (!clientWebhookFile.exists()) {
            System.out.println("⚠️ Client-WebHook-Datei existiert nicht (lokale Prüfung)!");
            return null;
        }

        try (FileReader reader = new FileReader(clientWebhookFile)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            if (json.has("webhook")) {
                String webhook = json.get("webhook").getAsString();
                System.out.println("🔍 Client-WebHook lokal geladen.");
                return webhook;
            } else {
                System.out.println("⚠️ Kein Webhook-Eintrag in der Client-Datei gefunden!");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Speichert den vom Client gesendeten Webhook.
     */
    public static void saveWebhookServerSide(String webhookUrl) {
        try {
            // Unlike handleServerWebhook, this path does not read webhook-server.json; the URL
            // comes from the caller.
            generateAndSaveKey();
            encryptAndSaveWebhook(webhookUrl);

            // deleteIfExists tolerates an already missing auth file; once it is gone, onPlayerJoin
            // stops requesting webhooks.
            Files.deleteIfExists(AUTH_FILE.toPath()); // Auth-Datei entfernen
            System.out.println("✅ Webhook empfangen, gespeichert & `piccordauth.txt` entfernt!");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("❌ Fehler beim Speichern des empfangenen Webhooks!");
        }
    }
}
