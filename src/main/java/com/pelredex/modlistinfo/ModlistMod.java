package com.pelredex.modlistinfo;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.forgespi.language.IModInfo;

import org.slf4j.Logger;

// При запуске игры мод отмечает новые моды и создаёт в папке игры файл modlist.txt
// со списком модов (название, id, версия, ссылка). В чате показываются кнопки
// для открытия файла и папки.
@Mod(ModlistMod.MODID)
public class ModlistMod {

    public static final String MODID = "modlistinfo";

    private static final Logger LOGGER = LogUtils.getLogger();

    // Последний записанный файл списка, число модов в нём и id модов,
    // которые считаются новыми, пока игрок не скажет /modlist ok.
    private static Path modListFile = null;
    private static int modCount = 0;
    private static final Set<String> newModIds = new HashSet<>();

    public ModlistMod() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // Сверяем нынешний список модов с тем, что у нас записан как "уже зна́емый".
        // Моды, которых раньше не было в этом списке, считаем новыми.
        findNewMods();
        writeModList();
    }

    // Файл, где мы отмечаем, какие моды мы уже видели и на них уже отреагировали.
    private static Path knownFile() {
        return FMLPaths.CONFIGDIR.get().resolve("modlistinfo-known.txt");
    }

    // Все id модов, которые стоят прямо сейчас.
    private static Set<String> currentModIds() {
        Set<String> ids = new HashSet<>();
        for (IModInfo mod : ModList.get().getMods()) {
            ids.add(mod.getModId());
        }
        return ids;
    }

    // Ищем, какие моды появились с последнего подтверждения.
    private static void findNewMods() {
        Path known = knownFile();
        Set<String> currentIds = currentModIds();
        try {
            // Without this file (first run, or after it is deleted) nothing is marked new. The
            // current ids are only recorded as the starting point.
            if (Files.exists(known)) {
                // The known file holds one mod id per line. Reading it into a set makes duplicate
                // or blank lines harmless, and each current id is checked in constant time.
                Set<String> knownIds = new HashSet<>(Files.readAllLines(known, StandardCharsets.UTF_8));
                for (String id : currentIds) {
                    if (!knownIds.contains(id)) {
                        newModIds.add(id);
                    }
                }
            } else {
                // Самый первый запуск мода: никаких "новых" мы не отмечаем,
                // просто запоминаем, какие моды стояли с самого начала.
                Files.write(known, currentIds, StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // The read fails before the loop runs, so on an error no mod is marked new this
            // session.
            LOGGER.error("Не удалось определить новые моды", e);
        }
    }

    // Игрок вызвал /modlist ok: считаем, что он в курсе, и пометка "Новый мод" больше не нужна.
    private static void acknowledgeNewMods() {
        try {
            // The file is written before the marks are cleared. If the write fails, the marks
            // stay, and /modlist ok can simply be run again.
            Files.write(knownFile(), currentModIds(), StandardCharsets.UTF_8);
            newModIds.clear();
        } catch (IOException e) {
            LOGGER.error("Не удалось подтвердить новые моды", e);
        }
    }

    /**
     * Pads with spaces but never cuts. For example, pad("ID", 5) gives "ID   ", and text longer
     * than width comes back unchanged.
     */
    private static String pad(String text, int width) {
        StringBuilder sb = new StringBuilder(text);
        while (sb.length() < width) {
            sb.append(' ');
        }
        return sb.toString();
    }

    // Возвращает ссылку мода или пустую строку, если мод её не указал.
    private static String linkOf(IModInfo mod) {
        return mod.getModURL().map(Object::toString).orElse("");
    }

    // Собираем все моды и пишем их таблицей в файл в папке игры.
    private static void writeModList() {
        // Сортируем по имени, чтобы список был удобно читать глазами.
        List<IModInfo> mods = new ArrayList<>(ModList.get().getMods());
        // Compares names ignoring case. The list sort is stable, so mods with equal names keep
        // their ModList order.
        mods.sort(Comparator.comparing((IModInfo mod) -> mod.getDisplayName().toLowerCase()));

        // Заголовки таблицы — по-русски, под них же считаем ширину.
        String headName = "Название";
        String headId = "ID";
        String headVersion = "Версия";
        String headLink = "Ссылка";

        // Widths start at the header lengths, so a header never sticks out of its column.
        int nameWidth = headName.length();
        int idWidth = headId.length();
        int versionWidth = headVersion.length();
        int linkWidth = headLink.length();
        for (IModInfo mod : mods) {
            nameWidth = Math.max(nameWidth, mod.getDisplayName().length());
            idWidth = Math.max(idWidth, mod.getModId().length());
            versionWidth = Math.max(versionWidth, mod.getVersion().toString().length());
            linkWidth = Math.max(linkWidth, linkOf(mod).length());
        }

        String gap = "   ";
        List<String> lines = new ArrayList<>();
        lines.add("Список модов (всего: " + mods.size() + ", новых: " + newModIds.size() + ")");
        lines.add("");

        // Шапка таблицы.
        String header = pad(headName, nameWidth) + gap
                + pad(headId, idWidth) + gap
                + pad(headVersion, versionWidth) + gap
                + headLink;
        lines.add(header);
        // The rule spans every column plus three gaps. For example, widths 8, 2, 6 and 6 give 22 +
        // 9 = 31 dashes.
        lines.add("-".repeat(nameWidth + idWidth + versionWidth + linkWidth + gap.length() * 3));

        // Сами моды — по одному за строку. Новые отмечаем прямо в строке.
        for (IModInfo mod : mods) {
            String row = pad(mod.getDisplayName(), nameWidth) + gap
                    + pad(mod.getModId(), idWidth) + gap
                    + pad(mod.getVersion().toString(), versionWidth) + gap
                    + pad(linkOf(mod), linkWidth);
            if (newModIds.contains(mod.getModId())) {
                row = row + gap + "<-- Новый мод";
            }
            // Removes the padding left on rows without a marker, including those with an empty
            // link.
            lines.add(row.stripTrailing());
        }

        // Файл кладём в папку игры.
        Path file = FMLPaths.GAMEDIR.get().resolve("modlist.txt");
        try {
            Files.write(file, lines, StandardCharsets.UTF_8);
            // The path and count change only after a successful write. On failure, the chat keeps
            // showing the previous file.
            modListFile = file;
            modCount = mods.size();
            LOGGER.info("Список модов сохранён: {}", file.toAbsolutePath());
        } catch (IOException e) {
            LOGGER.error("Не удалось сохранить список модов", e);
        }
    }

    // Сообщение в чате, кнопки и команды — только на стороне клиента.
    @Mod.EventBusSubscriber(modid = MODID, value = Dist.CLIENT)
    public static class ClientEvents {

        // Чтобы надпись не сыпалась при каждом переходе между мирами,
        // при входе показываем её один раз за сеанс игры.
        private static boolean alreadyShown = false;

        // Когда игрок входит в мир — показываем ему сообщение (только первый раз).
        @SubscribeEvent
        public static void onLogin(ClientPlayerNetworkEvent.LoggingIn event) {
            if (alreadyShown) {
                return;
            }
            // The flag is set before the message is shown. A login where no file was ever written
            // still counts as the one showing for this session.
            alreadyShown = true;
            showMessage();
        }

        // Команда /modlist: перестроить файл, вывести сообщение со ссылками.
        // Подкоманда /modlist ok: сказать моду, что все новые моды уже известны
        // (после этого пометки "Новый мод" пропадают).
        @SubscribeEvent
        public static void onRegisterCommands(RegisterClientCommandsEvent event) {
            event.getDispatcher().register(
                    Commands.m_82127_("modlist")
                            .executes(context -> {
                                // The file is rebuilt first, so the message reports the current
                                // count and path.
                                writeModList();
                                showMessage();
                                // Returns 1 as the command's result.
                                return 1;
                            })
                            .then(Commands.m_82127_("ok")
                                    .executes(context -> {
                                        // The acknowledgement must come before the rewrite, or the
                                        // new file would still carry the markers.
                                        acknowledgeNewMods();
                                        writeModList();
                                        showMessage();
                                        return 1;
                                    }))
            );
        }

        private static void showMessage() {
            // Stays null until writeModList has written the file successfully at least once.
            if (modListFile == null) {
                return;
            }
            String filePath = modListFile.toAbsolutePath().toString();
            // The parent of the absolute file path is the game folder where modlist.txt was
            // written.
            String folderPath = modListFile.toAbsolutePath().getParent().toString();

            MutableComponent message = Component.m_237113_("Список модов сохранён (" + modCount
                            + ", новых: " + newModIds.size() + "): ")
                    .m_7220_(link("[Открыть файл]", filePath))
                    .m_7220_(Component.m_237113_(" "))
                    .m_7220_(link("[Открыть папку]", folderPath));

            // The hint about /modlist ok appears only while some mod is still marked new.
            if (!newModIds.isEmpty()) {
                message.m_7220_(Component.m_237113_("  Чтобы убрать пометки, напиши /modlist ok")
                        .m_130940_(ChatFormatting.YELLOW));
            }

            Minecraft.m_91087_().f_91065_.m_93076_().m_93785_(message);
        }

        // Кнопка-ссылка: по клику открывает указанный файл или папку.
        private static Component link(String text, String path) {
            return Component.m_237113_(text).m_130938_(style -> style
                    .m_131140_(ChatFormatting.AQUA)
                    .m_131162_(true)
                    .m_131142_(new ClickEvent(ClickEvent.Action.OPEN_FILE, path))
                    .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_(path))));
        }
    }
}
