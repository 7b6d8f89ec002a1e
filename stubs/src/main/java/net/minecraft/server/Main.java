// Stand-in (stubs/) for the dedicated server: loads the mod as Forge does, accepts clients on
// loopback and runs their logins and messages on its main thread. No world, no game protocol.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoader;

public class Main {
    private static final Runnable STOP = () -> { };

    public static void main(String[] args) throws Exception {
        int port = 25565;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--port")) {
                port = Integer.parseInt(args[i + 1]);
            }
        }
        BlockingQueue<Runnable> mainThread = new LinkedBlockingQueue<>();
        ModLoader.load(Dist.DEDICATED_SERVER);

        // This binds to loopback only, so only clients on this machine can join, while the game's
        // server listens on all addresses unless server-ip is set.
        ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        System.out.println("🖥️ Server läuft auf Port " + serverSocket.getLocalPort());
        daemon(() -> {
            while (true) {
                Socket socket = serverSocket.accept();
                daemon(() -> {
                    Connection connection = Connection.accept(socket);
                    if (connection == null) {
                        System.out.println("❌ Anmeldung abgelehnt: Kanal-Versionen passen nicht");
                        return;
                    }
                    String name = connection.username();
                    // Any name is taken as given with an offline-mode UUID, and no online-mode
                    // authentication takes place as it would on a default server.
                    ServerPlayer player = new ServerPlayer(new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()), name), connection);
                    mainThread.add(() -> {
                        System.out.println("👤 " + name + " ist dem Server beigetreten");
                        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
                    });
                    connection.readLoop(mainThread::add, player);
                    System.out.println("👋 " + name + " hat den Server verlassen");
                });
            }
        });
        daemon(() -> {
            BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
            String line;
            // Only stop is understood, and any other line is reported as unknown, while the game's
            // console runs server commands.
            while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
                System.out.println("❓ Unbekannter Befehl: " + line);
            }
            mainThread.add(STOP);
        });

        for (Runnable task = mainThread.take(); task != STOP; task = mainThread.take()) {
            try {
                task.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.out.println("🛑 Server gestoppt");
        System.exit(0);
    }

    interface Task {
        void run() throws Exception;
    }

    static void daemon(Task task) {
        Thread thread = new Thread(() -> {
            try {
                task.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        thread.setDaemon(true);
        thread.start();
    }
}
