// Stand-in (stubs/) for Discord's webhook endpoint: a loopback HTTP server that takes a message
// with a file (POST multipart/form-data to /api/webhooks/ID/TOKEN), saves each file under DIR/ID/,
// prints a line a message and answers 204, or 400 when no file is attached.
package webhook;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class DiscordWebhookStandIn {

    public static void main(String[] args) throws IOException {
        int port = 8090;
        File dir = new File("webhooks");
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            } else if (args[i].equals("--dir")) {
                dir = new File(args[i + 1]);
            }
        }
        File root = dir;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/webhooks/", exchange -> {
            try (exchange) {
                exchange.sendResponseHeaders(handle(exchange, root), -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.start();
        System.out.println("🪝 Webhook-Stand-in läuft auf Port " + server.getAddress().getPort());
    }

    private static int handle(HttpExchange exchange, File root) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!exchange.getRequestMethod().equals("POST") || path.length != 5 || type == null || !type.contains("boundary=")) {
            return 400;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String text = "";
        List<String> files = new ArrayList<>();
        for (byte[] part : split(body, delimiter)) {
            int headerEnd = indexOf(part, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (headerEnd < 0) {
                continue;
            }
            String headers = new String(part, 0, headerEnd, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(part, headerEnd + 4, Math.max(headerEnd + 4, part.length - 2));
            String name = attribute(headers, "name");
            String filename = attribute(headers, "filename");
            if (filename != null) {
                File target = new File(new File(root, path[3]), new File(filename).getName());
                target.getParentFile().mkdirs();
                Files.write(target.toPath(), content);
                files.add(target.getName() + " (" + content.length + " Bytes)");
            } else if ("content".equals(name)) {
                text = new String(content, StandardCharsets.UTF_8);
            } else if ("payload_json".equals(name)) {
                JsonObject payload = JsonParser.parseString(new String(content, StandardCharsets.UTF_8)).getAsJsonObject();
                text = payload.has("content") ? payload.get("content").getAsString() : text;
            }
        }
        if (files.isEmpty()) {
            System.out.println("⚠️ Webhook " + path[3] + ": Nachricht ohne Datei abgelehnt");
            return 400;
        }
        System.out.println("📨 Webhook " + path[3] + ": " + String.join(", ", files) + " – " + text);
        return 204;
    }

    private static String attribute(String headers, String key) {
        int start = headers.indexOf("; " + key + "=\"");
        if (start < 0) {
            return null;
        }
        start += key.length() + 4;
        return headers.substring(start, headers.indexOf('"', start));
    }

    /** The parts between the delimiters, each without the line break that follows its delimiter. */
    private static List<byte[]> split(byte[] body, byte[] delimiter) {
        List<byte[]> parts = new ArrayList<>();
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int next = indexOf(body, delimiter, start + delimiter.length);
            if (next < 0) {
                break;
            }
            parts.add(Arrays.copyOfRange(body, Math.min(start + delimiter.length + 2, next), next));
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
