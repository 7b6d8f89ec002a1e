/*
 * Shared helpers for the tests: delete a folder tree, capture what a piece of code prints to
 * standard output, and check the mod's network message ids.
 */
package com.zalletia.piccord;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import com.zalletia.piccord.network.CooldownPacket;
import com.zalletia.piccord.network.ScreenshotChunkPacket;
import com.zalletia.piccord.network.WebhookRequestPacket;
import com.zalletia.piccord.network.WebhookResponsePacket;

/** Helpers of the tests: what a piece of code prints, and the channel's messages. */
public class TestSupport {

    public static void deleteTree(File dir) throws IOException {
        if (dir.exists()) {
            try (var walk = Files.walk(dir.toPath())) {
                // Reverse order puts children before their parents, so each folder is already
                // empty when its turn comes; the result of delete is not checked.
                walk.sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
            }
        }
    }

    public static String output(Runnable action) {
        PrintStream original = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Only System.out is swapped; System.err still reaches the console.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } finally {
            // The original stream comes back even when the action throws.
            System.setOut(original);
        }
        String printed = buffer.toString(StandardCharsets.UTF_8);
        // The captured text is also written to the real output, so the test log still shows it.
        original.print(printed);
        return printed;
    }

    /** The four messages with ids 0 to 3, in the order Piccord registers them, and no more. */
    public static void assertChannelMessages() {
        // A class's position in this list is its expected id, so CooldownPacket must be id 3.
        List<Class<?>> expected = List.of(ScreenshotChunkPacket.class, WebhookRequestPacket.class,
                WebhookResponsePacket.class, CooldownPacket.class);
        for (int id = 0; id < expected.size(); id++) {
            assertEquals(expected.get(id), Piccord.NETWORK_CHANNEL.messageType(id), "id " + id);
        }
        // No message may hold id 4, the id after the last expected one.
        assertNull(Piccord.NETWORK_CHANNEL.messageType(expected.size()));
    }
}
