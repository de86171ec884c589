// Stand-in for Minecraft's launcher (stubs/ host, not part of the mod): loads the mods, runs a server with the client in the same JVM.
package net.minecraft.server;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

public class Main {
    /** Loads the mods once, starts a client and a fresh server; the next player to join is the client's. */
    public static MinecraftServer start() {
        ModLoader.load();
        Minecraft.start();
        return new MinecraftServer();
    }

    /** The class path the host was launched with: the launcher's URLs under exec:java, else java.class.path. */
    public static URL[] classPath() {
        return Main.class.getClassLoader() instanceof URLClassLoader launcher ? launcher.getURLs()
                : java.util.Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator)).map(p -> {
            try { return Path.of(p).toUri().toURL(); } catch (MalformedURLException e) { throw new IllegalStateException(e); }
        }).toArray(URL[]::new);
    }

    /** A loader over the same class path in which one class cannot be found, as if that JujutsuCraft class were missing. */
    public static ClassLoader without(String hidden) {
        String resource = hidden.replace('.', '/') + ".class";
        return new URLClassLoader(classPath(), ClassLoader.getPlatformClassLoader()) {
            public URL findResource(String name) { return name.equals(resource) ? null : super.findResource(name); }
            protected Class<?> findClass(String name) throws ClassNotFoundException {
                if (name.equals(hidden)) throw new ClassNotFoundException(name);
                return super.findClass(name);
            }
        };
    }

    /** Usage: [--without fully.qualified.ClassName] — joins one player, runs 40 ticks and prints what was loaded. */
    public static void main(String[] args) throws Exception {
        if (args.length == 2 && args[0].equals("--without")) {
            Thread.currentThread().setContextClassLoader(without(args[1]));
            without(args[1]).loadClass(Main.class.getName()).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
            return;
        }
        MinecraftServer server = start();
        ServerPlayer player = server.join("Player");
        server.tick(40);
        System.out.println("Mods: " + ModLoader.MODS.keySet());
        ForgeRegistries.ITEMS.entries().keySet().stream().filter(id -> id.m_135827_().equals("kirara")).forEach(id -> System.out.println("Item: " + id));
        ForgeRegistries.ENTITY_TYPES.entries().keySet().stream().filter(id -> id.m_135827_().equals("kirara")).forEach(id -> System.out.println("Entity: " + id));
        NetworkRegistry.CHANNELS.forEach((id, channel) -> System.out.println("Channel: " + id + " " + channel.messageTypes()));
        System.out.println("Mixins applied: " + ModLoader.APPLIED.size());
        ModLoader.APPLIED.forEach(line -> System.out.println("  " + line));
        Class<?> compat = Class.forName("dev.ixroza.kirara.compat.Compat");
        boolean enabled = (boolean) compat.getMethod("enabled").invoke(null);
        System.out.println("Compat: " + (enabled ? "enabled" : "disabled (" + compat.getMethod("reason").invoke(null) + ")"));
        System.out.println("Player " + player.m_20148_() + " ticked " + player.f_19797_ + " times");
        server.stop();
    }
}
