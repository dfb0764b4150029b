// Stand-in for Mojang's literal command node, not its code. The command gets the typed line.
package com.mojang.brigadier.builder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

public class LiteralArgumentBuilder {
    public final String literal;
    public final Map<String, LiteralArgumentBuilder> children = new LinkedHashMap<>();
    public ToIntFunction<String> command;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public LiteralArgumentBuilder executes(ToIntFunction<String> command) {
        this.command = command;
        return this;
    }

    public LiteralArgumentBuilder then(LiteralArgumentBuilder child) {
        children.put(child.literal, child);
        return this;
    }
}
