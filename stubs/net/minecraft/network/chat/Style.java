// Stand-in for the game's chat style, not its code.
package net.minecraft.network.chat;

import java.util.StringJoiner;
import net.minecraft.ChatFormatting;

public class Style {
    private ChatFormatting color;
    private boolean underlined;
    private ClickEvent clickEvent;
    private HoverEvent hoverEvent;

    /**
     * Changes this Style and returns it, whereas the game's Style is immutable and returns a new
     * one.
     */
    public Style m_131140_(ChatFormatting color) {
        this.color = color;
        return this;
    }

    public Style m_131162_(Boolean underlined) {
        this.underlined = underlined;
        return this;
    }

    public Style m_131142_(ClickEvent clickEvent) {
        this.clickEvent = clickEvent;
        return this;
    }

    public Style m_131144_(HoverEvent hoverEvent) {
        this.hoverEvent = hoverEvent;
        return this;
    }

    @Override
    public String toString() {
        StringJoiner parts = new StringJoiner(", ", "{", "}").setEmptyValue("");
        for (Object part : new Object[] {color, underlined ? "underlined" : null, clickEvent, hoverEvent}) {
            if (part != null) {
                parts.add(part.toString());
            }
        }
        return parts.toString();
    }
}
