// Stand-in for Minecraft holding only what this mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Collection;
import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    Collection<String> m_5982_();

    boolean m_6761_(int level);

    static CompletableFuture<Suggestions> m_82970_(Iterable<String> options, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        for (String option : options) {
            // Prefix match only; Minecraft also matches right after each underscore.
            if (option.toLowerCase().startsWith(typed)) builder.suggest(option);
        }
        return builder.buildFuture();
    }
}
