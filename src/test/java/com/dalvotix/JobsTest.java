package com.dalvotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvotix.config.DalvoTixConfig;
import com.dalvotix.model.PickupKey;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** One test a job of the mod, each run through the stand-in game from the loader's start. */
class JobsTest {

    @Test
    void startLoadsConfigLogsAndRegistersCallbacks() throws Exception {
        // Keep the real stream so the finally block can restore it even if start-up throws;
        // otherwise later tests would print into this buffer.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The start-up line goes to standard error, so error output is captured while the Game
        // starts.
        System.setErr(new PrintStream(log, true));
        try {
            new Game();
        } finally {
            System.setErr(err);
        }
        // With no config file, the logged flags are the defaults: all three pickup kinds on and
        // named stacks kept apart.
        assertTrue(log.toString().contains("[dalvotix] initialized: items=true xp=true arrows=true combine=EXCLUDE_NAMED"));
        // Starting without a file writes the defaults to disk.
        assertTrue(Files.isRegularFile(Game.CONFIG));
    }

    @Test
    void configFileIsReadAndClamped() throws Exception {
        // Out-of-range values are clamped (-5 to 0, 99 to the top scale of 24), an unknown
        // position falls back to TOP_LEFT, and a valid boolean is kept.
        new Game("{\"displayTime\": -5, \"scale\": 99, \"position\": \"SIDEWAYS\", \"includeArrows\": false}");
        DalvoTixConfig config = DalvoTixClient.config();
        assertEquals(0, config.displayTime);
        assertEquals(24, config.scale);
        assertEquals(DalvoTixConfig.Position.TOP_LEFT, config.position);
        assertEquals(false, config.includeArrows);
    }

    @Test
    void itemPickupShowsNameCountAndSprite() throws Exception {
        Game game = new Game();
        // Entity 5 is a dropped stack of 3 stone, and the pickup packet names entity 5 with amount
        // 3.
        game.run("item 5 minecraft:stone 3", "pickup 5 3");
        assertEquals("text \"Stone x3\" at 21.3,6.7 colour FFFFFFFF\n"
                + "item minecraft:stone x3 at 8.0,4.0\n", game.run("render"));
    }

    @Test
    void arrowPickupShowsTheArrowStack() throws Exception {
        Game game = new Game();
        // The arrow's pickup stack is what the row shows, counted once per packet amount of 1.
        game.run("arrow 9", "pickup 9 1");
        String frame = game.run("render");
        assertTrue(frame.contains("text \"Arrow x1\""), frame);
        assertTrue(frame.contains("item minecraft:arrow x1"), frame);
    }

    @Test
    void orbPickupCountsItsValueWithAnOrbFrame() throws Exception {
        Game game = new Game();
        // The row counts the orb's value of 7, not the packet amount of 1, and the sprite's u 32
        // is the orb frame chosen for that value.
        game.run("orb 8 7", "pickup 8 1");
        String frame = game.run("render");
        assertTrue(frame.contains("text \"Experience Orb x7\""), frame);
        assertTrue(frame.contains("texture minecraft:textures/entity/experience_orb.png u 32 v 0 at 8.0,4.0"), frame);
    }

    @Test
    void combineModesDecideWhichPickupsShareARow() throws Exception {
        // Entity 13 carries the custom name Lucky Rock; the other two are plain stone.
        String[] pickups = {"item 11 minecraft:stone 2", "item 12 minecraft:stone 3", "item 13 minecraft:stone 4 Lucky Rock",
            "pickup 11 2", "pickup 12 3", "pickup 13 4"};
        // ALWAYS merges everything under the first name (2+3+4 = 9), NEVER keeps three rows, and
        // EXCLUDE_NAMED merges only the plain stacks (2+3 = 5).
        String[][] expected = {
            {"ALWAYS", "Stone x9"},
            {"NEVER", "Stone x2", "Stone x3", "Lucky Rock x4"},
            {"EXCLUDE_NAMED", "Stone x5", "Lucky Rock x4"}};
        for (String[] mode : expected) {
            Game game = new Game("{\"combineEntries\": \"" + mode[0] + "\"}");
            game.run(pickups);
            // The row count must match the number of expected labels.
            assertEquals(mode.length - 1, game.entries().size(), mode[0]);
            String frame = game.run("render");
            for (int i = 1; i < mode.length; i++) {
                assertTrue(frame.contains("\"" + mode[i] + "\""), mode[0] + ": " + frame);
            }
        }
    }

    @Test
    void rowLeavesDisplayTimeAfterItsLastPickup() throws Exception {
        Game game = new Game();
        // The second pickup at tick 50 merges into the row (3+1 = 4) and restarts its time. With
        // the default of 80 ticks, 79 ticks later one is left, so the next tick removes it.
        game.run("item 5 minecraft:stone 3", "pickup 5 3", "tick 50", "item 6 minecraft:stone 1", "pickup 6 1", "tick 79");
        assertEquals(4, game.entries().get(0).count());
        game.run("tick");
        assertTrue(game.entries().isEmpty());
    }

    @Test
    void disconnectEmptiesRowsIdsAndStacks() throws Exception {
        Game game = new Game();
        // Disconnect must clear the rows, so the frame prints nothing.
        game.run("item 5 minecraft:stone 3", "pickup 5 3", "disconnect");
        assertEquals("", game.run("render"));
        // The cache of the latest stack per key is emptied too.
        assertEquals(null, DalvoTixClient.events().latestStack(PickupKey.item("minecraft:stone", "minecraft:stone")));
        // Repeating the same packet within 80 ticks would normally be dropped, so a new row shows
        // that the record of seen packets was cleared as well.
        game.run("pickup 5 3");
        assertEquals(1, game.entries().size());
    }

    @Test
    void hudDrawsInTheChosenCornerWithOffsetsAndScale() throws Exception {
        Game game = new Game("{\"position\": \"BOTTOM_RIGHT\", \"offsetX\": 10, \"offsetY\": 6, \"scale\": 12}");
        game.run("item 5 minecraft:stone 3", "item 6 minecraft:diamond 2 rare", "pickup 5 3", "pickup 6 2");
        // Scale 2: the 160x120 layout is drawn at twice its size. Text 48 wide, its margin and the
        // sprite make 68; the second row sits one row higher.
        assertEquals("text \"3x Stone\" at 174.0,206.0 colour FFFFFFFF\n"
                + "item minecraft:stone x3 at 278.0,198.0\n"
                + "text \"2x Diamond\" at 150.0,170.0 colour FF55FFFF\n"
                + "item minecraft:diamond x2 at 278.0,162.0\n", game.run("render"));
    }

    @Test
    void inventoryCountAddsMainAndOffhandStacks() throws Exception {
        Game game = new Game("{\"inventoryCount\": true}");
        // Main stacks (12) and the offhand stack (5) of stone add up to 17; dirt is a different
        // item and is not counted.
        game.run("give minecraft:stone 12", "give minecraft:stone 5 offhand", "give minecraft:dirt 7",
                "item 5 minecraft:stone 3", "pickup 5 3");
        assertTrue(game.run("render").contains("text \"(17) Stone x3\""));
    }
}
