// Stand-in for Minecraft's Language (stubs/ host, not part of the mod): en_us strings read from every assets/*/lang on the classpath.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.ModLoader;

/**
 * Strings come only from en_us files and are read once, on the first call; Minecraft's instance
 * instead follows the selected language and resource packs.
 */
public class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    public static Language m_128107_() {
        if (instance == null) {
            instance = new Language();
            for (String namespace : ModLoader.namespaces()) {
                URL url = Language.class.getClassLoader().getResource("assets/" + namespace + "/lang/en_us.json");
                if (url == null) continue;
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    instance.strings.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                } catch (java.io.IOException e) { throw new IllegalStateException(e); }
            }
        }
        return instance;
    }
    public String m_6834_(String key) { return strings.getOrDefault(key, key); }
}
