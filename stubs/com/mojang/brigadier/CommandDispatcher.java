// Stand-in for Brigadier holding only what this mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Cuts the input at each single space and hands each piece whole to one node; real
        // Brigadier reads from a cursor, so its quoted and greedy strings can hold spaces.
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        int end = 0;
        for (int i = 0; i < words.length; i++) {
            end += (i == 0 ? 0 : 1) + words[i].length();
            node = step(node, words[i], source, arguments, input, end);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Incomplete command: " + here(input, end));
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * Takes the raw input and source; real Brigadier's getCompletionSuggestions takes the
     * ParseResults of an earlier parse.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        // Walk every word but the last, which is the partial word to complete.
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        int start = 0;
        try {
            for (int i = 0; i < words.length - 1; i++) {
                start += words[i].length();
                node = step(node, words[i], source, arguments, input, start);
                start++;
            }
        } catch (CommandSyntaxException e) {
            return Suggestions.empty();
        }

        CommandContext<S> ctx = new CommandContext<>(source, arguments);
        SuggestionsBuilder result = new SuggestionsBuilder(input, start);
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralCommandNode) {
                if (child.getName().toLowerCase(Locale.ROOT).startsWith(result.getRemainingLowerCase())) {
                    result.suggest(child.getName());
                }
            } else if (child instanceof ArgumentCommandNode<S, ?> argument) {
                SuggestionProvider<S> provider = argument.getCustomSuggestions();
                if (provider == null) {
                    continue;
                }
                try {
                    Suggestions found = provider.getSuggestions(ctx, new SuggestionsBuilder(input, start)).join();
                    found.getList().forEach(result::suggest);
                } catch (CommandSyntaxException e) {
                    // a failing provider just contributes nothing
                }
            }
        }
        return result.buildFuture();
    }

    // Finds the child of node matching word: literals first, then the first argument that parses it.
    private CommandNode<S> step(CommandNode<S> node, String word, S source, Map<String, Object> arguments,
                                String input, int end) throws CommandSyntaxException {
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode && child.canUse(source) && child.getName().equals(word)) {
                return child;
            }
        }
        CommandSyntaxException parseError = null;
        // Returns the first argument child that parses the word; real Brigadier tries every
        // relevant child and keeps the best parse.
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode<S, ?> argument && child.canUse(source)) {
                try {
                    arguments.put(argument.getName(), argument.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    if (parseError == null) {
                        parseError = e;
                    }
                }
            }
        }
        if (node == root) {
            throw new CommandSyntaxException("Unknown command: " + here(input, end));
        }
        if (parseError != null) {
            throw parseError;
        }
        if (node.getChildren().stream().noneMatch(child -> child.canUse(source))) {
            throw new CommandSyntaxException("Unexpected trailing argument: " + here(input, end));
        }
        throw new CommandSyntaxException("Unknown or incorrect argument: " + here(input, end));
    }

    // Shows the input up to the error position, shortened to its last 20 characters.
    private static String here(String input, int end) {
        String shown = input.substring(0, end);
        if (shown.length() > 20) {
            shown = "..." + shown.substring(shown.length() - 20);
        }
        return shown + "<--[HERE]";
    }
}
