// Stand-in for Brigadier holding only what this mod calls.
package com.mojang.brigadier.suggestion;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private static final Suggestions EMPTY = new Suggestions(List.of());

    private final List<String> list;

    Suggestions(List<String> list) {
        this.list = Collections.unmodifiableList(list);
    }

    /**
     * Plain strings here; Brigadier gives Suggestion objects with ranges.
     */
    public List<String> getList() {
        return list;
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(EMPTY);
    }
}
