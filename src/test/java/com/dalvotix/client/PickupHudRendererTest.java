/*
 * Checks the renderer's output: row text, shortened sprite counts, orb frames, colours,
 * backgrounds and the leave animation. Most tests render a whole frame through Game; others call
 * PickupHudRenderer directly. Settings are changed on the live config between calls, and each
 * render reads the current values.
 */
package com.dalvotix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvotix.DalvoTixClient;
import com.dalvotix.Game;
import com.dalvotix.config.DalvoTixConfig;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;

/** What a frame draws, each run through the stand-in game at scale 1 (setting 6). */
class PickupHudRendererTest {

    /**
     * A new renderer over the given config and the shared events, building the text of the first
     * row only.
     */
    private static String text(DalvoTixConfig config, Game game) {
        return new PickupHudRenderer(config, DalvoTixClient.events())
                .buildText(class_310.method_1551(), game.entries().get(0));
    }

    @Test
    void rowTextFollowsTheContentSettings() throws Exception {
        // The player holds 12 stone before picking up 3, so the inventory count is 12.
        Game game = new Game("{\"inventoryCount\": true}");
        game.run("give minecraft:stone 12", "item 5 minecraft:stone 3", "pickup 5 3");
        DalvoTixConfig config = DalvoTixClient.config();
        assertEquals("(12) Stone x3", text(config, game));
        // Right-hand corners reverse the parts: amount first, inventory count last.
        config.position = DalvoTixConfig.Position.TOP_RIGHT;
        assertEquals("3x Stone (12)", text(config, game));
        // With no name and the amount drawn on the sprite, only the inventory count is left as
        // text.
        config.displayItemName = false;
        config.displayAmount = DalvoTixConfig.DisplayAmount.SPRITE;
        assertEquals("(12)", text(config, game));

        // A count of 1 shows no amount when this is off.
        game = new Game("{\"displaySingleCount\": false}");
        game.run("item 5 minecraft:stone 1", "pickup 5 1");
        assertEquals("Stone", text(DalvoTixClient.config(), game));
    }

    @Test
    void spriteCountIsShortenedAndOrbFramesFollowTheValue() throws Exception {
        // Values are cut down rather than rounded: 1999 gives 1K and 2500000 gives 2M.
        assertEquals("999", PickupHudRenderer.shorten(999));
        assertEquals("1K", PickupHudRenderer.shorten(1999));
        assertEquals("2M", PickupHudRenderer.shorten(2500000));
        assertEquals("2B", PickupHudRenderer.shorten(2000000000));
        // The orb frame grows with the value: 2 gives frame 0, 100 frame 5 and 5000 frame 10.
        assertEquals(0, PickupHudRenderer.xpFrame(2));
        assertEquals(5, PickupHudRenderer.xpFrame(100));
        assertEquals(10, PickupHudRenderer.xpFrame(5000));

        // In SPRITE mode, 1500 is drawn as 1K over the sprite at 13,13.
        Game game = new Game("{\"scale\": 6, \"displayAmount\": \"SPRITE\"}");
        game.run("item 5 minecraft:stone 1500", "pickup 5 1500");
        assertTrue(game.run("render").contains("text \"1K\" at 13.0,13.0"));
    }

    @Test
    void rarityColourUnlessIgnoredElseTextColor() throws Exception {
        // 1193046 is 0x123456, drawn fully opaque. Common stone takes the text colour, while epic
        // diamond takes its rarity colour FF55FF.
        Game game = new Game("{\"scale\": 6, \"textColor\": 1193046}");
        game.run("item 5 minecraft:stone 3", "item 6 minecraft:diamond 2 epic", "pickup 5 3", "pickup 6 2");
        String frame = game.run("render");
        assertTrue(frame.contains("text \"Stone x3\" at 28.0,8.0 colour FF123456"), frame);
        assertTrue(frame.contains("text \"Diamond x2\" at 28.0,26.0 colour FFFF55FF"), frame);
        // Ignoring rarity gives every row the text colour.
        DalvoTixClient.config().ignoreRarity = true;
        assertTrue(game.run("render").contains("text \"Diamond x2\" at 28.0,26.0 colour FF123456"));
    }

    @Test
    void chatBackgroundUsesTheTextBackgroundOpacity() throws Exception {
        // The chat background is drawn first, at alpha 7F.
        Game game = new Game("{\"scale\": 6, \"entryBackground\": \"CHAT\"}");
        game.run("item 5 minecraft:stone 3", "pickup 5 3");
        assertTrue(game.run("render").startsWith("fill at 5.0,4.0 to 81.0,20.0 colour 7F000000\n"));
    }

    @Test
    void leavingRowsSlideAndFade() throws Exception {
        Game game = new Game("{\"scale\": 6}");
        game.run("item 5 minecraft:stone 3", "pickup 5 3", "tick 70");
        // 10 ticks left of a 20-tick move, half a tick on: the row is 0.525 of a row (9 units) up.
        assertEquals("text \"Stone x3\" at 28.0,-1.0 colour 80FFFFFF\n"
                + "item minecraft:stone x3 at 8.0,-5.0\n", game.run("render 0.5"));
        // With moveOut off, the leaving row stays at its resting place and only fades; at 7A its
        // alpha is a little lower than the 80 of the sliding case.
        DalvoTixClient.config().moveOut = false;
        assertTrue(game.run("render 0.5").contains("text \"Stone x3\" at 28.0,8.0 colour 7AFFFFFF"));
    }
}
