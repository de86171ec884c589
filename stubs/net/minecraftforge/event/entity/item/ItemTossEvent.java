// Stand-in for Forge's ItemTossEvent (stubs/ host, not part of the mod): cancel it and the item is not thrown.
package net.minecraftforge.event.entity.item;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ItemTossEvent extends EntityEvent {
    public ItemTossEvent(ItemEntity item) { super(item); }
    public ItemEntity getEntity() { return (ItemEntity) super.getEntity(); }
}
