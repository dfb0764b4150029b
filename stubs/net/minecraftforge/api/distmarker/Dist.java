// Stand-in for Forge's side marker, not its code.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT
}
