/*
 * Carries no data and acts only as a trigger. Handling it loads the locally stored webhook URL
 * through ClientWebhookSender and, if there is one, sends it back to the server in a
 * WebhookResponsePacket.
 */
package com.zalletia.piccord.network;

import com.zalletia.piccord.Piccord;
import com.zalletia.piccord.client.ClientWebhookSender;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class WebhookRequestPacket {

    public static void encode(WebhookRequestPacket packet, FriendlyByteBuf buf) {
        // Keine Daten
    }

    public static WebhookRequestPacket decode(FriendlyByteBuf buf) {
        return new WebhookRequestPacket();
    }

    public static void handle(WebhookRequestPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            String webhookUrl = ClientWebhookSender.loadWebhook();
            // With no stored webhook nothing is sent back, so the requester gets no reply at all.
            if (webhookUrl != null) {
                Piccord.NETWORK_CHANNEL.sendToServer(new WebhookResponsePacket(webhookUrl));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
