// Stand-in for Forge's SimpleChannel (stubs/ host, not part of the mod): messages encoded to bytes and handled on the other side.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Delivers each message inside the same process, encoding and decoding its bytes immediately,
 * where Forge sends them over a network connection.
 */
public class SimpleChannel {
    private record Message<M>(int id, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}
    private final ResourceLocation name;
    private final Map<Integer, Message<?>> messages = new LinkedHashMap<>();

    /**
     * The version and both predicates are ignored here; Forge uses them to check that both sides'
     * channel versions match.
     */
    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted, Predicate<String> serverAccepted) { this.name = name; }
    /**
     * Forge's SimpleChannel has no such method.
     */
    public Map<Integer, Class<?>> messageTypes() {
        Map<Integer, Class<?>> types = new LinkedHashMap<>();
        messages.forEach((id, m) -> types.put(id, m.type()));
        return types;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) { return new MessageBuilder<>(this, type, id, direction); }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            Object received = receive(NetworkDirection.PLAY_TO_CLIENT, encode(message), null, player);
            if (received != null) player.packets.add(received);
        }
    }

    public <M> void sendToServer(M message) {
        Minecraft client = Minecraft.m_91087_();
        receive(NetworkDirection.PLAY_TO_SERVER, encode(message), client.serverPlayer(), null);
    }

    private <M> byte[] encode(M message) {
        for (Message<?> m : messages.values()) {
            if (m.type() != message.getClass()) continue;
            FriendlyByteBuf buffer = new FriendlyByteBuf();
            buffer.writeByte(m.id());
            @SuppressWarnings("unchecked") Message<M> typed = (Message<M>) m;
            typed.encoder().accept(message, buffer);
            return buffer.array();
        }
        throw new IllegalArgumentException("No message " + message.getClass().getName() + " on channel " + name);
    }

    /** Decodes on the receiving side and runs the handler there: the server, or the client if it plays as that player. */
    private Object receive(NetworkDirection direction, byte[] bytes, ServerPlayer sender, ServerPlayer clientPlayer) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(bytes);
        Message<?> m = messages.get((int) buffer.readByte());
        if (m.direction() != direction) return null;
        return handle(m, buffer, direction, sender, clientPlayer);
    }

    private <M> M handle(Message<M> m, FriendlyByteBuf buffer, NetworkDirection direction, ServerPlayer sender, ServerPlayer clientPlayer) {
        M message = m.decoder().apply(buffer);
        Minecraft client = Minecraft.m_91087_();
        if (direction == NetworkDirection.PLAY_TO_SERVER || client != null && client.serverPlayer() == clientPlayer) {
            NetworkEvent.Context context = new NetworkEvent.Context(sender);
            // Runs the handler at once on the calling thread, whereas Forge's consumerMainThread
            // queues it on the main thread.
            m.consumer().accept(message, () -> context);
        }
        return message;
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) { this.channel = channel; this.type = type; this.id = id; this.direction = direction; }
        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) { this.encoder = encoder; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) { this.decoder = decoder; return this; }
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) { this.consumer = consumer; return this; }
        public void add() {
            if (channel.messages.putIfAbsent(id, new Message<>(id, type, direction, encoder, decoder, consumer)) != null)
                throw new IllegalStateException("Duplicate message id " + id + " on channel " + channel.name);
        }
    }
}
