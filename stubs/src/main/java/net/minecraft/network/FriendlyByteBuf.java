// Stand-in (stubs/) for Minecraft's FriendlyByteBuf: a growable byte buffer.
package net.minecraft.network;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FriendlyByteBuf {
    private ByteBuffer buffer;

    public FriendlyByteBuf() {
        this.buffer = ByteBuffer.allocate(256);
    }

    public FriendlyByteBuf(byte[] data) {
        this.buffer = ByteBuffer.wrap(data);
    }

    private void ensure(int bytes) {
        if (buffer.remaining() < bytes) {
            buffer = ByteBuffer.wrap(Arrays.copyOf(buffer.array(), Math.max(buffer.capacity() * 2, buffer.position() + bytes)))
                    .position(buffer.position());
        }
    }

    public FriendlyByteBuf writeInt(int value) {
        ensure(4);
        buffer.putInt(value);
        return this;
    }

    public int readInt() {
        return buffer.getInt();
    }

    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The length is written as a fixed four-byte int, while the game's writeUtf writes a
        // VarInt and refuses strings over 32767 characters.
        writeInt(bytes.length);
        ensure(bytes.length);
        buffer.put(bytes);
        return this;
    }

    public String m_130277_() {
        byte[] bytes = new byte[readInt()];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
