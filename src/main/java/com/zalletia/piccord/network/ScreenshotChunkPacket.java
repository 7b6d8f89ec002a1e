/*
 * Carries one slice of a Base64-encoded screenshot together with its zero-based index and the
 * total slice count. ScreenshotHandler cuts the image into these slices and sends them in index
 * order. The handler passes each slice and its sending player to
 * ServerScreenshotHandler.receiveScreenshotChunk.
 */
package com.zalletia.piccord.network;

import com.zalletia.piccord.server.ServerScreenshotHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class ScreenshotChunkPacket {
    private final String base64Chunk;
    private final int chunkIndex;
    private final int totalChunks;

    public ScreenshotChunkPacket(String base64Chunk, int chunkIndex, int totalChunks) {
        this.base64Chunk = base64Chunk;
        this.chunkIndex = chunkIndex;
        this.totalChunks = totalChunks;
    }

    // Encode Packet Data
    public static void encode(ScreenshotChunkPacket packet, FriendlyByteBuf buffer) {
        // The two ints go first and the string last. decode reads them back in exactly this order,
        // so changing one side without the other misaligns every field.
        buffer.writeInt(packet.chunkIndex);
        buffer.writeInt(packet.totalChunks);
        buffer.m_130070_(packet.base64Chunk);
    }

    // Decode Packet Data
    public static ScreenshotChunkPacket decode(FriendlyByteBuf buffer) {
        int chunkIndex = buffer.readInt();
        int totalChunks = buffer.readInt();
        String base64Chunk = buffer.m_130277_();
        return new ScreenshotChunkPacket(base64Chunk, chunkIndex, totalChunks);
    }

    // Handle Packet auf Serverseite
    public static void handle(ScreenshotChunkPacket packet, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender(); // holt den Spieler, der das Packet gesendet hat
            // A chunk with no sending player is dropped without any message, and the packet is
            // still marked handled.
            if (player != null) {
                ServerScreenshotHandler.receiveScreenshotChunk(player, packet.base64Chunk, packet.chunkIndex, packet.totalChunks);
            }
        });
        ctx.setPacketHandled(true);
    }
}
