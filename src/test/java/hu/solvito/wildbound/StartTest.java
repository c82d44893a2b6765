/*
 * Checks start-up and the basic commands in single plays. It covers item registration, the
 * /wildbound health and help replies, and how an unknown command is handled.
 */
package hu.solvito.wildbound;

import static hu.solvito.wildbound.Ranger.play;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    @TempDir
    Path game;

    @Test
    void startUpInitializesTheModAndGivesItsItems() throws Exception {
        String out = play(game, "give wildbound:forest_charm", "status", "give wildbound:rangers_journal", "status");
        assertTrue(out.contains("Wildbound 1.4.0 initialized: the forest is listening."), out);
        assertTrue(out.contains("[status] main hand: wildbound:forest_charm x1"), out);
        assertTrue(out.contains("[status] main hand: wildbound:rangers_journal x1"), out);
    }

    @Test
    void healthCommandPrintsAndReturnsTheHealthOfANewRegion() throws Exception {
        String out = play(game, "/wildbound health");
        // A region with no saved entry reports 70. The command's return value prints on the next
        // line as [result].
        assertTrue(out.contains("[chat] §2[Wildbound] §fLocal biome health: §a70% §7(healthy)\n[result] 70"), out);
    }

    @Test
    void helpPrintsTheRules() throws Exception {
        assertTrue(play(game, "/wildbound help").contains("Log broken: -1, sapling planted: +2, bone meal on soil: +3."));
    }

    @Test
    void anUnknownCommandIsReportedAndTheRunGoesOn() throws Exception {
        // An unknown subcommand gets the dispatcher's error, and the next command still runs and
        // returns 70.
        String out = play(game, "/wildbound nothing", "/wildbound health");
        assertTrue(out.contains("[chat] Unknown or incomplete command: wildbound nothing"), out);
        assertTrue(out.contains("[result] 70"), out);
    }
}
