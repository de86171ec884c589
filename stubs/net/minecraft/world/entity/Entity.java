// Stand-in for Minecraft's Entity (stubs/ host, not part of the mod): position, motion, box, persistent data and capabilities.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityEvent;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.f_82478_, motion = Vec3.f_82478_;
    private float yRot, xRot, eyeHeight;
    private EntityDimensions dimensions;
    private boolean removed, shiftKeyDown;
    private int fireTicks;
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();
    public int f_19797_;
    public boolean f_19864_;
    public float f_19789_;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        dimensions = m_6972_();
        eyeHeight = m_6380_(dimensions);
        AttachCapabilitiesEvent<Entity> attach = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(attach);
        capabilities.putAll(attach.getCapabilities());
    }

    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }
    public void m_284127_(Level level) { this.level = level; }
    public UUID m_20148_() { return uuid; }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public Vec3 m_20182_() { return position; }
    public double m_20185_() { return position.f_82479_; }
    public double m_20186_() { return position.f_82480_; }
    public double m_20189_() { return position.f_82481_; }
    public BlockPos m_20183_() { return BlockPos.m_274446_(position); }
    public void m_146884_(Vec3 position) { this.position = position; }
    public void m_6034_(double x, double y, double z) { m_146884_(new Vec3(x, y, z)); }
    public Vec3 m_20184_() { return motion; }
    public void m_20256_(Vec3 motion) { this.motion = motion; }
    public float m_146908_() { return yRot; }
    public float m_146909_() { return xRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    public Vec3 m_146892_() { return position.m_82520_(0, eyeHeight, 0); }
    public float m_20192_() { return eyeHeight; }
    public float m_20205_() { return dimensions.f_20377_; }
    public float m_20206_() { return dimensions.f_20378_; }
    public AABB m_20191_() {
        double half = dimensions.f_20377_ / 2.0;
        return new AABB(m_20185_() - half, m_20186_(), m_20189_() - half, m_20185_() + half, m_20186_() + dimensions.f_20378_, m_20189_() + half);
    }
    public EntityDimensions m_6972_() { return type.m_20680_(); }
    protected float m_6380_(EntityDimensions dimensions) { return dimensions.f_20378_ * 0.85F; }

    /** Posts EntityEvent.Size and takes the size and eye height it ends with. */
    public void m_6210_() {
        EntityEvent.Size size = new EntityEvent.Size(this, m_6972_(), m_6380_(m_6972_()));
        MinecraftForge.EVENT_BUS.post(size);
        dimensions = size.getNewSize();
        eyeHeight = size.getNewEyeHeight();
    }

    public boolean m_6144_() { return shiftKeyDown; }
    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }
    public boolean m_6084_() { return !removed; }
    public boolean m_5833_() { return false; }
    public boolean m_6087_() { return false; }
    public boolean m_213877_() { return removed; }
    public void m_146870_() { removed = true; }
    /**
     * Always false here; Minecraft's entities are allied when they share a team.
     */
    public boolean m_7307_(Entity other) { return false; }
    public void m_20095_() { fireTicks = 0; }
    public double m_20280_(Entity other) { return position.m_82557_(other.position); }
    public DamageSources m_269291_() { return level.m_269111_(); }
    public boolean m_6469_(DamageSource source, float amount) { return false; }
    public CompoundTag getPersistentData() { return persistentData; }
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> capability) {
        Object value = capabilities.get(capability);
        return value == null ? LazyOptional.empty() : LazyOptional.of(() -> (T) value);
    }
    public void invalidateCaps() { capabilities.clear(); }
    /**
     * Minecraft declares this abstract, so each entity supplies a packet; here null means
     * ServerLevel spawns no client copy.
     */
    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    /** Moves by its motion, which then slows. */
    public void m_8119_() {
        // Minecraft's base entity tick does not move the entity; here each entity drifts by its
        // motion with no gravity or collision, and the motion shrinks to 0.91 of itself every
        // tick.
        f_19797_++;
        position = position.m_82549_(motion);
        motion = motion.m_82490_(0.91);
    }

    public ItemEntity m_19998_(ItemLike item) {
        // No empty-stack or client-side check here; Minecraft's version returns null in either
        // case without spawning anything.
        ItemEntity drop = new ItemEntity(level, m_20185_(), m_20186_(), m_20189_(), new ItemStack(item));
        return level.m_7967_(drop) ? drop : null;
    }

    protected void m_7378_(CompoundTag tag) {}
    protected void m_7380_(CompoundTag tag) {}
    public CompoundTag m_20240_(CompoundTag tag) {
        // Minecraft stores Pos and Motion lists and also saves rotation and persistent data; here
        // only these keys and the UUID are written.
        tag.m_128347_("X", m_20185_()); tag.m_128347_("Y", m_20186_()); tag.m_128347_("Z", m_20189_());
        tag.m_128347_("MX", motion.f_82479_); tag.m_128347_("MY", motion.f_82480_); tag.m_128347_("MZ", motion.f_82481_);
        tag.m_128362_("UUID", uuid);
        m_7380_(tag);
        return tag;
    }
    public void m_20258_(CompoundTag tag) {
        m_6034_(tag.m_128459_("X"), tag.m_128459_("Y"), tag.m_128459_("Z"));
        motion = new Vec3(tag.m_128459_("MX"), tag.m_128459_("MY"), tag.m_128459_("MZ"));
        uuid = tag.m_128342_("UUID");
        m_7378_(tag);
    }
}
