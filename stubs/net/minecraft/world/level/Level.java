// Stand-in for Minecraft's Level (stubs/ host, not part of the mod): entities, solid blocks, ray clips, box queries and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
    public final boolean f_46443_;
    protected final List<Entity> entities = new ArrayList<>();
    private final Set<BlockPos> solid = new HashSet<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;
    /** Host record of the sounds played here. */
    public final List<SoundEvent> sounds = new ArrayList<>();

    protected Level(boolean clientSide) { f_46443_ = clientSide; }

    public abstract List<? extends Player> m_6907_();
    public abstract GameRules m_46469_();
    public DamageSources m_269111_() { return damageSources; }
    public long m_46467_() { return gameTime; }
    public List<Entity> entities() { return entities; }

    /** Host: makes the block at pos a solid full cube, or air. */
    public void setSolid(BlockPos pos, boolean isSolid) { if (isSolid) solid.add(pos); else solid.remove(pos); }
    public boolean m_46749_(BlockPos pos) { return pos.m_123342_() >= -64 && pos.m_123342_() < 320 && Math.abs(pos.m_123341_()) < 30_000_000 && Math.abs(pos.m_123343_()) < 30_000_000; }
    public boolean m_46859_(BlockPos pos) { return !solid.contains(pos); }
    /**
     * Only solid blocks are checked here, while Minecraft also tests colliding entities and the
     * world border.
     */
    public boolean m_45756_(Entity entity, AABB box) { return solid.stream().noneMatch(pos -> new AABB(pos).m_82381_(box)); }

    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.m_45702_(), to = context.m_45693_();
        BlockHitResult best = null;
        for (BlockPos pos : solid) {
            BlockHitResult hit = AABB.m_82342_(List.of(new AABB(pos)), from, to, pos);
            if (hit != null && (best == null || from.m_82557_(hit.m_82450_()) < from.m_82557_(best.m_82450_()))) best = hit;
        }
        // A miss always faces up here, while Minecraft picks the face nearest the ray's direction.
        return best != null ? best : BlockHitResult.m_82426_(to, Direction.UP, BlockPos.m_274446_(to));
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities))
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }

    /** Refused, as in Minecraft, when an entity with the same UUID is already here. */
    public boolean m_7967_(Entity entity) {
        // No Forge join event is posted here, unlike Minecraft with Forge.
        if (entities.stream().anyMatch(e -> e.m_20148_().equals(entity.m_20148_()))) return false;
        entity.m_284127_(this);
        entities.add(entity);
        return true;
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) { sounds.add(sound); }
}
