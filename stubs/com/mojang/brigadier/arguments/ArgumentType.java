// Stand-in for Brigadier holding only what this mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    // Parses one space-free word of the input.
    T parse(String word) throws CommandSyntaxException;
}
