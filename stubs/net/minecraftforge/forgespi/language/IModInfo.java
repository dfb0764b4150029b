// Stand-in for Forge's mod description, not its code.
package net.minecraftforge.forgespi.language;

import java.util.Optional;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    String getVersion();

    Optional<String> getModURL();
}
