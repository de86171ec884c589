/*
 * A thrown coin that, on the server, drags its owner toward it while it flies. Each tick after the
 * normal projectile update, it checks that the owner is a living, present player in the same level
 * who is not m_5833_ and has Jjc.active, and that the coin is under 60 ticks old and within 40
 * blocks. Failing any check, or hitting something, ends it through finish, which drops a coin item
 * if recoverable and removes the entity. Recoverability, flight age and the tugged flag are saved
 * to and read from NBT.
 */
package dev.ixroza.kirara;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public final class PullCoin extends ThrowableItemProjectile {
    /**
     * Stays true for coins built by the type constructor unless saved data says otherwise.
     */
    private boolean recoverable = true;
    private int flightAge;
    /**
     * Set by the first pull, which is stronger and may add lift, and later pulls are weaker.
     */
    private boolean tugged;

    public PullCoin(EntityType<? extends PullCoin> type, Level level) {
        super(type, level);
    }

    public PullCoin(Level level, LivingEntity owner, boolean recoverable) {
        super(Kirara.COIN_ENTITY.get(), owner, level);
        this.recoverable = recoverable;
    }

    @Override
    protected Item m_7881_() {
        return Kirara.COIN.get();
    }

    @Override
    protected float m_7139_() {
        return 0.025F;
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || m_213877_()) return;
        flightAge++;
        if (!(m_19749_() instanceof Player owner) || !owner.m_6084_() || owner.m_213877_()
                || owner.m_9236_() != m_9236_() || owner.m_5833_()
                || !Jjc.active(owner) || flightAge >= 60) {
            finish();
            return;
        }
        Vec3 vector = m_20182_().m_82546_(owner.m_146892_());
        double distance = vector.m_82553_();
        if (distance > 40.0) {
            finish();
            return;
        }
        if (flightAge % 3 == 0) {
            Effects.trail((ServerLevel) m_9236_(), m_20182_(), m_20184_(), 5);
        }
        // Within 1.25 blocks the owner is not pulled. Otherwise a vector of length 0.85 on the
        // first tug, and 0.24 after, is added to the owner's velocity: at distance 10 the offset
        // is scaled by 0.085.
        if (distance > 1.25) {
            Vec3 velocity = owner.m_20184_().m_82549_(
                    vector.m_82490_((tugged ? 0.24 : 0.85) / distance));
            if (!tugged) {
                // Lift is added only when the coin is no more than 0.1 below the owner.
                if (vector.f_82480_ >= -0.1) velocity = velocity.m_82520_(0.0, 0.22, 0.0);
                Effects.burst(
                        (ServerLevel) m_9236_(),
                        owner.m_20182_().m_82520_(0.0, 1.0, 0.0), 0);
                tugged = true;
            }
            // The cap is 1.45, or the owner's current speed if higher. A velocity of length 2.3
            // with the owner at 2.0 is rescaled to length 2.0.
            double maximum = Math.max(1.45, owner.m_20184_().m_82553_());
            if (velocity.m_82553_() > maximum) {
                velocity = velocity.m_82541_().m_82490_(maximum);
            }
            owner.m_20256_(velocity);
            owner.f_19864_ = true;
            if (flightAge % 3 == 0) {
                Effects.trail(
                        (ServerLevel) m_9236_(),
                        owner.m_20182_().m_82520_(0.0, 1.0, 0.0), velocity, 0);
            }
        }
    }

    @Override
    protected void m_6532_(HitResult result) {
        if (!m_9236_().f_46443_) {
            m_146884_(result.m_82450_());
            finish();
        }
    }

    private void finish() {
        // The guard stops a second drop when finish is reached again after removal.
        if (m_213877_()) return;
        if (recoverable) m_19998_(Kirara.COIN.get());
        m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Recoverable", recoverable);
        tag.m_128405_("FlightAge", flightAge);
        tag.m_128379_("Tugged", tugged);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing Recoverable key reads as true, matching the field default.
        recoverable = !tag.m_128441_("Recoverable") || tag.m_128471_("Recoverable");
        flightAge = tag.m_128451_("FlightAge");
        tugged = tag.m_128471_("Tugged");
    }
}
