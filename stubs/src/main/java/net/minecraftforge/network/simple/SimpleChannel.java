// Stand-in (stubs/) for Forge's SimpleChannel: messages by id, sent over the client's TCP connection.
package net.minecraftforge.network.simple;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepted;
    private final Predicate<String> serverAccepted;
    private final Map<Integer, Message<?>> byId = new ConcurrentHashMap<>();
    private final Map<Class<?>, Message<?>> byType = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) {
        this.name = name;
        this.version = version;
        this.clientAccepted = clientAccepted;
        this.serverAccepted = serverAccepted;
    }

    private record Message<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        void handle(FriendlyByteBuf buf, NetworkEvent.Context context) {
            M message = decoder.apply(buf);
            handler.accept(message, () -> context);
        }
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Message<M> message = new Message<>(id, type, encoder, decoder, handler);
        byId.put(id, message);
        byType.put(type, message);
    }

    public Class<?> messageType(int id) {
        Message<?> message = byId.get(id);
        return message == null ? null : message.type();
    }

    public ResourceLocation name() {
        return name;
    }

    public String version() {
        return version.get();
    }

    public boolean accepts(String otherVersion, boolean onClient) {
        return (onClient ? clientAccepted : serverAccepted).test(otherVersion);
    }

    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        Connection connection = mc == null ? null : mc.m_91403_();
        if (connection == null) {
            throw new IllegalStateException("Keine Verbindung zu einem Server");
        }
        connection.send(name.toString(), encode(message));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        target.player().connection().send(name.toString(), encode(message));
    }

    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message) {
        Message<M> registered = (Message<M>) byType.get(message.getClass());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeInt(registered.id());
        registered.encoder().accept(message, buf);
        return buf.toByteArray();
    }

    public void receive(byte[] payload, NetworkEvent.Context context) {
        FriendlyByteBuf buf = new FriendlyByteBuf(payload);
        byId.get(buf.readInt()).handle(buf, context);
    }
}
