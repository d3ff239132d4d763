/*
 * Tests DalvoTixConfig's clamping, its handling of bad files and the save/load round trip. The
 * file tests work on a path of their own under config-rules.
 */
package com.dalvotix.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class DalvoTixConfigTest {
    /**
     * Kept apart from the Game harness's config/dalvotix.json, which is deleted and rewritten
     * there.
     */
    private static final Path FILE = Path.of("config-rules", "dalvotix.json");

    @Test
    void normalizeClampsValuesAndRepairsNullEnums() {
        DalvoTixConfig config = DalvoTixConfig.defaults();
        // Each value sits outside its range: moveTime and offsets must be at least 0, maxHeight at
        // most 1, scale at least 1 and maxEntries at most 100.
        config.moveTime = -1;
        config.offsetX = -3;
        config.maxHeight = 2.0;
        config.scale = 0;
        config.maxEntries = 500;
        // The alpha byte is stripped, so 0x80FF0000 keeps only the RGB 0xFF0000.
        config.textColor = 0x80FF0000;
        // Null enums are reset to their defaults.
        config.combineEntries = null;
        config.displayAmount = null;
        config.entryBackground = null;
        config.normalize();
        assertEquals(0, config.moveTime);
        assertEquals(0, config.offsetX);
        assertEquals(1.0, config.maxHeight);
        assertEquals(1, config.scale);
        assertEquals(100, config.maxEntries);
        assertEquals(0xFF0000, config.textColor);
        assertEquals(DalvoTixConfig.CombineMode.EXCLUDE_NAMED, config.combineEntries);
        assertEquals(DalvoTixConfig.DisplayAmount.TEXT, config.displayAmount);
        assertEquals(DalvoTixConfig.EntryBackground.NONE, config.entryBackground);
    }

    @Test
    void emptyOrMalformedFileIsBackedUpAndReplacedByDefaults() throws Exception {
        // Both an empty file and cut-off JSON load as defaults (scale 4), and the bad text is kept
        // in a .bak sibling.
        for (String bad : new String[] {"", "{\"scale\": "}) {
            Files.createDirectories(FILE.getParent());
            Files.writeString(FILE, bad);
            assertEquals(4, DalvoTixConfig.load(FILE).scale);
            assertEquals(bad, Files.readString(FILE.resolveSibling("dalvotix.json.bak")));
            // The second load reads the file rewritten with the defaults, which parses cleanly.
            assertEquals(4, DalvoTixConfig.load(FILE).scale);
        }
    }

    @Test
    void saveWritesWhatLoadReads() {
        DalvoTixConfig config = DalvoTixConfig.defaults();
        config.position = DalvoTixConfig.Position.TOP_RIGHT;
        config.displayTime = 40;
        // save() and load() with no argument use the default config path.
        config.save();
        DalvoTixConfig loaded = DalvoTixConfig.load();
        assertEquals(DalvoTixConfig.Position.TOP_RIGHT, loaded.position);
        assertEquals(40, loaded.displayTime);
    }
}
