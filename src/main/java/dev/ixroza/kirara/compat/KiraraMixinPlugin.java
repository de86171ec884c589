/*
 * Decides whether mixins apply by checking once that certain JujutsuCraft classes still declare
 * the expected methods and fields with exact descriptors. The first shouldApplyMixin call runs
 * validateJjc under a lock, and any throwable from it disables Compat. Every call then returns
 * Compat.enabled(), so one failed check turns off every mixin this plugin governs. Each class is
 * inspected without being loaded, either by parsing its bytecode resource or through Mixin's
 * bytecode provider via reflection. Both paths fill a ClassInfo whose keys are compared against
 * the expected names and descriptors.
 */
package dev.ixroza.kirara.compat;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;

public final class KiraraMixinPlugin implements IMixinConfigPlugin {
    /**
     * Volatile so the unsynchronized first read in shouldApplyMixin sees the value written inside
     * the lock (double-checked locking).
     */
    private static volatile boolean checked;

    public void onLoad(String mixinPackage) {}
    public String getRefMapperConfig() { return null; }
    public void acceptTargets(Set<String> myTargets, Set<String> otherTargets) {}
    public List<String> getMixins() { return null; }
    public void preApply(String target, ClassNode targetClass, String mixin, IMixinInfo mixinInfo) {}
    public void postApply(String target, ClassNode targetClass, String mixin, IMixinInfo mixinInfo) {}

    public boolean shouldApplyMixin(String targetClass, String mixinClass) {
        if (!checked) {
            synchronized (KiraraMixinPlugin.class) {
                if (!checked) {
                    try {
                        validateJjc();
                    } catch (Throwable error) {
                        Compat.disable("required JujutsuCraft classes, methods or fields changed (" + error.getMessage() + ")", error);
                    }
                    // Set after the catch as well, so a failed validation is not retried on later
                    // calls and the plugin stays disabled.
                    checked = true;
                }
            }
        }
        return Compat.enabled();
    }

    /**
     * Stops at the first missing member by throwing. read can also throw if a class cannot be
     * found or parsed.
     */
    private static void validateJjc() throws Exception {
        checkMethod("net.mcreator.jujutsucraft.network.KeyStartTechniqueMessage", "pressAction", "(Lnet/minecraft/world/entity/player/Player;II)V");
        checkMethod("net.mcreator.jujutsucraft.network.KeyChangeTechniqueMessage", "pressAction", "(Lnet/minecraft/world/entity/player/Player;II)V");
        checkMethod("net.mcreator.jujutsucraft.network.KeyResetTechniqueMessage", "pressAction", "(Lnet/minecraft/world/entity/player/Player;II)V");
        checkMethod("net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure", "execute", "(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V");
        checkMethod("net.mcreator.jujutsucraft.procedures.SelectedProcedure", "execute", "(Lnet/minecraft/world/level/LevelAccessor;DDDLnet/minecraft/world/entity/Entity;)V");
        checkMethod("net.mcreator.jujutsucraft.procedures.LogicSwordProcedure", "execute", "(Lnet/minecraft/world/entity/Entity;)Z");

        // The nested class uses its binary name with '$', so its resource path ends in
        // JujutsucraftModVariables$PlayerVariables.class.
        ClassInfo variables = read("net.mcreator.jujutsucraft.network.JujutsucraftModVariables$PlayerVariables");
        for (String field : new String[]{
                "PlayerCurseTechnique:D", "PlayerCursePower:D", "PlayerSelectCurseTechnique:D",
                "PlayerSelectCurseTechniqueCost:D", "PlayerSelectCurseTechniqueCostOrgin:D",
                "PlayerSelectCurseTechniqueName:Ljava/lang/String;", "PassiveTechnique:Z",
                "PhysicalAttack:Z", "SecondTechnique:Z", "noChangeTechnique:Z"}) {
            // Field keys join name and type descriptor with a colon, so a changed type counts as
            // missing: PassiveTechnique turned into an int would be stored as "PassiveTechnique:I"
            // and fail this check.
            if (!variables.fields.contains(field)) throw new IllegalStateException("Missing JJC field " + field);
        }
        if (!variables.methods.contains("syncPlayerVariables(Lnet/minecraft/world/entity/Entity;)V")) {
            throw new IllegalStateException("Missing JJC player variable sync method");
        }

        ClassInfo variablesHolder = read("net.mcreator.jujutsucraft.network.JujutsucraftModVariables");
        if (!variablesHolder.fields.contains("PLAYER_VARIABLES_CAPABILITY:Lnet/minecraftforge/common/capabilities/Capability;")) {
            throw new IllegalStateException("JJC player capability changed");
        }
    }

    /**
     * Re-reads the owner class on every call. The method key is the name followed directly by the
     * descriptor, with no separator, matching how ClassInfo stores methods.
     */
    private static void checkMethod(String owner, String name, String descriptor) throws Exception {
        if (!read(owner).methods.contains(name + descriptor)) {
            throw new IllegalStateException("Missing " + owner + "." + name + descriptor);
        }
    }

    /**
     * Member signatures of one class: fields as "name:descriptor", methods as "name" +
     * "descriptor".
     */
    private static final class ClassInfo {
        final Set<String> methods = new HashSet<>();
        final Set<String> fields = new HashSet<>();
    }

