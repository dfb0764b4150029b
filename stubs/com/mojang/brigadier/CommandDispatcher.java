// Stand-in for Mojang's command dispatcher, not its code: runs a typed command word by word
// through the registered literal nodes.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class CommandDispatcher {
    private final LiteralArgumentBuilder root = new LiteralArgumentBuilder("");

    public void register(LiteralArgumentBuilder command) {
        root.then(command);
    }

    public void execute(String input) {
        LiteralArgumentBuilder node = root;
        for (String word : input.trim().split(" +")) {
            node = node.children.get(word);
            if (node == null) {
                System.out.println("Unknown command: /" + input);
                return;
            }
        }
        if (node.command == null) {
            System.out.println("Incomplete command: /" + input);
        } else {
            node.command.applyAsInt(input);
        }
    }
}
