// Stand-in for Minecraft's FriendlyByteBuf (stubs/ host, not part of the mod): bytes written and read in order.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Written bytes go to a separate store and cannot be read back, unlike Minecraft's buffer; reading
 * one built with no bytes throws NullPointerException.
 */
public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final ByteBuffer in;

    public FriendlyByteBuf() { in = null; }
    public FriendlyByteBuf(byte[] bytes) { in = ByteBuffer.wrap(bytes); }
    public byte[] array() { return out.toByteArray(); }

    public FriendlyByteBuf writeByte(int value) { out.write(value); return this; }
    public byte readByte() { return in.get(); }
    public FriendlyByteBuf writeBoolean(boolean value) { return writeByte(value ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeLong(long value) { for (int i = 56; i >= 0; i -= 8) writeByte((int) (value >> i)); return this; }
    public long readLong() { return in.getLong(); }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) { writeByte(value & 0x7F | 0x80); value >>>= 7; }
        return writeByte(value);
    }
    public int m_130242_() {
        int value = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return value;
    }
    public FriendlyByteBuf m_130077_(UUID id) { return writeLong(id.getMostSignificantBits()).writeLong(id.getLeastSignificantBits()); }
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }
}
