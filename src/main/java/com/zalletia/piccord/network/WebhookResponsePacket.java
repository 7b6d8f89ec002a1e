/*
 * Answers WebhookRequestPacket with one webhook URL. The handler saves the URL through
 * ServerWebhookHandler.saveWebhookServerSide only while ServerWebhookHandler.AUTH_FILE exists, and
 * otherwise logs a rejection.
 */
package com.zalletia.piccord.network;

import com.zalletia.piccord.server.ServerWebhookHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class WebhookResponsePacket {
    public final String webhookUrl;

    public WebhookResponsePacket(String webhookUrl) {
        this.webhookUrl = webhookUrl;
    }

    public static void encode(WebhookResponsePacket packet, FriendlyByteBuf buf) {
        // The URL is the only field, so decode rebuilds the packet from the single string it reads
        // back.
        buf.m_130070_(packet.webhookUrl);
    }

    public static WebhookResponsePacket decode(FriendlyByteBuf buf) {
        return new WebhookResponsePacket(buf.m_130277_());
    }

    public static void handle(WebhookResponsePacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Nur auf die Anfrage beim Spielerbeitritt, solange die `piccordauth.txt` des Servers existiert
            if (ServerWebhookHandler.AUTH_FILE.exists()) {
                ServerWebhookHandler.saveWebhookServerSide(packet.webhookUrl);
            } else {
                System.out.println("⛔ Webhook abgelehnt – kein `piccordauth.txt` auf dem Server.");
            }
        });
        // The packet is marked handled immediately, even when the queued check later rejects the
        // URL.
        ctx.get().setPacketHandled(true);
    }
}
