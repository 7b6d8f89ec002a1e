/*
 * Carries one cooldown JSON string. When handled, the string is stored through
 * ServerCooldownHandler.saveCooldownFromClient only while ServerWebhookHandler.AUTH_FILE exists;
 * otherwise it is dropped with a console message.
 */
package com.zalletia.piccord.network;

import com.zalletia.piccord.server.ServerCooldownHandler;
import com.zalletia.piccord.server.ServerWebhookHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class CooldownPacket {
    private final String cooldownJson;

    public CooldownPacket(String cooldownJson) {
        this.cooldownJson = cooldownJson;
    }

    public static void encode(CooldownPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130070_(packet.cooldownJson);
    }

    public static CooldownPacket decode(FriendlyByteBuf buffer) {
        return new CooldownPacket(buffer.m_130277_());
    }

    public static void handle(CooldownPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // The existence check and the save both run in enqueueWork, not on the network thread, so
        // the file is checked when the work runs rather than when the packet is decoded.
        ctx.enqueueWork(() -> {
            // Server speichert Cooldown-Daten nur, solange seine `piccordauth.txt` die Ersteinrichtung erlaubt
            if (ServerWebhookHandler.AUTH_FILE.exists()) {
                ServerCooldownHandler.saveCooldownFromClient(packet.cooldownJson);
            } else {
                System.out.println("⛔ Cooldown-Daten abgelehnt – kein `piccordauth.txt` auf dem Server.");
            }
        });
        // The packet is marked handled at once, before the queued work runs, and a rejected or
        // failed save does not change that.
        ctx.setPacketHandled(true);
    }
}
