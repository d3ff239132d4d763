package com.dalvotix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvotix.Game;
import com.dalvotix.model.PickupEntry;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules that turn pickup packets into rows, each run through the stand-in game. */
class PickupClientEventsTest {

    @Test
    void eachFilterDropsThePickup() throws Exception {
        // Each case is a config followed by commands. An orb worth 0 is dropped, and in the fifth
        // case entity 6, not the player, is the collector.
        String[][] cases = {
            {"{\"includeItems\": false}", "item 5 minecraft:stone 3", "pickup 5 3"},
            {"{\"includeArrows\": false}", "arrow 5", "pickup 5 1"},
            {"{\"includeExperience\": false}", "orb 5 7", "pickup 5 1"},
            {"{}", "orb 5 0", "pickup 5 1"},
            {"{}", "item 5 minecraft:stone 3", "item 6 minecraft:stone 1", "pickup 5 3 6"},
            {"{\"disableInCreative\": true}", "creative on", "item 5 minecraft:stone 3", "pickup 5 3"}};
        for (String[] filter : cases) {
            Game game = new Game(filter[0]);
            // Runs every element after the config JSON.
            game.run(List.of(filter).subList(1, filter.length).toArray(String[]::new));
            assertTrue(game.entries().isEmpty(), String.join(" / ", filter));
        }
    }

    @Test
    void experienceCountsThePacketAmountWhenNotByValue() throws Exception {
        // With this off, the count is the packet amount of 2 instead of the orb's value of 7.
        Game game = new Game("{\"experienceAsValue\": false}");
        game.run("orb 5 7", "pickup 5 2");
        assertEquals(2, game.entries().get(0).count());
    }

    @Test
    void repeatedPacketIsSuppressedFor80Ticks() throws Exception {
        // A display time of 200 keeps the row alive, so only the duplicate rule can stop the
        // merge.
        Game game = new Game("{\"displayTime\": 200}");
        // At 80 ticks the same packet is still suppressed, so the count stays 3; one tick later it
        // is accepted and merges to 6.
        game.run("item 5 minecraft:stone 3", "pickup 5 3", "tick 80", "pickup 5 3");
        assertEquals(3, game.entries().get(0).count());
        game.run("tick", "pickup 5 3");
        assertEquals(6, game.entries().get(0).count());
    }

    @Test
    void queueCapComesFromWindowHeightAndMaxEntries() throws Exception {
        // Scale 1 and maxHeight 0.5: 54 units hold 54 * 0.5 / 18 - 1 = 0.5 rows, so the cap is 1.
        Game game = new Game("{\"scale\": 6}");
        // A 54-unit-high window caps the queue at one row, so dirt, the newer pickup, evicts
        // stone.
        game.run("screen 320 54", "item 5 minecraft:stone 3", "item 6 minecraft:dirt 2", "pickup 5 3", "pickup 6 2");
        assertEquals(List.of("Dirt"), game.entries().stream().map(PickupEntry::displayName).toList());
        // On the default window, maxEntries alone sets the cap, and the oldest row (stone) is
        // dropped.
        game = new Game("{\"maxEntries\": 2}");
        game.run("item 5 minecraft:stone 3", "item 6 minecraft:dirt 2", "item 7 minecraft:sand 1",
                "pickup 5 3", "pickup 6 2", "pickup 7 1");
        assertEquals(List.of("Dirt", "Sand"), game.entries().stream().map(PickupEntry::displayName).toList());
    }

    @Test
    void newPlayerIdEmptiesTheRows() throws Exception {
        Game game = new Game();
        // A change of the local player's id is noticed on the next tick.
        game.run("item 5 minecraft:stone 3", "pickup 5 3", "player 2", "tick");
        assertTrue(game.entries().isEmpty());
    }

    @Test
    void rowsDoNotDecayWhilePausedOrWithDisplayTimeZero() throws Exception {
        Game game = new Game();
        // No tick counts down while paused; with display time 0, rows never expire.
        game.run("item 5 minecraft:stone 3", "pickup 5 3", "pause on", "tick 100");
        assertEquals(1, game.entries().size());
        game = new Game("{\"displayTime\": 0}");
        game.run("item 5 minecraft:stone 3", "pickup 5 3", "tick 100");
        assertEquals(1, game.entries().size());
    }
}
