package com.zalletia.piccord.client;

import com.zalletia.piccord.Piccord;
import com.zalletia.piccord.network.CooldownPacket;

import java.io.File;
import java.nio.file.Files;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Auto-registered on the Forge bus on the client only.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class ClientCooldownUploader {

    // Das ist die Datei für die Cooldown-Config
    private static final File COOLDOWN_FILE = new File("config/piccord/cooldown/cooldown.json");
    // Hier wird "piccordauth.txt" liegen, wenn wir noch nicht mit dem Server geredet haben
    private static final File AUTH_FILE = new File("./piccordauth.txt");

    /**
     * Runs on every login; the presence of piccordauth.txt is the one-shot marker that the
     * cooldown still has to be pushed.
     */
    @SubscribeEvent
    public static void onPlayerJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        // 1) Wenn wir KEINE piccordauth.txt haben => Cooldown schon aktualisiert => wir machen NICHTS
        if (!AUTH_FILE.exists()) {
            // No marker means the upload already happened, so later logins send nothing.
            System.out.println("ℹ️ Keine `piccordauth.txt` gefunden – Cooldown bleibt unverändert.");
            return;
        }

        // 2) Wir haben noch eine piccordauth.txt => initiale Serververbindung => wir schicken unsere cooldown.json
        if (!COOLDOWN_FILE.exists()) {
            // The marker is kept here, so the upload is retried on the next login once the file
            // exists.
            System.out.println("⚠️ `cooldown.json` nicht gefunden, kann nicht an den Server gesendet werden!");
            return;
        }

        // The marker is deleted only after sendToServer returns; if reading or sending throws, it
        // stays and the next login retries. If only the delete fails, the data is sent again next
        // time.
        try {
            // 3) .json einlesen
            String cooldownData = Files.readString(COOLDOWN_FILE.toPath());

            // 4) an Server schicken
            Piccord.NETWORK_CHANNEL.sendToServer(new CooldownPacket(cooldownData));

            // 5) piccordauth.txt löschen. wird nur so gemacht, damit wir nur einmal auf den server greifen
            Files.delete(AUTH_FILE.toPath());

            System.out.println("📤 Cooldown-Daten an Server gesendet & `piccordauth.txt` entfernt!");
        } catch (Exception e) {
            System.out.println("❌ Fehler beim Senden der Cooldown-Daten!");
            e.printStackTrace();
        }
    }
}
