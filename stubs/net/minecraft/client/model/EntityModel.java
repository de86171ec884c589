// Stand-in for Minecraft's EntityModel (stubs/ host, not part of the mod): a model drawn for one kind of entity.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> extends Model {
}
