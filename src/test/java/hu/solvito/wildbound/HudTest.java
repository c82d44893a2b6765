/*
 * Checks the client HUD and its corner setting. Each test splits a session's output at the hud or
 * screen marker: piece n holds what followed the nth marker, and piece 0 holds the text before the
 * first. The corner is written to config/wildbound-client.properties and read back by the next
 * play in the same directory.
 */
package hu.solvito.wildbound;

import static hu.solvito.wildbound.Ranger.play;
import static hu.solvito.wildbound.Ranger.saved;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudTest {
    @TempDir
    Path game;

    @Test
    void hudShowsTheSyncedHealthAndEventInTheBandColour() throws Exception {
        saved(game, "minecraft\\:overworld|0=28");
        // The bone meal at 0 62 0 lifts 28 to 31. The hud drawn right after still shows 28, and
        // only after 20 more ticks does it show the synced 31.
        String[] huds = play(game, "tick 20", "hud", "give minecraft:bone_meal", "place 0 62 0 up", "hud", "tick 20", "hud",
                "tick 14400", "hud").split("\\[hud\\]");
        // 28 and 31 both carry the Dying label yet use different colours, so the colour is not set
        // by the label alone. The event line is drawn 11 pixels below the health line.
        assertTrue(huds[1].contains("text \"Biome Health: 28% (Dying)\" at 8 8 #FFFF6868"), huds[1]);
        assertTrue(huds[1].contains("text \"Event: Calm\" at 8 19"), huds[1]);
        assertTrue(huds[2].contains("Biome Health: 28%"), huds[2]);
        assertTrue(huds[3].contains("text \"Biome Health: 31% (Dying)\" at 8 8 #FFFFD34E"), huds[3]);
        assertTrue(huds[4].contains("text \"Event: Migration - 4:58\""), huds[4]);
    }

    @Test
    void hudCornerCommandIsSavedAndReadBackAndAWrongCornerIsRefused() throws Exception {
        // The command accepts only the corner names it registers, so middle gets the dispatcher's
        // unknown-command message.
        String out = play(game, "/wildboundhud settings bottom_right", "hud", "/wildboundhud settings middle");
        assertTrue(out.contains("[chat] Wildbound HUD position: bottom_right"), out);
        assertTrue(out.contains("[chat] Unknown or incomplete command: wildboundhud settings middle"), out);
        assertTrue(Files.readString(game.resolve("config/wildbound-client.properties")).contains("corner=BOTTOM_RIGHT"));
        assertTrue(play(game, "hud").contains("text \"Biome Health: 70% (Healthy)\" at 257 210"));
        // An unknown saved corner makes the next play log a warning and draw at the top left.
        Files.writeString(game.resolve("config/wildbound-client.properties"), "corner=MIDDLE\n");
        out = play(game, "hud");
        assertTrue(out.contains("WARN wildbound - Could not load HUD configuration; using top-left"), out);
        assertTrue(out.contains("text \"Biome Health: 70% (Healthy)\" at 8 8"), out);
    }

    @Test
    void settingsScreenShowsAndChangesTheCorner() throws Exception {
        String[] screens = play(game, "/wildboundhud settings", "screen", "click Top Right", "screen", "click Done", "screen", "hud")
                .split("\\[screen\\] ");
        assertTrue(screens[1].startsWith("Wildbound Settings") && screens[1].contains("Current position: Top Left"), screens[1]);
        assertTrue(screens[2].contains("Current position: Top Right"), screens[2]);
        assertTrue(screens[3].startsWith("none") && screens[3].contains("text \"Biome Health: 70% (Healthy)\" at 257 8"), screens[3]);
    }
}