    @SuppressWarnings("unchecked")
    private static ClassInfo read(String className) throws Exception {
        // Converts a binary class name to a resource path, e.g. "a.b.C$D" becomes "a/b/C$D.class".
        String resource = className.replace('.', '/') + ".class";
        InputStream stream = KiraraMixinPlugin.class.getClassLoader().getResourceAsStream(resource);
        // Falls back to the thread's context class loader when this plugin's own loader cannot see
        // the resource.
        if (stream == null) stream = Thread.currentThread().getContextClassLoader().getResourceAsStream(resource);
        if (stream != null) {
            try (InputStream input = stream) { return parse(input); }
        }

        // Fallback: ask Mixin's bytecode provider for the class node via reflection.
        try {
            Class<?> mixinService = Class.forName("org.spongepowered.asm.service.MixinService");
            // getService is static, so it is invoked with a null receiver.
            Object service = mixinService.getMethod("getService").invoke(null);
            Object provider = service.getClass().getMethod("getBytecodeProvider").invoke(service);
            Method getClassNode = null;
            // The provider's type is only known at runtime, so the method is found by name and by
            // its (String, boolean) parameter list.
            for (Method method : provider.getClass().getMethods()) {
                if (method.getName().equals("getClassNode") && method.getParameterCount() == 2
                        && method.getParameterTypes()[0] == String.class && method.getParameterTypes()[1] == boolean.class) {
                    getClassNode = method;
                    break;
                }
            }
            if (getClassNode == null) throw new IllegalStateException("Mixin bytecode provider missing");
            Object classNode = getClassNode.invoke(provider, className, false);
            ClassInfo info = new ClassInfo();
            Field methods = classNode.getClass().getField("methods");
            Field fields = classNode.getClass().getField("fields");
            for (Object method : (List<Object>) methods.get(classNode)) {
                // The leading "" makes + a string concatenation, because the reflected name and
                // desc values are typed as Object.
                info.methods.add("" + method.getClass().getField("name").get(method) + method.getClass().getField("desc").get(method));
            }
            for (Object field : (List<Object>) fields.get(classNode)) {
                info.fields.add(field.getClass().getField("name").get(field) + ":" + field.getClass().getField("desc").get(field));
            }
            return info;
        } catch (Exception error) {
            // Any reflection failure is wrapped with the class name; shouldApplyMixin catches it
            // and disables Compat.
            throw new IllegalStateException("Cannot inspect " + className, error);
        }
    }

    private static ClassInfo parse(InputStream stream) throws IOException {
        DataInputStream input = new DataInputStream(stream);
        if (input.readInt() != 0xCAFEBABE) throw new IOException("Not a Java class");
        // Skips the minor and major version numbers.
        input.readUnsignedShort();
        input.readUnsignedShort();
        int count = input.readUnsignedShort();
        // Pool indices start at 1, so slot 0 stays empty. Only UTF-8 entries are stored; the other
        // slots stay null.
        String[] pool = new String[count];
        for (int index = 1; index < count; index++) {
            int tag = input.readUnsignedByte();
            switch (tag) {
                // Tag 1 is a UTF-8 entry. readUTF reads a two-byte length followed by modified
                // UTF-8, the same encoding the class file uses.
                case 1 -> pool[index] = input.readUTF();
                case 7, 8, 16, 19, 20 -> input.skipBytes(2);
                case 3, 4, 9, 10, 11, 12, 17, 18 -> input.skipBytes(4);
                // Long and double constants take up two pool slots, so the index advances one
                // extra step.
                case 5, 6 -> { input.skipBytes(8); index++; }
                case 15 -> input.skipBytes(3);
                default -> throw new IOException("Unknown constant-pool tag " + tag);
            }
        }

        // Skips access flags, this-class and super-class, two bytes each.
        input.skipBytes(6);
        int interfaces = input.readUnsignedShort();
        // Each interface entry is a two-byte pool index.
        input.skipBytes(interfaces * 2);
        ClassInfo info = new ClassInfo();
        // The fields table comes before the methods table, so section 0 is fields and section 1 is
        // methods.
        for (int section = 0; section < 2; section++) {
            int members = input.readUnsignedShort();
            for (int index = 0; index < members; index++) {
                // Skips the member's access flags.
                input.readUnsignedShort();
                int nameIndex = input.readUnsignedShort();
                int descriptorIndex = input.readUnsignedShort();
                String name = pool[nameIndex];
                String descriptor = pool[descriptorIndex];
                if (section == 0) info.fields.add(name + ":" + descriptor);
                else info.methods.add(name + descriptor);
                int attributes = input.readUnsignedShort();
                for (int attribute = 0; attribute < attributes; attribute++) {
                    input.readUnsignedShort();
                    // Attribute lengths are unsigned 32-bit values, so they are widened to keep a
                    // large length from turning negative.
                    long length = Integer.toUnsignedLong(input.readInt());
                    while (length > 0) {
                        // skipBytes may skip fewer bytes than asked, so this loops in chunks of at
                        // most 16384. A result of zero means the stream ended early.
                        int skipped = input.skipBytes((int) Math.min(16384L, length));
                        if (skipped <= 0) throw new IOException("Truncated class attribute");
                        length -= skipped;
                    }
                }
            }
        }
        // Attributes after the methods table are never read, since only member signatures are
        // needed.
        return info;
    }
}
