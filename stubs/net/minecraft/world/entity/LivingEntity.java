// Stand-in for Minecraft's LivingEntity (stubs/ host, not part of the mod): health, the hurt and death path, effects, attributes.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private float health;
    private ItemStack mainHand = ItemStack.f_41583_;
    public boolean f_20911_;
    public InteractionHand f_20912_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes.put(Attributes.f_22276_, new AttributeInstance(Attributes.f_22276_, 20));
        attributes.put(Attributes.f_22279_, new AttributeInstance(Attributes.f_22279_, 0.1));
        attributes.put(Attributes.f_22281_, new AttributeInstance(Attributes.f_22281_, 1));
        health = m_21233_();
    }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.get(attribute); }
    public float m_21233_() { return (float) attributes.get(Attributes.f_22276_).m_22135_(); }
    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0, Math.min(m_21233_(), health)); }
    public boolean m_6084_() { return !m_213877_() && health > 0; }
    public boolean m_6087_() { return !m_213877_(); }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    /**
     * This always replaces and returns true, while Minecraft can refuse an effect and merges it
     * with one already applied.
     */
    public boolean m_7292_(MobEffectInstance effect) { effects.put(effect.m_19544_(), effect); return true; }

    public ItemStack m_21205_() { return mainHand; }
    /**
     * The offhand is always empty here, and the setter below ignores it; Minecraft keeps a real
     * offhand slot.
     */
    public ItemStack m_21206_() { return ItemStack.f_41583_; }
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_(); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { if (hand == InteractionHand.MAIN_HAND) mainHand = stack; }
    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }
    public void m_21011_(InteractionHand hand, boolean sendToSwingingEntity) { f_20911_ = true; f_20912_ = hand; }

    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) return false;
        return m_9236_().m_45547_(new ClipContext(m_146892_(), other.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
    }

    public void m_147240_(double strength, double x, double z) {
        if (strength <= 0) return;
        f_19864_ = true;
        Vec3 motion = m_20184_(), push = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        m_20256_(new Vec3(motion.f_82479_ / 2 - push.f_82479_, Math.min(0.4, motion.f_82480_ / 2 + strength), motion.f_82481_ / 2 - push.f_82481_));
    }

    /** LivingAttackEvent may cancel, LivingHurtEvent sets the amount taken; at 0 health the entity dies. */
    public boolean m_6469_(DamageSource source, float amount) {
        // No armour, invulnerability ticks or other reduction are applied here, unlike Minecraft.
        if (m_9236_().f_46443_ || !m_6084_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0) return false;
        m_21153_(health - hurt.getAmount());
        if (health <= 0) m_6667_(source);
        return true;
    }

    /** A cancelled LivingDeathEvent leaves the entity alive at the health its listeners set. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        health = 0;
        m_6668_(source);
    }
    protected void m_6668_(DamageSource source) {}

    public void m_8119_() {
        super.m_8119_();
        effects.values().removeIf(effect -> !effect.m_19552_());
        // Removal comes on the same tick, while Minecraft first plays a death animation over
        // several ticks.
        if (health <= 0 && !(this instanceof net.minecraft.world.entity.player.Player)) m_146870_();
    }
}
