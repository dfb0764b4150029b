// Stand-in for the game and the Forge loader, not their code: loads the mods in GAMEDIR/mods,
// constructs the @Mod class, posts the events that the mod listens to, then reads the player's
// input: "join" enters a world, "/..." runs a client command.
package launcher;

import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

public class Launcher {
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Path gameDir = Path.of(".");
        String modClass = args[args.length - 1];
        if (args.length == 3 && args[0].equals("--gameDir")) {
            gameDir = Path.of(args[1]);
        }
        FMLPaths.setup(gameDir);

        List<URL> jars = new ArrayList<>();
        Path modsDir = gameDir.resolve("mods");
        if (Files.isDirectory(modsDir)) {
            try (Stream<Path> files = Files.list(modsDir)) {
                for (Path jar : files.filter(f -> f.toString().endsWith(".jar")).sorted().toList()) {
                    jars.add(jar.toUri().toURL());
                }
            }
        }
        ClassLoader game = new URLClassLoader(jars.toArray(URL[]::new), Launcher.class.getClassLoader());
        ModList.load(game);

        Class<?> mod = Class.forName(modClass, true, game);
        mod.getConstructor().newInstance();
        FMLJavaModLoadingContext.get().getModEventBus().post(new FMLCommonSetupEvent());

        EventBus gameBus = new EventBus();
        // Only classes nested in the mod class are registered here and the marker's modid is not
        // checked, whereas Forge registers each annotated class of the mod whose modid and side
        // match.
        for (Class<?> subscriber : mod.getDeclaredClasses()) {
            Mod.EventBusSubscriber marker = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
            if (marker != null && List.of(marker.value()).contains(Dist.CLIENT)) {
                gameBus.register(subscriber);
            }
        }
        CommandDispatcher dispatcher = new CommandDispatcher();
        gameBus.post(new RegisterClientCommandsEvent(dispatcher));

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            if (line.equals("join")) {
                gameBus.post(new ClientPlayerNetworkEvent.LoggingIn());
            } else if (line.startsWith("/")) {
                dispatcher.execute(line.substring(1));
            }
        }
    }
}
