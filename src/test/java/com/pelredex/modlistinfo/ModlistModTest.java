/*
 * Tests ModlistMod end to end: each test builds mod jars in a temporary game folder, starts
 * launcher.Launcher on that folder in a child JVM, types lines into its standard input and reads
 * back the chat lines it prints. It then checks the chat text, the written modlist.txt table and
 * the config/modlistinfo-known.txt id list. A session either runs to the end of its input through
 * session, or is driven line by line through launch and then type.
 */
package com.pelredex.modlistinfo;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

// ModlistMod keeps a game session's state in statics, so each session is the stand-in launcher
// in a child JVM, on a game folder of the test's own.
@Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class ModlistModTest {
    /**
     * JUnit gives each test a fresh empty folder, so no test sees another's mods, table or known
     * file.
     */
    @TempDir
    Path game;
    private PrintStream input;
    private BufferedReader chat;

    /**
     * Each call starts a new process and replaces input and chat, so a test can run several
     * sessions on one folder in turn.
     */
    private void launch() throws IOException {
        // Reusing the test JVM's class path makes ModlistMod visible to the launcher; the class
        // name goes last because Launcher takes its last argument as the mod class, and standard
        // error is dropped so only chat lines reach the reader.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "launcher.Launcher", "--gameDir", game.toString(),
                ModlistMod.class.getName()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        input = new PrintStream(process.getOutputStream(), true, UTF_8);
        // Both ends use UTF-8, as the launcher's standard output does, so the Cyrillic chat text
        // compares intact.
        chat = process.inputReader(UTF_8);
    }

    // Types the line and returns the chat line it brings.
    private String type(String line) throws IOException {
        input.println(line);
        // readLine blocks until the process prints; a line that brings no chat hangs here until
        // the 60-second timeout fails the test.
        return chat.readLine();
    }

    // A whole session: its chat lines for the typed lines.
    private List<String> session(String lines) throws IOException {
        launch();
        input.print(lines);
        // Closing standard input ends the launcher's read loop, so the process exits and lines()
        // reaches the end of its output.
        input.close();
        return chat.lines().toList();
    }

    private void mod(String id, String name, String url) throws IOException {
        Files.createDirectories(game.resolve("mods"));
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(game.resolve("mods/" + id + ".jar")))) {
            jar.putNextEntry(new JarEntry("META-INF/mods.toml"));
            // The version comes from the id's length, so jei gives 1.0.3, apple 1.0.5 and zoom
            // 1.0.4, as the expected tables show; with a null url no modUrl key is written.
            jar.write(("[[mods]]\nmodId=\"" + id + "\"\ndisplayName=\"" + name + "\"\nversion=\"1.0." + id.length()
                    + "\"\n" + (url == null ? "" : "modUrl=\"" + url + "\"\n")).getBytes(UTF_8));
        }
    }

    private String read(String file) throws IOException {
        return Files.readString(game.resolve(file));
    }

    /**
     * mods counts ModlistMod itself, so a folder with no jars gives notice(1, 0); the hint and the
     * yellow style are added only when fresh is above zero.
     */
    private String notice(int mods, int fresh) {
        return "Список модов сохранён (" + mods + ", новых: " + fresh + "): "
                + link("[Открыть файл]", game.resolve("modlist.txt")) + " " + link("[Открыть папку]", game)
                + (fresh > 0 ? "  Чтобы убрать пометки, напиши /modlist ok{YELLOW}" : "");
    }

    /**
     * The text is followed by the style as the chat prints it: colour, underlined, then the click
     * and hover events in braces.
     */
    private static String link(String text, Path path) {
        return text + "{AQUA, underlined, ClickEvent[action=OPEN_FILE, value=" + path
                + "], HoverEvent[action=f_130831_, value=" + path + "]}";
    }

    @Test
    void startWritesTheTableAndMarksModsMissingFromTheKnownFile() throws IOException {
        mod("jei", "Just Enough Items", "https://example.org/jei");
        mod("apple", "apple skin", null);
        session("");
        assertEquals("""
                Список модов (всего: 3, новых: 0)

                Название            ID            Версия   Ссылка
                ------------------------------------------------------------------
                apple skin          apple         1.0.5
                Just Enough Items   jei           1.0.3    https://example.org/jei
                Modlist Info        modlistinfo   1.0
                """, read("modlist.txt"));
        // After the first session every loaded id is known, so none is new in the next one.
        assertEquals(Set.of("apple", "jei", "modlistinfo"), Set.copyOf(Files.readAllLines(game.resolve("config/modlistinfo-known.txt"))));

        // Blank and repeated lines in the known file change nothing.
        Files.writeString(game.resolve("config/modlistinfo-known.txt"), "jei\n\njei\napple\nmodlistinfo\n\n");
        mod("zoom", "Zoom", null);
        session("");
        List<String> table = read("modlist.txt").lines().toList();
        assertEquals("Список модов (всего: 4, новых: 1)", table.get(0));
        // The name column is 20 characters wide and the ID column 14, so Zoom takes 16 spaces of
        // padding and zoom takes 10.
        assertEquals(List.of("Zoom" + " ".repeat(16) + "zoom" + " ".repeat(10) + "1.0.4" + " ".repeat(30) + "<-- Новый мод"), table.stream().filter(row -> row.contains("<--")).toList());
    }

    @Test
    void joinShowsTheNoticeOncePerSession() throws IOException {
        // Two joins in one session bring a single chat line.
        assertEquals(List.of(notice(1, 0)), session("join\njoin\n"));
    }

    @Test
    void modlistRewritesTheFileAndShowsTheNoticeEachTime() throws IOException {
        launch();
        assertEquals(notice(1, 0), type("join"));
        String table = read("modlist.txt");
        // With the file deleted, /modlist must write it again with the same content.
        Files.delete(game.resolve("modlist.txt"));
        assertEquals(notice(1, 0), type("/modlist"));
        assertEquals(notice(1, 0), type("/modlist"));
        assertEquals(table, read("modlist.txt"));
    }

    @Test
    void modlistOkClearsTheMarksAndCanBeRunAgainAfterAFailedWrite() throws IOException {
        // The first session records only modlistinfo as known; zoom is added after it, which makes
        // the second launch count 2 mods with 1 new.
        session("");
        mod("zoom", "Zoom", null);
        launch();
        assertEquals(notice(2, 1), type("join"));
        Path known = game.resolve("config/modlistinfo-known.txt");
        Files.delete(known);
        // A directory in place of the known file makes its write fail, so the notice still reports
        // 1 new mod.
        Files.createDirectory(known);
        assertEquals(notice(2, 1), type("/modlist ok"));

        // With the directory gone, the same command now succeeds and clears the marks.
        Files.delete(known);
        assertEquals(notice(2, 0), type("/modlist ok"));
        assertEquals("Список модов (всего: 2, новых: 0)", read("modlist.txt").lines().findFirst().get());
        assertEquals(List.of(), read("modlist.txt").lines().filter(row -> row.contains("<--")).toList());
        assertEquals(Set.of("modlistinfo", "zoom"), Set.copyOf(Files.readAllLines(known)));
    }

    @Test
    void noNoticeWhenTheListCannotBeWritten() throws IOException {
        // A directory at the table's path makes every write fail, and no chat line comes.
        Files.createDirectory(game.resolve("modlist.txt"));
        assertEquals(List.of(), session("join\n/modlist\n"));
    }
}
