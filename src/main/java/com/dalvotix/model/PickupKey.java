package com.dalvotix.model;

import java.util.Objects;

/**
 * Identifies what a pickup entry is for, and therefore which entries may be merged.
 */
public record PickupKey(Kind kind, String id, String label) {

    public enum Kind {
        /** An item, identified by its id and label. */
        ITEM,
        /** Experience, which has no item to identify it. */
        EXPERIENCE
    }

    /**
     * Record equality covers all three parts, so one item id with two labels gives two separate
     * entries.
     */
    public PickupKey {
        Objects.requireNonNull(kind, "kind");
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(label, "label");
    }

    public static PickupKey item(String itemId, String label) {
        return new PickupKey(Kind.ITEM, itemId, label);
    }

    public static PickupKey experience() {
        // Fixed values make every experience key equal, so all experience pickups share one key.
        return new PickupKey(Kind.EXPERIENCE, "experience", "");
    }
}
