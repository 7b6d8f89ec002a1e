/*
 * Starts one program as a child JVM in its own folder and lets a test drive it line by line. Lines
 * go in on stdin through send, while a daemon thread gathers the merged stdout and stderr into a
 * shared buffer that count and await poll. run and click build on await by issuing the client's
 * screen command and parsing its widget listing. close ends stdin, waits for the process and
 * echoes its output into the test log.
 */
package com.zalletia.piccord;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A program of the build (client, server, webhook stand-in) run in its own folder under target/it/. */
public class Program implements AutoCloseable {
    /**
     * basedir defaults to the parent folder when the property is missing; classes, lib and it all
     * resolve under this target folder.
     */
    private static final Path TARGET = Path.of(System.getProperty("basedir", ".."), "target").toAbsolutePath();
    private final Process process;
    private final PrintWriter input;
    /**
     * StringBuffer is synchronized, so the reader thread can append while test code reads through
     * toString.
     */
    private final StringBuffer output = new StringBuffer();
    public final File dir;

    private Program(File dir, List<String> command) throws IOException {
        this.dir = dir;
        dir.mkdirs();
        // Stderr is merged into stdout, so stack traces can be awaited like ordinary lines.
        process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        // Auto-flush is on, so each println reaches the child at once.
        input = new PrintWriter(process.getOutputStream(), true, StandardCharsets.UTF_8);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    output.append(line).append('\n');
                }
            } catch (IOException ignored) {
            }
        });
        // As a daemon the reader never keeps the test JVM alive; it ends when the child's stream
        // ends.
        reader.setDaemon(true);
        reader.start();
    }

    /** An empty folder target/it/TEST/NAME, with the given files (path, content) in it. */
    public static File folder(String test, String name, String... files) throws IOException {
        File dir = TARGET.resolve("it").resolve(test).resolve(name).toFile();
        // The folder is wiped first, so each run starts from the given files only.
        TestSupport.deleteTree(dir);
        // Files come as path and content pairs; an unpaired trailing argument is ignored, so three
        // arguments write one file.
        for (int i = 0; i + 1 < files.length; i += 2) {
            write(new File(dir, files[i]), files[i + 1]);
        }
        // Makes the folder even when no files were given.
        dir.mkdirs();
        return dir;
    }

    public static void write(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), content);
    }

    public static Program start(File dir, String mainClass, String... args) throws IOException {
        // Uses the Java of the running tests, headless, with target/classes and every jar in
        // target/lib on the classpath.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-cp", TARGET.resolve("classes") + File.pathSeparator + TARGET.resolve("lib") + File.separator + "*",
                mainClass));
        command.addAll(List.of(args));
        return new Program(dir, command);
    }

    public static Program server(File dir) throws IOException {
        // Port 0 lets the program pick a free port, which port() reads back from its output.
        return start(dir, "net.minecraft.server.Main", "--port", "0");
    }

    public static Program client(File dir, String username, String... args) throws IOException {
        Program client = start(dir, "net.minecraft.client.main.Main", concat(new String[]{"--username", username}, args));
        // client returns only after the player has joined a world, so later keys reach a running
        // game.
        client.await("Welt beigetreten", 1);
        return client;
    }

    public static Program webhook(File dir) throws IOException {
        return start(dir, "webhook.DiscordWebhookStandIn", "--port", "0", "--dir", "received");
    }

    private static String[] concat(String[] a, String[] b) {
        String[] all = new String[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** The port the program prints once it listens. */
    public int port() {
        // Takes the first "Port N" in the output; await has already made sure "Port " was printed.
        Matcher matcher = Pattern.compile("Port (\\d+)").matcher(await("Port ", 1));
        matcher.find();
        return Integer.parseInt(matcher.group(1));
    }

    public void send(String... lines) {
        for (String line : lines) {
            input.println(line);
        }
    }

    /** Sends the lines, waits until the client has run them and returns its `screen` answer. */
    public String run(String... lines) {
        // The listings printed before sending tell await how many new ones to wait for.
        int screens = count("Screen: ");
        send(lines);
        // The second screen command is needed only so its "Screen: " line marks where the first
        // listing ends.
        send("screen", "screen"); // the second answer's first line ends the first's listing
        String all = await("Screen: ", screens + 2);
        int last = all.lastIndexOf("Screen: ");
        // With k earlier listings the output now holds k+2, and the slice runs from the start of
        // the second-to-last to the start of the last. Example: k = 3, so five are awaited and the
        // fourth listing up to where the fifth begins is returned.
        return all.substring(all.lastIndexOf("Screen: ", last - 1), last);
    }

    /** Clicks the middle of the open screen's widget with this label or value; returns the screen then. */
    public String click(String label) {
        String screen = run();
        // Each widget in the listing is its quoted label followed by x, y, width and height; the
        // label is quoted literally inside the pattern.
        Matcher widget = Pattern.compile("\"" + Pattern.quote(label) + "\" (\\d+) (\\d+) (\\d+) (\\d+)").matcher(screen);
        if (!widget.find()) {
            fail("no widget \"" + label + "\" on " + screen);
        }
        // Example: a widget listed as 100 50 200 20 is clicked at 200, 60.
        int x = Integer.parseInt(widget.group(1)) + Integer.parseInt(widget.group(3)) / 2;
        int y = Integer.parseInt(widget.group(2)) + Integer.parseInt(widget.group(4)) / 2;
        return run("click " + x + " " + y);
    }

    public int count(String text) {
        String all = output.toString();
        int n = 0;
        // Matches do not overlap because the search resumes after each hit, so "aa" counts once in
        // "aaa".
        for (int i = all.indexOf(text); i >= 0; i = all.indexOf(text, i + text.length())) {
            n++;
        }
        return n;
    }

    /** Waits until the output holds the text at least n times; returns the whole output. */
    public String await(String text, int n) {
        // The deadline is 30 seconds; once the process has died it shrinks to at most half a
        // second more, so a crashed program fails fast with its output in the message.
        long end = System.currentTimeMillis() + 30_000;
        while (count(text) < n) {
            if (!process.isAlive()) {
                end = Math.min(end, System.currentTimeMillis() + 500);
            }
            if (System.currentTimeMillis() > end) {
                fail("\"" + text + "\" not printed " + n + " times:\n" + output);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Interruption becomes an unchecked exception because await declares none.
                throw new RuntimeException(e);
            }
        }
        return output.toString();
    }

    public String output() {
        return output.toString();
    }

    @Override
    public void close() throws InterruptedException {
        // Closing stdin ends the child's input; a process still alive after five seconds is
        // killed.
        input.close();
        if (!process.waitFor(5, java.util.concurrent.TimeUnit.SECONDS)) {
            process.destroyForcibly().waitFor();
        }
        // The captured output is echoed, so it shows in the test log.
        System.out.print(output);
    }
}
