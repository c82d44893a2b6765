package hu.solvito.wildbound;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Plays the start as a player does: the actions go in on standard input, one a line, and the
 * printed lines (the log included) come back.
 */
final class Ranger {
    private Ranger() {
    }

    static String play(Path gameDir, String... actions) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.Start", gameDir.toString())
                .redirectErrorStream(true).start();
        try (OutputStream input = process.getOutputStream()) {
            input.write(String.join("\n", actions).getBytes(StandardCharsets.UTF_8));
        }
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        process.waitFor();
        return output;
    }

    /** Seeds the save file, as an earlier game would have left it. */
    static void saved(Path gameDir, String... entries) throws IOException {
        Files.createDirectories(gameDir.resolve("world"));
        Files.write(gameDir.resolve("world/wildbound-health.properties"), String.join("\n", entries).getBytes(StandardCharsets.ISO_8859_1));
    }

    /** How many printed lines hold that text. */
    static long count(String text, String part) {
        return text.lines().filter(line -> line.contains(part)).count();
    }

    static String health(int value) {
        return "Local biome health: §a" + value + "%";
    }
}
