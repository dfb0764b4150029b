// Stand-in for the game's chat text, not its code: keeps its text, style and appended parts,
// and prints them all on one line.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = new Style();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting color) {
        style.m_131140_(color);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder line = new StringBuilder(text).append(style);
        siblings.forEach(line::append);
        return line.toString();
    }
}
