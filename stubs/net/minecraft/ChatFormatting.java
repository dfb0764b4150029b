// Stand-in for the game's chat colours, not its code.
package net.minecraft;

public enum ChatFormatting {
    AQUA, YELLOW
}
