// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The server's language: keys from each loaded mod's assets/<modid>/lang/en_us.json. */
public class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    public static void loadModLanguage(ClassLoader loader, String modId) throws IOException {
        try (InputStream in = loader.getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
            if (in == null) return;
            JsonObject json = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            json.entrySet().forEach(e -> TRANSLATIONS.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    /** An unknown key stands for itself. */
    public static String getOrDefault(String key) { return TRANSLATIONS.getOrDefault(key, key); }
}
