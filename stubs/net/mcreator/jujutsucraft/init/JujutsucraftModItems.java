// Stand-in for JujutsuCraft's item registry (stubs/ host, not part of this mod).
package net.mcreator.jujutsucraft.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModItems {
    public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "jujutsucraft");
    /**
     * Every item here is a plain single-stack Item; in JujutsuCraft the Kirara clothes and Gojo
     * boots are wearable armour.
     */
    public static final RegistryObject<Item> CLOTHES_KIRARA_HELMET = single("clothes_kirara_helmet");
    public static final RegistryObject<Item> CLOTHES_KIRARA_CHESTPLATE = single("clothes_kirara_chestplate");
    public static final RegistryObject<Item> CLOTHES_KIRARA_LEGGINGS = single("clothes_kirara_leggings");
    public static final RegistryObject<Item> UNIFORM_GOJO_BOOTS = single("uniform_gojo_boots");
    public static final RegistryObject<Item> SWORD_SHIGEMO = single("sword_shigemo");
    public static final RegistryObject<Item> KNIFE = single("knife");

    private static RegistryObject<Item> single(String name) { return REGISTRY.register(name, () -> new Item(new Item.Properties().m_41487_(1))); }
}
