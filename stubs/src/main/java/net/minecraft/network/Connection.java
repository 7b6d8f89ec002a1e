// Stand-in (stubs/) for Minecraft's Connection: one TCP connection between a client and the
// server, with a login that checks the channel versions both ways, then framed channel messages.
package net.minecraft.network;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.util.concurrent.Executor;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;

public class Connection {
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    private String username;

    private Connection(Socket socket) throws IOException {
        this.socket = socket;
        this.in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
        this.out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
    }

    /** Client side: logs in as username; throws when either side refuses the other's versions. */
    public static Connection connect(String host, int port, String username) throws IOException {
        Connection connection = new Connection(new Socket(host, port));
        connection.out.writeUTF(username);
        NetworkRegistry.writeVersions(connection.out);
        boolean accepted = NetworkRegistry.acceptsVersions(connection.in, true);
        connection.out.writeBoolean(accepted);
        connection.out.flush();
        if (!connection.in.readBoolean() || !accepted) {
            connection.socket.close();
            throw new IOException("Anmeldung abgelehnt: Kanal-Versionen passen nicht");
        }
        return connection;
    }

    /** Server side: the client's connection, or null when either side refuses. */
    public static Connection accept(Socket socket) throws IOException {
        Connection connection = new Connection(socket);
        connection.username = connection.in.readUTF();
        boolean accepted = NetworkRegistry.acceptsVersions(connection.in, false);
        NetworkRegistry.writeVersions(connection.out);
        accepted &= connection.in.readBoolean();
        connection.out.writeBoolean(accepted);
        connection.out.flush();
        if (!accepted) {
            socket.close();
            return null;
        }
        return connection;
    }

    /** The name the client logged in with. */
    public String username() {
        return username;
    }

    public synchronized void send(String channel, byte[] payload) {
        try {
            out.writeUTF(channel);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Hands each message to its channel until the other side closes. */
    public void readLoop(Executor mainThread, ServerPlayer sender) {
        try {
            while (true) {
                String channel = in.readUTF();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                NetworkRegistry.channel(channel).receive(payload, new NetworkEvent.Context(mainThread, sender));
            }
        } catch (IOException e) {
            close();
        }
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
