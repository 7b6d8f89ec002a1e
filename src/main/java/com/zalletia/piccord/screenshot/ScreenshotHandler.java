/*
 * Watches for the configured screenshot key, captures the current frame and scales it to the saved
 * resolution. It writes the result as a PNG under config/piccord/screenshots/<username>, then
 * either sends it to the server in Base64 chunks or uploads it through a client webhook.
 * takeScreenshot saves the display options and open screen, changes them, and schedules
 * captureScreenshot after a delay. A second delayed task restores the saved state afterwards. The
 * key mapping is rebuilt at class load, on every world join, and whenever onKeyPress finds it
 * null.
 */
package com.zalletia.piccord.screenshot;

import com.zalletia.piccord.Piccord;
import com.zalletia.piccord.client.ClientWebhookLoader;
import com.zalletia.piccord.config.ResolutionHandler;
import com.zalletia.piccord.config.ScreenshotConfig;
import com.zalletia.piccord.input.KeybindHandler;
import com.zalletia.piccord.network.ScreenshotChunkPacket;
import com.zalletia.piccord.server.DiscordWebhookUploader;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class ScreenshotHandler {
    private static final Minecraft mc = Minecraft.m_91087_();
    /**
     * Replaced by every loadKeybinding call and read on every key event.
     */
    private static KeyMapping screenshotKey;

    static {
        loadKeybinding();
    }

    // Lade Keybind beim Weltbeitritt
    @SubscribeEvent
    public static void onWorldJoin(ClientPlayerNetworkEvent.LoggingIn event) {
        System.out.println("🌍 Welt beigetreten → Keybinding geladen.");
        loadKeybinding();
    }

    // Prüfe auf Tastendruck
    @SubscribeEvent
    public static void onKeyPress(InputEvent.Key event) {
        // When the key is null, this event only triggers a reload and cannot start a screenshot;
        // the next key event uses the new mapping.
        if (screenshotKey == null) {
            System.out.println("❌ Screenshot-Key null, lade erneut.");
            loadKeybinding();
            return;
        }

        if (screenshotKey.m_90857_()) {
            System.out.println("✅ Screenshot-Taste erkannt.");
            takeScreenshot();
        }
    }

    private static void loadKeybinding() {
        String loadedKey = ScreenshotConfig.loadKeybind();
        System.out.println("🔍 Screenshot-Taste: " + loadedKey);
        // Each call builds a new KeyMapping under the same description, replacing both this field
        // and the entry in KeybindHandler's map.
        screenshotKey = KeybindHandler.registerKey("piccord.screenshot", loadedKey);
    }

    private static void takeScreenshot() {
        // The original values and screen are captured before anything changes, so the restore task
        // can put them back whatever the capture does.
        boolean wasGuiVisible = mc.f_91066_.f_92062_;
        boolean wasDebugVisible = mc.f_91066_.f_92063_;
        final Screen currentScreen = mc.f_91080_; // GUI-Zustand speichern

        // GUI, Debug versteckt
        mc.f_91066_.f_92062_ = true;
        mc.f_91066_.f_92063_ = false;
        mc.m_91152_(null);
        mc.f_91065_.m_93076_().m_93795_(false);

        // Screenshot-Verzögerung
        final int delay = 500;

        // The capture waits 500 ms on a background timer and then returns to the client thread
        // through mc.execute. The GL pixel read in captureScreenshot runs on that thread.
        CompletableFuture.delayedExecutor(delay, TimeUnit.MILLISECONDS).execute(() -> {
            mc.execute(() -> {
                try {
                    File screenshotFile = captureScreenshot();

                    // A null file means captureScreenshot already printed its exception. Nothing
                    // is sent then, but the finally block still restores the saved state.
                    if (screenshotFile != null) {
                        System.out.println("✅ Screenshot gespeichert: " + screenshotFile.getAbsolutePath());

                        // Wenn im Multiplayer → Sende Screenshot an Server
                        if (mc.m_91403_() != null && mc.m_91092_() == null) {
                            // The bytes sent come from re-encoding the image read back from the
                            // saved file, not from the in-memory image.
                            BufferedImage img = ImageIO.read(screenshotFile);
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            ImageIO.write(img, "PNG", baos);
                            String base64Image = Base64.getEncoder().encodeToString(baos.toByteArray());

// Teile in Packets (z.B. max 30.000 Zeichen pro Paket)
                            int chunkSize = 30000; // ggf. anpassen

                            // Ceiling division. A 65,000-character string gives (65000 + 29999) /
                            // 30000 = 3 chunks of 30000, 30000 and 5000 characters. An empty
                            // string would give 0 chunks and send nothing.
                            int totalChunks = (base64Image.length() + chunkSize - 1) / chunkSize;

                            for (int i = 0; i < totalChunks; i++) {
                                int start = i * chunkSize;
                                // Math.min trims the last chunk to the end of the string, so
                                // substring never runs past its length.
                                int end = Math.min(start + chunkSize, base64Image.length());
                                String chunk = base64Image.substring(start, end);

                                // Every packet repeats totalChunks, and one loop sends the indices
                                // 0 to totalChunks - 1 in order.
                                ScreenshotChunkPacket packet = new ScreenshotChunkPacket(chunk, i, totalChunks);
                                Piccord.NETWORK_CHANNEL.sendToServer(packet);
                            }

                            System.out.println("📤 Screenshot in " + totalChunks + " Paketen an Server gesendet!");
                        } else {
                            System.out.println("ℹ️ Singleplayer erkannt – Sende via Client-WebHook.");

                            // Lade Client-WebHook
                            String webhookUrl = ClientWebhookLoader.loadClientWebhook();
                            if (webhookUrl != null) {
                                // Nutze den Namen des angemeldeten Benutzers
                                DiscordWebhookUploader.uploadScreenshot(screenshotFile, webhookUrl, mc.m_91094_().m_92546_());
                                System.out.println("📤 Screenshot via Client-WebHook hochgeladen.");
                            } else {
                                System.out.println("⚠️ Kein Client-WebHook gesetzt. Screenshot nur lokal gespeichert.");
                            }
                        }
                    }

                } catch (Exception e) {
                    System.out.println("❌ Fehler beim Screenshot-Prozess!");
                    e.printStackTrace();
                } finally {
                    // Restoring waits another 500 ms and again runs through mc.execute. Because it
                    // sits in finally, the state comes back whether the capture succeeded,
                    // returned null or threw.
                    CompletableFuture.delayedExecutor(500, TimeUnit.MILLISECONDS).execute(() -> {
                        mc.execute(() -> {
                            mc.f_91066_.f_92062_ = wasGuiVisible;
                            mc.f_91066_.f_92063_ = wasDebugVisible;
                            mc.m_91152_(currentScreen); // GUI wiederherstellen
                            System.out.println("✅ GUI-Status und Overlays erfolgreich zurückgesetzt.");
                        });
                    });
                }
            });
        });
    }

    private static File captureScreenshot() {
        try {
            // The saved resolution must look like WIDTHxHEIGHT; "1920x1080" splits into 1920 and
            // 1080. A malformed value throws, is caught below and yields null.
            String resolution = ResolutionHandler.loadResolution();
            String[] dimensions = resolution.split("x");
            int targetWidth = Integer.parseInt(dimensions[0]);
            int targetHeight = Integer.parseInt(dimensions[1]);

            // These dimensions, not the target ones, size the pixel buffer and the unscaled image.
            int width = mc.m_91268_().m_85441_();
            int height = mc.m_91268_().m_85442_();

            // Four bytes per RGBA pixel, so 1920 x 1080 x 4 = 8,294,400 bytes.
            ByteBuffer buffer = BufferUtils.createByteBuffer(width * height * 4);
            RenderSystem.bindTexture(mc.m_91385_().m_83975_());
            GL11.glReadPixels(0, 0, width, height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, buffer);

            BufferedImage originalImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Byte offset of pixel (x, y) in the packed RGBA buffer. The alpha byte at i +
                    // 3 is skipped because the image type is RGB.
                    int i = (y * width + x) * 4;
                    int r = buffer.get(i) & 0xFF;
                    int g = buffer.get(i + 1) & 0xFF;
                    int b = buffer.get(i + 2) & 0xFF;
                    // glReadPixels returns the bottom row first, so buffer row y goes to row
                    // height - y - 1 to turn the image upright.
                    originalImage.setRGB(x, height - y - 1, (r << 16) | (g << 8) | b);
                }
            }

            // Stretches the image to exactly the target size even when the aspect ratio differs.
            // Drawing it onto a new RGB image produces a BufferedImage that ImageIO can write.
            Image scaledImage = originalImage.getScaledInstance(targetWidth, targetHeight, Image.SCALE_SMOOTH);
            BufferedImage finalImage = new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = finalImage.createGraphics();
            g2d.drawImage(scaledImage, 0, 0, null);
            g2d.dispose();

            String username = mc.m_91094_().m_92546_();
            // Names have one-second precision, so two captures by the same user in the same second
            // write to the same file name.
            String timestamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
            File clientScreenshotDir = new File("config/piccord/screenshots/" + username);

            if (!clientScreenshotDir.exists()) {
                clientScreenshotDir.mkdirs();
            }

            File screenshotFile = new File(clientScreenshotDir, username + "_" + timestamp + ".png");
            ImageIO.write(finalImage, "PNG", screenshotFile);

            return screenshotFile;

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in parsing, reading pixels or writing the file ends here, so
            // takeScreenshot only ever sees null, never an exception.
            return null;
        }

    }
}
