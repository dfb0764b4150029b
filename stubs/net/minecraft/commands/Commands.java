// Stand-in for the game's command helpers, not its code.
package net.minecraft.commands;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public class Commands {
    public static LiteralArgumentBuilder m_82127_(String literal) {
        return new LiteralArgumentBuilder(literal);
    }
}
