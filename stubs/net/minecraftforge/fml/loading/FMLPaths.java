// Stand-in for Forge's folder paths, not its code: the launcher's game folder and its config
// folder.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR;

    private static Path gameDir;

    public static void setup(Path dir) throws IOException {
        gameDir = dir.toAbsolutePath().normalize();
        Files.createDirectories(CONFIGDIR.get());
    }

    public Path get() {
        return this == GAMEDIR ? gameDir : gameDir.resolve("config");
    }
}
