/*
 * Fails when a translation key used by the main sources is missing from the English language file.
 * Keys come from a hand-kept list plus every string literal passed first to either matched method
 * call in the main package's files. The assertion reports each missing key once.
 */
package com.ixvevan.minigame;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

class LangTest {
    @Test
    void everyKeyTheCodeUsesIsInTheLanguageFile() throws Exception {
        JsonObject lang;
        try (InputStreamReader in = new InputStreamReader(getClass().getResourceAsStream("/assets/fnaf_minigame/lang/en_us.json"), StandardCharsets.UTF_8)) {
            lang = new Gson().fromJson(in, JsonObject.class);
        }
        // The scan below finds only literal first arguments, so these keys are added by hand; six
        // nights give twelve story keys.
        List<String> used = new ArrayList<>(List.of("fnaf.chase.caught", "fnaf.house.game_over"));
        for (int night = 1; night <= 6; night++) {
            used.add("fnaf.story.night" + night + ".henry1");
            used.add("fnaf.story.night" + night + ".henry2");
        }
        // Matches a literal without escaped quotes. Files.list is not recursive, so only files
        // directly in the package are read.
        Pattern call = Pattern.compile("m_2371(?:15|10)_\\(\"([^\"]+)\"");
        try (Stream<Path> files = Files.list(Paths.get("src/main/java/com/ixvevan/minigame"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Matcher m = call.matcher(Files.readString(file));
                while (m.find()) used.add(m.group(1));
            }
        }
        // An empty list passes; distinct reports a key used in several places once.
        assertEquals(List.of(), used.stream().filter(key -> !lang.has(key)).distinct().toList());
    }
}
