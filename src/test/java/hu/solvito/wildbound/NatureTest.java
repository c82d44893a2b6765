/*
 * Checks the slow changes of the world: per-minute health drift, luck effects, flowers and coarse
 * dirt, and the ecological events. Health is read through /wildbound health, and effects and world
 * changes through the status and [world] lines. Biome and teleport actions choose where each
 * change is measured.
 */
package hu.solvito.wildbound;

import static hu.solvito.wildbound.Ranger.count;
import static hu.solvito.wildbound.Ranger.health;
import static hu.solvito.wildbound.Ranger.play;
import static hu.solvito.wildbound.Ranger.saved;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NatureTest {
    @TempDir
    Path game;

    @Test
    void healthDriftsEveryMinuteAndFasterInForests() throws Exception {
        // 1200 ticks, one minute at 20 ticks a second, take a new region from 70 to 71. In a birch
        // forest the next minute adds two, giving 73.
        String out = play(game, "tick 1200", "/wildbound health", "biome minecraft:birch_forest", "tick 1200", "/wildbound health");
        assertTrue(out.contains(health(71)), out);
        assertTrue(out.contains(health(73)), out);
    }

    @Test
    void healthGivesLuckOrUnluckThatRunOutAndFullHealthMakesAGuardian() throws Exception {
        saved(game, "minecraft\\:overworld|0=100", "minecraft\\:overworld|4294967296=10");
        // At 100 the player gets Forest Guardian and luck with 260 ticks left after 200 ticks.
        // After moving to the region at 10 and waiting 400 ticks, only unluck remains, because the
        // luck has run out.
        String[] effects = play(game, "tick 200", "status", "tp 70 64 0", "tick 400", "status").split("effects:");
        assertTrue(effects[0].contains("[advancement] Ranger has made the advancement [Forest Guardian]"), effects[0]);
        assertTrue(effects[1].startsWith(" minecraft:luck 1 (260 ticks)"), effects[1]);
        assertTrue(effects[2].contains("minecraft:unluck 1"), effects[2]);
        assertFalse(effects[2].contains("minecraft:luck"), effects[2]);
    }

    @Test
    void healthyLandGrowsDandelionsAndCollapsingGrassTurnsToCoarseDirt() throws Exception {
        saved(game, "minecraft\\:overworld|0=100", "minecraft\\:overworld|4294967296=0");
        // parts[0] precedes the status report and parts[4] follows it. So dandelions must appear
        // in the full-health region, and coarse dirt only after moving to the region at 0.
        String[] parts = play(game, "tick 16000", "tp 70 64 0", "status", "tick 12000").split("\\[status\\]");
        assertTrue(parts[0].contains("[world] minecraft:dandelion at"), parts[0]);
        assertFalse(parts[0].contains("coarse_dirt"), parts[0]);
        assertTrue(parts[4].contains("[world] minecraft:coarse_dirt at"), parts[4]);
    }

    @Test
    void eachBiomeHasItsEcologicalEvent() throws Exception {
        // Each event case uses its own sub-folder, so the save files stay separate.
        saved(game.resolve("bloom"), "minecraft\\:overworld|0=56");
        // 14399 ticks hold eleven whole minutes, so a forest gives 56 + 11 * 2 = 78. The 14400th
        // tick starts Bloom, whose message must directly follow that report.
        String bloom = play(game.resolve("bloom"), "biome minecraft:birch_forest", "tick 14399", "/wildbound health",
                "tick 1", "/wildbound health", "tick 5999", "status", "tick 1");
        assertTrue(bloom.contains(health(78) + " §7(healthy)\n[result] 78\n[chat] §2[Wildbound] §fEcological event: §aBloom\n"), bloom);
        assertTrue(bloom.contains(health(82)), bloom);
        String during = bloom.substring(bloom.indexOf("Bloom"), bloom.indexOf("[status]"));
        assertTrue(count(during, "minecraft:dandelion") >= 15, during);
        // The end message comes after the status, from the final tick, 6000 ticks after Bloom
        // began.
        assertTrue(bloom.indexOf("§fThe ecological event has ended.") > bloom.indexOf("[status]"), bloom);

        saved(game.resolve("drought"), "minecraft\\:overworld|0=30");
        String drought = play(game.resolve("drought"), "biome minecraft:desert", "tick 14400", "/wildbound health",
                "tick 5999", "/wildbound health", "tick 14401");
        assertTrue(drought.contains("Ecological event: §aDrought"), drought);
        // Health reads 41 when the drought starts and again 5999 ticks later.
        assertEquals(2L, count(drought, health(41)), drought);
        assertTrue(drought.contains("[world] minecraft:coarse_dirt at"), drought);

        saved(game.resolve("blight"), "minecraft\\:overworld|0=70");
        String blight = play(game.resolve("blight"), "biome minecraft:swamp", "tick 14400", "/wildbound health", "tick 20400");
        assertTrue(blight.contains("Ecological event: §aBlight"), blight);
        assertTrue(blight.contains("[advancement] Ranger has made the advancement [Against the Blight]"), blight);
        assertTrue(blight.contains(health(79)), blight);
        assertTrue(blight.contains("[world] minecraft:dead_bush at"), blight);

        String migration = play(game.resolve("migration"), "tick 14400", "tick 49200");
        assertTrue(migration.contains("Ecological event: §aMigration"), migration);
        long rabbits = count(migration, "[world] minecraft:rabbit spawned at");
        // Rabbits spawn in threes, so the count must be a positive multiple of three.
        assertTrue(rabbits > 0 && rabbits % 3 == 0, migration);
    }
}
