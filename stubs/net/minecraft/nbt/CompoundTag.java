// Stand-in for Minecraft's CompoundTag (stubs/ host, not part of the mod): named values, numbers read across types as NBT does.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Object> tags = new LinkedHashMap<>();

    private Number number(String key) { return tags.get(key) instanceof Number n ? n : 0; }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public void m_128473_(String key) { tags.remove(key); }
    /**
     * Returns the tag just stored, unlike Minecraft, which returns the tag it replaced, or null.
     */
    public Tag m_128365_(String key, Tag tag) { tags.put(key, tag); return tag; }
    public void m_128405_(String key, int value) { tags.put(key, value); }
    public void m_128356_(String key, long value) { tags.put(key, value); }
    public void m_128347_(String key, double value) { tags.put(key, value); }
    public void m_128379_(String key, boolean value) { tags.put(key, (byte) (value ? 1 : 0)); }
    public void m_128362_(String key, UUID id) { tags.put(key, new int[] {(int) (id.getMostSignificantBits() >> 32), (int) id.getMostSignificantBits(), (int) (id.getLeastSignificantBits() >> 32), (int) id.getLeastSignificantBits()}); }
    public int m_128451_(String key) { return number(key).intValue(); }
    public long m_128454_(String key) { return number(key).longValue(); }
    public double m_128459_(String key) { return number(key).doubleValue(); }
    public boolean m_128471_(String key) { return number(key).byteValue() != 0; }
    public boolean m_128403_(String key) { return tags.get(key) instanceof int[] a && a.length == 4; }
    public UUID m_128342_(String key) {
        int[] a = (int[]) tags.get(key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }
    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v instanceof Tag t ? t.m_6426_() : v instanceof int[] a ? a.clone() : v));
        return copy;
    }
    /**
     * Equality compares the printed forms, which list keys in insertion order. So two tags holding
     * the same entries, put in a different order, are unequal here. An int 1 and a long 1 under
     * the same key print alike and so count as equal. In Minecraft, equality depends on neither
     * key order nor print form, and numbers of different tag types differ.
     */
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.toString().equals(toString()); }
    public int hashCode() { return toString().hashCode(); }
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        tags.forEach((k, v) -> out.append(out.length() > 1 ? "," : "").append(k).append(':').append(v instanceof int[] a ? java.util.Arrays.toString(a) : v));
        return out.append('}').toString();
    }
}
