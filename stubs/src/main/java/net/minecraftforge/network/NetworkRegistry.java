// Stand-in (stubs/) for Forge's NetworkRegistry: the channels, and their version check at login.
package net.minecraftforge.network;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<String, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
        CHANNELS.put(name.toString(), channel);
        return channel;
    }

    public static SimpleChannel channel(String name) {
        return CHANNELS.get(name);
    }

    public static void writeVersions(DataOutputStream out) throws IOException {
        out.writeInt(CHANNELS.size());
        for (SimpleChannel channel : CHANNELS.values()) {
            out.writeUTF(channel.name().toString());
            out.writeUTF(channel.version());
        }
        out.flush();
    }

    /** Reads the other side's channel versions and checks each own channel's with its own predicate. */
    public static boolean acceptsVersions(DataInputStream in, boolean onClient) throws IOException {
        Map<String, String> versions = new HashMap<>();
        for (int i = in.readInt(); i > 0; i--) {
            versions.put(in.readUTF(), in.readUTF());
        }
        for (SimpleChannel channel : CHANNELS.values()) {
            String version = versions.getOrDefault(channel.name().toString(), "ABSENT");
            if (!channel.accepts(version, onClient)) {
                System.out.println("❌ Kanal " + channel.name() + ": Version " + version + " wird nicht akzeptiert!");
                return false;
            }
        }
        return true;
    }
}
