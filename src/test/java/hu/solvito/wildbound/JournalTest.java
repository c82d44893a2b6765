/*
 * Checks the Ranger's Journal screens and the charm slot by playing sessions and splitting their
 * output at each screen marker. Piece n of the split shows the nth screen, and the last piece runs
 * to the end of the output. Item use opens the journal for the journal item and the slot screen
 * for the charm, and /wildboundcharm opens the slot again.
 */
package hu.solvito.wildbound;

import static hu.solvito.wildbound.Ranger.count;
import static hu.solvito.wildbound.Ranger.play;
import static hu.solvito.wildbound.Ranger.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class JournalTest {
    @TempDir
    Path game;

    @Test
    void journalShowsTheReportAndMovesThroughTabsAndPagesWithinChapters() throws Exception {
        // The pieces are: 1 the Report tab, 2 Events, 3 Charm, 4 Commands after two Next page
        // clicks, 5 Report after four, 6 one page back, and 7 after closing.
        String[] screens = play(game, "give wildbound:rangers_journal", "use", "screen", "click Events", "screen",
                "click Charm", "screen", "click Commands", "click Next page", "click Next page", "screen",
                "click Report", "click Next page", "click Next page", "click Next page", "click Next page", "screen",
                "click Previous page", "screen", "click Close journal", "screen").split("\\[screen\\] ");
        assertTrue(screens[1].startsWith("Ranger's Journal\n[draw] blit wildbound:textures/gui/rangers_journal_book.png 33 0 393 240 found"), screens[1]);
        for (String value : new String[] {"\"Temperate\"", "\"70%\"", "\"healthy\"", "\"Calm\"", "\"Healthy land. Plant trees"}) {
            assertTrue(screens[1].contains(value), value);
        }
        assertTrue(screens[2].contains("ECOLOGICAL EVENTS"), screens[2]);
        assertTrue(screens[3].contains("FOREST CHARM"), screens[3]);
        // Two Next page clicks on Commands still show its heading, so paging stays inside that
        // chapter.
        assertTrue(screens[4].contains("USEFUL COMMANDS"), screens[4]);
        assertTrue(screens[5].contains("LIVING FORESTS"), screens[5]);
        assertTrue(screens[6].contains("BIOME PROFILES"), screens[6]);
        assertTrue(screens[7].startsWith("none"), screens[7]);
    }

    @Test
    void journalMapNamesAndColoursTheRegionsByThePlayersFacing() throws Exception {
        // Two neighbouring regions are seeded with 20 and 45, so they get different colours.
        saved(game, "minecraft\\:overworld|4294967295=20", "minecraft\\:overworld|4294967296=45");
        String[] screens = play(game, "give wildbound:rangers_journal", "use", "click Map", "screen",
                "face east", "use", "click Map", "screen").split("\\[screen\\] ");
        // Before turning, the cell from 277 67 to 309 99 has one colour and an N label. After face
        // east it shows the other colour with E, and the first colour moves to the cell 37 pixels
        // left and down. So the map turns with the player.
        assertTrue(screens[1].contains("fill 277 67 309 99 #FF98413B\n[draw] text \"N\""), screens[1]);
        assertTrue(screens[2].contains("fill 277 67 309 99 #FFB17425\n[draw] text \"E\""), screens[2]);
        assertTrue(screens[2].contains("fill 240 104 272 136 #FF98413B\n[draw] text \"N\""), screens[2]);
    }

    @Test
    void charmSlotEquipsFromTheMainHandAndGivesTheCharmBackOnce() throws Exception {
        // Two charms are given: equipping takes one from the main hand and unequipping returns it.
        // With dirt in the main hand the equip must not count, so only two equip messages appear.
        // With the inventory filled, the last Unequip spawns the charm as an item at 0 64 0.
        String out = play(game, "give wildbound:forest_charm 2", "use", "screen", "click Equip from main hand", "status",
                "tick 20", "/wildboundcharm", "screen", "tick 200", "status", "click Unequip", "status",
                "/wildboundcharm", "click Unequip", "give minecraft:dirt", "/wildboundcharm", "click Equip from main hand",
                "give wildbound:forest_charm", "/wildboundcharm", "click Equip from main hand", "fill minecraft:dirt",
                "/wildboundcharm", "click Unequip");
        // There are only two screen actions, so screens[2] also holds every later status line.
        String[] screens = out.split("\\[screen\\] ");
        assertTrue(screens[1].startsWith("Wildbound Charm Slot") && screens[1].contains("text \"Empty\""), screens[1]);
        assertTrue(screens[1].contains("Forest Charm equipped.") && screens[1].contains("main hand: wildbound:forest_charm x1"), screens[1]);
        assertTrue(screens[2].contains("item wildbound:forest_charm x1 at 205 76"), screens[2]);
        assertTrue(screens[2].contains("\"Equipped: Regeneration + Luck II\""), screens[2]);
        assertTrue(screens[2].contains("effects: minecraft:regeneration 1 (240 ticks) minecraft:luck 2 (240 ticks)"), screens[2]);
        assertTrue(screens[2].contains("[status] main hand: wildbound:forest_charm x2"), screens[2]);
        assertEquals(2L, count(out, "returned to your inventory"), out);
        assertEquals(2L, count(out, "Forest Charm equipped"), out);
        assertTrue(out.contains("[world] minecraft:item spawned at 0 64 0 holding wildbound:forest_charm x1"), out);
    }
}
