// Stand-in for JujutsuCraft's game rules (stubs/ host, not part of this mod).
package net.mcreator.jujutsucraft.init;

import net.minecraft.world.level.GameRules;

public class JujutsucraftModGameRules {
    public static final GameRules.Key<GameRules.BooleanValue> JUJUTSUPVP = new GameRules.Key<>("jujutsuPvp", false);
}
