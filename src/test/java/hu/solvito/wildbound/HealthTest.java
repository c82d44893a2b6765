/*
 * Checks the biome-health rules by playing whole sessions. Each test may seed the per-region save
 * file, sends its actions to a fresh game process through Ranger.play, and searches the printed
 * chat, result and world lines. Seeded keys give the dimension and a region, with the colon
 * escaped as in a properties file. All plays of one test share the @TempDir, so a later play sees
 * what an earlier one saved.
 */
package hu.solvito.wildbound;

import static hu.solvito.wildbound.Ranger.count;
import static hu.solvito.wildbound.Ranger.health;
import static hu.solvito.wildbound.Ranger.play;
import static hu.solvito.wildbound.Ranger.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HealthTest {
    @TempDir
    Path game;

    @Test
    void fellingANaturalTreeCostsOneOnceAndNothingInADesert() throws Exception {
        // Region 0 starts at 31. Both health queries must read 30, so the three logs of one tree
        // cost one point together, and breaking the desert log leaves that reading unchanged.
        saved(game, "minecraft\\:overworld|0=31");
        String out = play(game, "set 5 64 5 minecraft:oak_log", "set 5 65 5 minecraft:oak_log", "set 6 66 5 minecraft:oak_log",
                "break 5 64 5", "break 5 65 5", "break 6 66 5", "/wildbound health",
                "biome minecraft:desert", "set 20 64 20 minecraft:oak_log", "break 20 64 20", "/wildbound health");
        assertEquals(2L, count(out, "The forest is weakening. Health: 30%"), out);
        assertEquals(2L, count(out, health(30)), out);
    }

    @Test
    void aPlacedLogIsRecordedAfterTheNextTickAndCostsNothing() throws Exception {
        // There is no seed, so the region reads 70. Placing on the top face of 8 63 8 puts the log
        // at 8 64 8. After one tick it counts as placed, and breaking it leaves 70.
        String out = play(game, "give minecraft:oak_log", "place 8 63 8 up", "tick 1", "break 8 64 8", "/wildbound health");
        assertTrue(out.contains("[world] minecraft:oak_log at 8 64 8"), out);
        assertTrue(out.contains(health(70)), out);
    }

    @Test
    void plantedSaplingsGiveTwoAndFirstStepsAndGrownTreesSometimesPlantABonus() throws Exception {
        saved(game, "minecraft\\:overworld|0=0", "minecraft\\:overworld|4294967296=0");
        List<String> actions = new ArrayList<>(List.of("give minecraft:oak_sapling 51"));
        // The fifty saplings form two 5 by 5 grids spaced 10 apart. For example, i 0 lands at 10
        // 10, i 24 at 50 50, i 25 at 74 10 and i 49 at 114 50.
        for (int i = 0; i < 50; i++) actions.add("place " + (10 + i / 25 * 64 + i % 5 * 10) + " 63 " + (10 + i % 25 / 5 * 10) + " up");
        for (int i = 0; i < 50; i++) actions.add("set " + (10 + i / 25 * 64 + i % 5 * 10) + " 64 " + (10 + i % 25 / 5 * 10) + " minecraft:oak_log");
        // The 51st sapling goes on the log at 10 64 10. The queries at 0 0 and at 64 0 give the
        // first and second [result] lines.
        actions.addAll(List.of("place 10 64 10 up", "tick 1", "/wildbound health", "tp 64 64 0", "/wildbound health"));
        String out = play(game, actions.toArray(String[]::new));
        assertTrue(out.contains("The new sapling gives the forest hope. Health: 2%"), out);
        assertEquals(1L, count(out, "has made the advancement [First Steps]"), out);
        // Every sapling line beyond the fifty placed ones counts as a bonus.
        int bonus = (int) count(out, "[world] minecraft:oak_sapling at") - 50;
        assertTrue(bonus > 0, out);
        int[] results = out.lines().filter(line -> line.startsWith("[result] ")).mapToInt(line -> Integer.parseInt(line.substring(9))).toArray();
        // The two results must sum to 100 plus the bonus, so the check holds however many bonus
        // saplings appeared.
        assertEquals(100 + bonus, results[0] + results[1], out);
    }

    @Test
    void boneMealRestoresDirtAndCoarseDirtButNotGrassAndIsUsedUp() throws Exception {
        String out = play(game, "give minecraft:bone_meal 3", "place 4 62 4 up", "set 6 63 6 minecraft:coarse_dirt",
                "place 6 63 6 up", "place 8 63 8 up", "place 4 62 4 up", "place 4 62 4 up", "/wildbound health");
        // From 70 at 3 points a use, 76 means two counted uses and the final 79 means three, so
        // only three of the five uses raise health.
        assertTrue(out.contains("The soil is coming back to life. Health: 76%"), out);
        assertTrue(out.contains(health(79)), out);
    }

    @Test
    void savingKeepsHealthPlacedAndChargedLogsAndCharmsAndSkipsAMalformedUuid() throws Exception {
        // Breaking 20 64 20 takes the region to 69 before the save. After the restart, breaking
        // the placed log and the second log of that already charged tree must cost nothing.
        String out = play(game, "give minecraft:oak_log", "place 8 63 8 up", "tick 1",
                "set 20 64 20 minecraft:oak_log", "set 20 65 20 minecraft:oak_log", "break 20 64 20",
                "give wildbound:forest_charm", "/wildboundcharm", "click Equip from main hand", "save", "restart",
                "break 8 64 8", "break 20 65 20", "/wildbound health", "tick 20", "/wildboundcharm", "screen");
        assertTrue(out.contains(health(69)), out);
        assertTrue(out.contains("Equipped: Regeneration + Luck II"), out);
        // The next play must skip this line and still load health 69 and the equipped charm.
        Files.writeString(game.resolve("world/wildbound-health.properties"), "charm|not-a-uuid=true\n", StandardOpenOption.APPEND);
        out = play(game, "/wildbound health", "/wildboundcharm", "click Unequip");
        assertTrue(out.contains(health(69)), out);
        assertTrue(out.contains("Forest Charm returned to your inventory."), out);
    }

    @Test
    void regionsFollowNegativeCoordinatesAndHealthStaysWithinZeroAndHundred() throws Exception {
        // Region 0 holds 99 and the region reached at x 64 holds 0. The breaks at negative
        // coordinates land in unseeded regions.
        saved(game, "minecraft\\:overworld|0=99", "minecraft\\:overworld|4294967296=0");
        String out = play(game, "set -3 64 5 minecraft:oak_log", "break -3 64 5", "set 5 64 -3 minecraft:oak_log", "break 5 64 -3",
                "tp -1 64 5", "/wildbound health", "tp 5 64 -1", "/wildbound health", "tp 0 64 0", "/wildbound health",
                "give minecraft:bone_meal", "place 5 62 5 up", "set 70 64 5 minecraft:oak_log", "break 70 64 5");
        // The queries at -1 5 and 5 -1 read 69 while 0 0 reads 99. So x -3 and z -3 fall outside
        // region 0, and each of those regions lost one point from 70.
        assertEquals(2L, count(out, health(69)), out);
        assertTrue(out.contains(health(99)), out);
        // Bone meal at 99 stops at 100, and the break at 70 64 5 stops at 0 rather than going
        // negative.
        assertTrue(out.contains("The soil is coming back to life. Health: 100%"), out);
        assertTrue(out.contains("The forest is weakening. Health: 0%"), out);
        assertFalse(out.contains("Health: -"), out);
    }
}
