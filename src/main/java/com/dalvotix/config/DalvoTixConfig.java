package com.dalvotix.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.fabricmc.loader.api.FabricLoader;

/**
 * All user settings. A plain mutable object serialised with Gson to
 * {@code config/dalvotix.json}.
 *
 * <p>Values are clamped on load, and a malformed config is backed up and replaced by
 * defaults rather than crashing.
 */
public final class DalvoTixConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "dalvotix.json";

    public enum CombineMode {
        /** Always add the amount to the existing entry. */
        ALWAYS,
        /** Every pickup gets its own entry. */
        NEVER,
        /** Merge entries, except named ones. */
        EXCLUDE_NAMED
    }

    public enum DisplayAmount {
        OFF, SPRITE, TEXT, BOTH;

        public boolean sprite() {
            return this == SPRITE || this == BOTH;
        }

        public boolean text() {
            return this == TEXT || this == BOTH;
        }
    }

    /**
     * Where the stack sits, as a corner. A single value covers both axes, so only the
     * four valid combinations can be represented.
     */
    public enum Position {
        /**
         * The first flag anchors the stack to the right edge, the second to the bottom edge.
         */
        TOP_LEFT(false, false),
        TOP_RIGHT(true, false),
        BOTTOM_LEFT(false, true),
        BOTTOM_RIGHT(true, true);

        /** The stack hangs from the right edge. */
        private final boolean mirrored;
        /** The stack hangs from the bottom edge. */
        private final boolean bottom;

        Position(boolean mirrored, boolean bottom) {
            this.mirrored = mirrored;
            this.bottom = bottom;
        }

        public boolean mirrored() {
            return mirrored;
        }

        public boolean bottom() {
            return bottom;
        }

        /** The on-screen x of an entry of the given width; {@code offset} is the corner setback. */
        public int getX(int entryWidth, int scaledWidth, int offset) {
            // Right-anchored, a 320-wide screen with a 100-wide entry and offset 8 gives 212.
            // Left-anchored, the product is 0, so the result is the offset itself.
            return Math.abs((scaledWidth - entryWidth) * (mirrored ? 1 : 0) - offset);
        }

        /** The on-screen y of an entry of the given height; {@code offset} is the corner setback. */
        public int getY(int entryHeight, int scaledHeight, int offset) {
            return Math.abs((scaledHeight - entryHeight) * (bottom ? 1 : 0) - offset);
        }
    }

    // --- Aggregation ---
    public boolean includeItems = true;
    public boolean includeExperience = true;
    public boolean includeArrows = true;
    /** Count experience pickups by their value rather than orb count. */
    public boolean experienceAsValue = true;
    public boolean disableInCreative = false;

    public CombineMode combineEntries = CombineMode.EXCLUDE_NAMED;
    /** Ticks an entry remains visible after its last pickup. */
    public int displayTime = 80;

    // --- Transitions ---
    public boolean moveOut = true;
    /** Ticks over which an item slides out as it disappears (clamped to display time). */
    public int moveTime = 20;
    public boolean fadeAway = true;

    // --- Entry content ---
    public boolean drawSprite = true;
    public boolean displayItemName = true;
    public DisplayAmount displayAmount = DisplayAmount.TEXT;
    public boolean displaySingleCount = true;
    public boolean inventoryCount = false;
    /** RGB text colour, as a packed {@code 0xRRGGBB} integer. */
    public int textColor = 0xFFFFFF;
    public boolean ignoreRarity = false;
    public EntryBackground entryBackground = EntryBackground.NONE;

    public enum EntryBackground {
        NONE, CHAT
    }

    // --- Layout ---
    /** Which corner the stack occupies. */
    public Position position = Position.TOP_LEFT;
    public int offsetX = 8;
    public int offsetY = 4;
    /** Fraction of the screen height the stack may consume. */
    public double maxHeight = 0.5;

    // --- Rendering ---
    public int scale = 4;
    /** Queue cap: when full, the oldest entry is dropped for a new one. */
    public int maxEntries = 20;

    public static DalvoTixConfig defaults() {
        return new DalvoTixConfig();
    }

    /** Load from the standard config directory, creating defaults on first run. */
    public static DalvoTixConfig load() {
        return load(FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME));
    }

    /**
     * Load from a specific path. A missing file yields defaults and writes them out; an
     * empty or malformed file is copied to {@code .bak} and replaced with defaults.
     */
    public static DalvoTixConfig load(Path path) {
        // A path that is not a regular file gets defaults written to it, with no backup taken.
        if (!Files.isRegularFile(path)) {
            DalvoTixConfig fresh = defaults();
            fresh.save(path);
            return fresh;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            // Gson returns null for an empty document. Keys absent from the file keep the field
            // initialisers. An explicit null or an unknown enum name leaves the field null, and
            // normalize repairs it.
            DalvoTixConfig parsed = GSON.fromJson(reader, DalvoTixConfig.class);
            if (parsed == null) {
                return withBackup(path, "empty");
            }
            parsed.normalize();
            return parsed;
        } catch (IOException | JsonSyntaxException e) {
            return withBackup(path, "malformed");
        }
    }

    private static DalvoTixConfig withBackup(Path path, String reason) {
        try {
            // The backup name comes from FILE_NAME, not from the path, so any loaded path backs up
            // to dalvotix.json.bak beside it.
            Path backup = path.resolveSibling(FILE_NAME + ".bak");
            // Only the most recent bad file is kept.
            Files.copy(path, backup, StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ignored) {
            // Best effort only: the config is recreated either way.
        }
        DalvoTixConfig fresh = defaults();
        // This overwrites the bad file, so its contents survive only in the backup, and only if
        // the copy succeeded.
        fresh.save(path);
        return fresh;
    }

    /** Fill in fields Gson left null and clamp values to sane ranges. */
    void normalize() {
        if (combineEntries == null) {
            combineEntries = CombineMode.EXCLUDE_NAMED;
        }
        if (displayAmount == null) {
            displayAmount = DisplayAmount.TEXT;
        }
        if (position == null) {
            position = Position.TOP_LEFT;
        }
        if (entryBackground == null) {
            entryBackground = EntryBackground.NONE;
        }

        // PickupEntry rejects a negative display time, so this clamp keeps new entries
        // constructible. A value of 0 drops entries on the next tick.
        displayTime = Math.max(0, displayTime);
        moveTime = Math.max(0, moveTime);
        offsetX = Math.max(0, offsetX);
        offsetY = Math.max(0, offsetY);
        // A value of 2.0 becomes 1.0, and 0 becomes 0.05.
        maxHeight = Math.min(1.0, Math.max(0.05, maxHeight));
        scale = Math.min(24, Math.max(1, scale));
        // The lower bound of 1 is what addOrMerge requires.
        maxEntries = Math.min(100, Math.max(1, maxEntries));
        // Drops any alpha byte: 0x80FF0000 becomes 0xFF0000.
        textColor = textColor & 0x00FFFFFF;
    }

    public void save() {
        save(FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME));
    }

    public void save(Path path) {
        try {
            // The path is made absolute so that a bare file name still yields a parent directory
            // to create.
            Path parent = path.toAbsolutePath().getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            // This writes in place. A write cut short leaves a partial file, which the next load
            // backs up as malformed.
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException ignored) {
            // Saving is best effort; failures are silently ignored.
        }
    }
}
