// Stand-in for Minecraft's Player (stubs/ host, not part of the mod): inventory, abilities, messages, menus, attacks and tick events.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    public final InventoryMenu f_36095_ = new InventoryMenu();
    public AbstractContainerMenu f_36096_ = f_36095_;
    /** Host record of every message shown to this player, chat and action bar. */
    public final List<String> messages = new ArrayList<>();

    protected Player(Level level) { super(EntityType.f_20532_, level); }

    public Inventory m_150109_() { return inventory; }
    public Abilities m_150110_() { return abilities; }
    public boolean m_7500_() { return abilities.f_35937_; }
    /**
     * Always true here, while Minecraft checks team rules.
     */
    public boolean m_7099_(Player other) { return true; }
    public void m_5661_(Component message, boolean actionBar) { messages.add(message.getString()); }
    public void m_6915_() { f_36096_ = f_36095_; }
    public ItemStack m_21205_() { return inventory.m_36056_(); }
    public ItemStack m_21206_() { return inventory.m_8020_(40); }
    public void m_21008_(InteractionHand hand, ItemStack stack) { inventory.m_6836_(hand == InteractionHand.MAIN_HAND ? inventory.f_35977_ : 40, stack); }
    public EntityDimensions m_6972_() { return EntityDimensions.m_20395_(0.6F, 1.8F); }
    /**
     * The eye height stays fixed, while Minecraft lowers it when crouching or swimming.
     */
    protected float m_6380_(EntityDimensions dimensions) { return 1.62F; }

    /** Forge's toss hook: the dropped stack becomes an entity unless an ItemTossEvent listener cancels. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_146892_().f_82480_ - 0.3, m_20189_(), stack);
        item.m_20256_(m_20154_().m_82490_(0.3));
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(item))) return null;
        m_9236_().m_7967_(item);
        return item;
    }

    public void m_5706_(Entity target) {
        // Damage is the bare attack attribute here, with no cooldown, criticals, enchantments or
        // Forge attack event as in Minecraft.
        target.m_6469_(m_269291_().m_269075_(this), (float) m_21051_(Attributes.f_22281_).m_22135_());
    }

    /**
     * Every slot is dropped here regardless of the keepInventory game rule, which Minecraft
     * respects.
     */
    protected void m_6668_(DamageSource source) {
        List<ItemEntity> drops = new ArrayList<>();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            ItemStack stack = inventory.m_8020_(slot);
            if (!stack.m_41619_()) drops.add(new ItemEntity(m_9236_(), m_20185_(), m_20186_(), m_20189_(), stack));
            inventory.m_6836_(slot, ItemStack.f_41583_);
        }
        LivingDropsEvent event = new LivingDropsEvent(this, source, drops);
        if (!MinecraftForge.EVENT_BUS.post(event)) event.getDrops().forEach(m_9236_()::m_7967_);
    }

    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }
}
