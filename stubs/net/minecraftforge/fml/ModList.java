// Stand-in for Forge's mod list, not its code: one mod for each [[mods]] entry of each
// META-INF/mods.toml that the game's class loader sees, read from its key="value" lines.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModList {
    private static final Pattern KEY_VALUE = Pattern.compile("^\\s*(\\w+)\\s*=\\s*\"([^\"]*)\"", Pattern.MULTILINE);
    private static ModList instance;
    private final List<IModInfo> mods = new ArrayList<>();

    private record ModInfo(String getModId, String getDisplayName, String getVersion, Optional<String> getModURL)
            implements IModInfo {
    }

    public static ModList get() {
        return instance;
    }

    public List<IModInfo> getMods() {
        return mods;
    }

    public static void load(ClassLoader game) throws IOException {
        instance = new ModList();
        for (URL descriptor : Collections.list(game.getResources("META-INF/mods.toml"))) {
            try (InputStream in = descriptor.openStream()) {
                String[] tables = new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\[\\[mods]]");
                for (int i = 1; i < tables.length; i++) {
                    Map<String, String> keys = new HashMap<>();
                    // The entry's own keys come before those of any table that follows it.
                    Matcher pair = KEY_VALUE.matcher(tables[i]);
                    while (pair.find()) {
                        keys.putIfAbsent(pair.group(1), pair.group(2));
                    }
                    instance.mods.add(new ModInfo(keys.get("modId"), keys.get("displayName"), keys.get("version"),
                            Optional.ofNullable(keys.get("modUrl"))));
                }
            }
        }
    }
}
