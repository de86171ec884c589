/*
 * Checks that the mod turns itself off, and the game goes on, when JujutsuCraft differs from what
 * the mod expects. Each case builds a class loader over the test class path in which one JJC class
 * is absent or lacks a member. It loads the mod and a static case method afresh in that loader and
 * runs the case with System.err captured. Cases return maps of plain values so the results can
 * cross back into the test's own loader, where the tests compare them with the disable reason and
 * the printed output.
 */
package dev.ixroza.kirara;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dev.ixroza.kirara.compat.Compat;
import dev.ixroza.kirara.compat.KiraraMixinPlugin;
import net.minecraft.server.Main;
import net.minecraftforge.fml.ModLoader;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.MethodNode;

/** Each case runs in its own class loader beside a changed JujutsuCraft, so Compat's static state here is never touched. */
class CompatTest {
    /** A loader over the test class path whose copy of one JJC class lacks the named field or method, as if JJC had changed. */
    private static ClassLoader changed(String className, String member) throws Exception {
        // The bytes are read through the test's own loader, so the copy edited here is the
        // unchanged one.
        String resource = className.replace('.', '/') + ".class";
        ClassNode node = new ClassNode();
        try (InputStream in = CompatTest.class.getClassLoader().getResourceAsStream(resource)) { new ClassReader(in).accept(node, 0); }
        // Every field and every method with that name is dropped, whatever its descriptor.
        node.fields.removeIf(field -> field.name.equals(member));
        node.methods.removeIf(method -> method.name.equals(member));
        // A static initialiser that still stores into the removed field would fail, so each such
        // PUTSTATIC is replaced with POP, which discards the value it would have stored.
        for (MethodNode method : node.methods)
            for (AbstractInsnNode insn : method.instructions.toArray())
                if (insn instanceof FieldInsnNode field && field.getOpcode() == Opcodes.PUTSTATIC && field.name.equals(member))
                    method.instructions.set(insn, new InsnNode(Opcodes.POP));
        // Flag 0 writes the node's existing max stack and frames without computing them again.
        ClassWriter writer = new ClassWriter(0);
        node.accept(writer);
        Path dir = Files.createTempDirectory("jjc");
        Path file = dir.resolve(resource);
        Files.createDirectories(file.getParent());
        Files.write(file, writer.toByteArray());
        // The temporary directory comes first, so this edited class is found before the copy on
        // the class path.
        List<URL> urls = new ArrayList<>(List.of(dir.toUri().toURL()));
        urls.addAll(List.of(Main.classPath()));
        // Its parent is the platform loader, not the application loader, so mod and game classes
        // load again here with their own static state.
        return new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader());
    }

    /** Runs a static case of the owner's class inside the loader, with System.err kept in err. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> run(ClassLoader loader, Class<?> owner, String name, ByteArrayOutputStream err) throws Exception {
        PrintStream old = System.err;
        // The context loader and System.err both point at the case while it runs, and both are
        // restored in finally even if the case throws.
        Thread.currentThread().setContextClassLoader(loader);
        System.setErr(new PrintStream(err, true));
        try {
            // The owner is looked up again by name in the case loader, which gives the copy that
            // sees the changed JJC.
            java.lang.reflect.Method method = loader.loadClass(owner.getName()).getDeclaredMethod(name);
            method.setAccessible(true);
            // The cast works across loaders because Map, String and the boxed values come from the
            // platform's own classes, which both loaders share.
            return (Map<String, Object>) method.invoke(null);
        } finally {
            System.setErr(old);
            Thread.currentThread().setContextClassLoader(CompatTest.class.getClassLoader());
        }
    }

    static Map<String, Object> startAsKirara() {
        Play play = new Play().as(97531, 1000);
        play.walk(3);
        // Map.of rejects null, so every value read here must be present.
        return Map.of("reason", Compat.reason(), "mixins", ModLoader.APPLIED.size(), "move", play.vars().PlayerSelectCurseTechnique,
                "book", BookTest.use(play.player).toString(), "message", play.lastMessage());
    }

    static Map<String, Object> tickAsHaruta() {
        Play play = new Play().as(97533, 0);
        boolean enabledAtStart = Compat.enabled();
        play.server.tick(30);
        // f_19797_ is returned to show how far the player went on ticking after the failure.
        return Map.of("enabledAtStart", enabledAtStart, "reason", Compat.reason(), "ticked", play.player.f_19797_);
    }

    @Test
    void aJujutsuCraftWithoutACheckedClassStartsWithTheModOff() throws Exception {
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        Map<String, Object> seen = run(Main.without("net.mcreator.jujutsucraft.procedures.SelectedProcedure"), CompatTest.class, "startAsKirara", err);
        // The reason names what failed, so only its fixed prefix is compared.
        assertEquals(true, ((String) seen.get("reason")).startsWith("required JujutsuCraft classes, methods or fields changed ("));
        // Splitting with limit -1 keeps trailing empty parts, so parts minus one is the exact
        // count; text with one DISABLED splits into 2 parts, giving 1.
        assertEquals(1, err.toString().split("DISABLED", -1).length - 1, "the reason is printed once");
        assertEquals(0, seen.get("mixins"));
        // The value is a double: three presses of JJC's 0..2 cycle go 1, 2, 0.
        assertEquals(0.0, seen.get("move"), "JJC's own change key cycles 0..2");
        assertEquals("FAIL", seen.get("book"));
        assertEquals("JJC energy data unavailable.", seen.get("message"));
    }

    @Test
    void anErrorInACharacterTickTurnsTheModOffAndTheServerGoesOn() throws Exception {
        // The start-up check doesn't catch the removal of DOMAIN_AMPLIFICATION, so the mod starts
        // enabled and the failure shows only during the character's tick.
        Map<String, Object> seen = run(changed("net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects", "DOMAIN_AMPLIFICATION"), CompatTest.class, "tickAsHaruta", new ByteArrayOutputStream());
        assertEquals(true, seen.get("enabledAtStart"));
        assertEquals("Character tick failed", seen.get("reason"));
        // All 30 ticks ran, so the failing tick was contained and the server went on.
        assertEquals(30, seen.get("ticked"));
    }

    private static String check(ClassLoader loader) throws Exception {
        // The plugin is created in the case loader, so its check runs against the edited JJC and
        // records its reason in that loader's Compat.
        Object plugin = loader.loadClass(KiraraMixinPlugin.class.getName()).getDeclaredConstructor().newInstance();
        boolean applies = (boolean) plugin.getClass().getMethod("shouldApplyMixin", String.class, String.class).invoke(plugin, "target", "mixin");
        // Compat.reason is read only when the plugin refuses, and it comes from the same case
        // loader.
        return applies ? "applies" : (String) loader.loadClass(Compat.class.getName()).getMethod("reason").invoke(null);
    }

    @Test
    void thePluginReadsTheClassFilesAndNamesWhatIsMissing() throws Exception {
        PrintStream old = System.err;
        // The plugin's disable messages go to a discarded stream for the whole test, and
        // System.err is restored afterwards.
        System.setErr(new PrintStream(new ByteArrayOutputStream()));
        try {
            // No member is named none, so the class is unchanged and the mixin applies.
            assertEquals("applies", check(changed("net.mcreator.jujutsucraft.network.KeyStartTechniqueMessage", "none")));
            // A removed method is reported by class, name and descriptor; a removed field, below,
            // only as JJC field with its name and type.
            assertEquals("required JujutsuCraft classes, methods or fields changed (Missing net.mcreator.jujutsucraft.network.KeyStartTechniqueMessage"
                    + ".pressAction(Lnet/minecraft/world/entity/player/Player;II)V)",
                    check(changed("net.mcreator.jujutsucraft.network.KeyStartTechniqueMessage", "pressAction")));
            assertEquals("required JujutsuCraft classes, methods or fields changed (Missing net.mcreator.jujutsucraft.procedures.LogicSwordProcedure"
                    + ".execute(Lnet/minecraft/world/entity/Entity;)Z)",
                    check(changed("net.mcreator.jujutsucraft.procedures.LogicSwordProcedure", "execute")));
            assertEquals("required JujutsuCraft classes, methods or fields changed (Missing JJC field noChangeTechnique:Z)",
                    check(changed("net.mcreator.jujutsucraft.network.JujutsucraftModVariables$PlayerVariables", "noChangeTechnique")));
        } finally {
            System.setErr(old);
        }
    }
}
