// Stand-in of Minecraft: the en_us translations loaded from assets/<mod>/lang.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class Language {
    /**
     * Starts with no translations, so every key comes back as itself until load runs, where
     * Minecraft starts with its own en_us file.
     */
    private static Language instance = new Language();
    private final Map<String, String> translations = new HashMap<>();

    public static Language getInstance() { return instance; }

    /** Loads assets/<namespace>/lang/en_us.json of every namespace from the class path. */
    public static void load(Collection<String> namespaces) {
        Language language = new Language();
        try {
            for (String ns : namespaces) {
                Enumeration<URL> urls = Language.class.getClassLoader().getResources("assets/" + ns + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    try (Reader r = new InputStreamReader(urls.nextElement().openStream(), StandardCharsets.UTF_8)) {
                        Map<String, String> map = new Gson().fromJson(r, new TypeToken<Map<String, String>>() {}.getType());
                        language.translations.putAll(map);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load translations", e);
        }
        instance = language;
    }

    public String getOrDefault(String key) { return translations.getOrDefault(key, key); }

    public boolean has(String key) { return translations.containsKey(key); }
}
