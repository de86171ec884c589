// Stand-in for Forge's mod loading (stubs/ host, not part of the mod): mods.toml, @Mod classes, subscribers, registries, setup, tabs and mixins.
package net.minecraftforge.fml;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class ModLoader {
    /** The JujutsuCraft stand-in, loaded beside the mods as if it sat in the same mods folder. */
    private static final String JJC = "net.mcreator.jujutsucraft.JujutsucraftMod";
    /**
     * The side is fixed to CLIENT, so client subscribers, client mixins and the client bootstrap
     * always run; Forge reads the side from its environment.
     */
    private static final Dist DIST = Dist.CLIENT;
    private static boolean loaded;
    public static final Map<String, Object> MODS = new LinkedHashMap<>();
    private static final Map<String, IEventBus> BUSES = new LinkedHashMap<>();
    public static final Map<ResourceKey<CreativeModeTab>, CreativeModeTab> TABS = new LinkedHashMap<>();
    /** Mixin handlers applied at the head of each target method, keyed "class.method"; and a line per applied mixin. */
    private static final Map<String, List<Injector>> INJECTORS = new LinkedHashMap<>();
    public static final List<String> APPLIED = new ArrayList<>();

    private record Injector(String mixin, String name, String descriptor, boolean cancellable) {
        void invoke(Object[] args, CallbackInfo callback) {
            try {
                for (Method method : Class.forName(mixin, true, ModLoader.class.getClassLoader()).getDeclaredMethods()) {
                    if (!method.getName().equals(name) || !Type.getMethodDescriptor(method).equals(descriptor)) continue;
                    method.setAccessible(true);
                    Object[] full = java.util.Arrays.copyOf(args, args.length + 1);
                    full[args.length] = callback;
                    // Handlers run as static methods by reflection, with the target's arguments
                    // and the callback appended; Mixin instead merges them into the target's
                    // bytecode.
                    method.invoke(null, full);
                    return;
                }
                throw new IllegalStateException("Missing handler " + mixin + "." + name);
            } catch (InvocationTargetException e) {
                throw EventBus.rethrown(e);
            } catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        }
    }

    public static Dist dist() { return DIST; }
    public static Set<String> namespaces() { Set<String> ids = new LinkedHashSet<>(MODS.keySet()); ids.add("minecraft"); return ids; }
    public static void postToMods(Event event) { BUSES.values().forEach(bus -> bus.post(event)); }

    /** Loads once per JVM, in Forge's order. */
    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        // Only these two tabs are built and sent the contents event; Forge sends it for every tab.
        TABS.put(CreativeModeTabs.f_256869_, new CreativeModeTab());
        TABS.put(CreativeModeTabs.f_256839_, new CreativeModeTab());
        try {
            ClassLoader loader = ModLoader.class.getClassLoader();
            for (URL url : Collections.list(loader.getResources("META-INF/MANIFEST.MF"))) {
                String configs;
                try (InputStream in = url.openStream()) { configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs"); }
                if (configs != null) for (String config : configs.split(",")) mixins(config.trim());
            }
            // The JJC class is built first with an empty class list, so its @EventBusSubscriber
            // classes are never registered; Forge registers them for every mod.
            construct("jujutsucraft", Class.forName(JJC), List.of());
            for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                String toml = new String(url.openStream().readAllBytes(), StandardCharsets.UTF_8);
                // mods.toml is matched with a pattern, not parsed as TOML, so a modId is found
                // only as the first key after [[mods]].
                Matcher mod = Pattern.compile("\\[\\[mods]]\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(toml);
                List<Class<?>> classes = classes(url);
                while (mod.find()) {
                    String modId = mod.group(1);
                    Class<?> main = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                            .orElseThrow(() -> new IllegalStateException("No @Mod class for " + modId));
                    construct(modId, main, classes);
                }
            }
        } catch (IOException | ReflectiveOperationException e) { throw new IllegalStateException("Mod loading failed", e); }
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) postToMods(new RegisterEvent(registry));
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        postToMods(setup);
        setup.runWork();
        TABS.forEach((key, tab) -> postToMods(new BuildCreativeModeTabContentsEvent(key, tab)));
        if (DIST == Dist.CLIENT) Minecraft.bootstrap(ModLoader::postToMods);
    }

    /** Constructs the @Mod class while its bus is current, then registers its @EventBusSubscriber classes for this side. */
    private static void construct(String modId, Class<?> main, List<Class<?>> classes) throws ReflectiveOperationException {
        IEventBus bus = new EventBus();
        BUSES.put(modId, bus);
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(bus));
        try {
            MODS.put(modId, main.getDeclaredConstructor().newInstance());
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Constructing " + modId + " failed", e.getCause());
        } finally { FMLJavaModLoadingContext.set(null); }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !(subscriber.modid().isEmpty() ? modId : subscriber.modid()).equals(modId)
                    || !List.of(subscriber.value()).contains(DIST)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(type);
        }
    }

    /** Every class in the jar or folder that holds this mods.toml, unloaded and uninitialised. */
    private static List<Class<?>> classes(URL toml) throws IOException, ReflectiveOperationException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            String jar = toml.getPath().substring("file:".length(), toml.getPath().indexOf("!/"));
            try (JarFile file = new JarFile(java.net.URLDecoder.decode(jar, StandardCharsets.UTF_8))) {
                file.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
            }
        } else {
            Path root = Path.of(java.net.URI.create(toml.toString())).getParent().getParent();
            try (var files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> names.add(root.relativize(p).toString().replace('\\', '/')));
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) if (!name.endsWith("module-info.class") && ModLoader.class.getClassLoader().getResource(name) != null)
            classes.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
        return classes;
    }

    /** Reads a mixin config, asks its plugin about each mixin, and records the @Inject handlers at the head of each target. */
    private static void mixins(String config) throws IOException, ReflectiveOperationException {
        ClassLoader loader = ModLoader.class.getClassLoader();
        JsonObject json;
        try (var reader = new InputStreamReader(loader.getResourceAsStream(config), StandardCharsets.UTF_8)) { json = JsonParser.parseReader(reader).getAsJsonObject(); }
        String pkg = json.get("package").getAsString();
        IMixinConfigPlugin plugin = json.has("plugin") ? (IMixinConfigPlugin) Class.forName(json.get("plugin").getAsString()).getDeclaredConstructor().newInstance() : null;
        if (plugin != null) plugin.onLoad(pkg);
        List<String> names = new ArrayList<>();
        for (String section : new String[] {"mixins", DIST == Dist.CLIENT ? "client" : "server"})
            if (json.has(section)) for (JsonElement e : json.getAsJsonArray(section)) names.add(e.getAsString());
        for (String name : names) {
            String mixin = pkg + "." + name;
            ClassNode node = new ClassNode();
            try (InputStream in = loader.getResourceAsStream(mixin.replace('.', '/') + ".class")) { new ClassReader(in).accept(node, ClassReader.SKIP_CODE); }
            AnnotationNode annotation = annotation(node.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;");
            List<String> targets = new ArrayList<>();
            for (Object value : list(annotation, "targets")) targets.add((String) value);
            for (Object value : list(annotation, "value")) targets.add(((Type) value).getClassName());
            for (String target : targets) {
                if (plugin != null && !plugin.shouldApplyMixin(target, mixin)) continue;
                for (MethodNode method : node.methods) {
                    AnnotationNode inject = annotation(method.visibleAnnotations, "Lorg/spongepowered/asm/mixin/injection/Inject;");
                    if (inject == null) continue;
                    // Only HEAD injections are accepted; any other @At point stops loading, where
                    // Mixin supports many.
                    if (!list((AnnotationNode) list(inject, "at").get(0), "value").contains("HEAD")) throw new IllegalStateException("Only HEAD injections are hosted: " + mixin);
                    boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
                    for (Object targetMethod : list(inject, "method"))
                        INJECTORS.computeIfAbsent(target + "." + targetMethod, k -> new ArrayList<>()).add(new Injector(mixin, method.name, method.desc, cancellable));
                }
                APPLIED.add(target + " <- " + mixin);
            }
        }
    }

    private static AnnotationNode annotation(List<AnnotationNode> annotations, String descriptor) {
        if (annotations != null) for (AnnotationNode a : annotations) if (a.desc.equals(descriptor)) return a;
        return null;
    }
    private static Object value(AnnotationNode annotation, String key) {
        for (int i = 0; annotation != null && annotation.values != null && i < annotation.values.size(); i += 2)
            if (annotation.values.get(i).equals(key)) return annotation.values.get(i + 1);
        return null;
    }
    private static List<?> list(AnnotationNode annotation, String key) {
        Object value = value(annotation, key);
        return value == null ? List.of() : value instanceof List<?> l ? l : List.of(value);
    }

    /** Called first thing by a hooked method: runs its head handlers; true when one cancelled it. */
    public static boolean cancelled(String target, String method, Object... args) {
        // Handlers run only when the hooked method calls this itself, in the order their mixins
        // were read.
        for (Injector injector : INJECTORS.getOrDefault(target + "." + method, List.of())) {
            CallbackInfo callback = new CallbackInfo(method, injector.cancellable());
            injector.invoke(args, callback);
            if (callback.isCancelled()) return true;
        }
        return false;
    }

    /** As cancelled, for a method with a result: the cancelling callback, which holds the value to return, or null. */
    public static <R> CallbackInfoReturnable<R> returned(String target, String method, Object... args) {
        for (Injector injector : INJECTORS.getOrDefault(target + "." + method, List.of())) {
            CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(method, injector.cancellable());
            injector.invoke(args, callback);
            if (callback.isCancelled()) return callback;
        }
        return null;
    }
}
