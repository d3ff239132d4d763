/*
 * Tests PickupEntry's argument checks and its static slide-progress formula.
 */
package com.dalvotix.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class PickupEntryTest {

    @Test
    void refusesANonPositiveAmountAndANegativeDisplayTime() {
        PickupKey key = PickupKey.experience();
        // An amount of 0, a display time of -1 and a merge of -2 are each refused.
        assertThrows(IllegalArgumentException.class, () -> new PickupEntry(key, "Experience Orb", 0, 10));
        assertThrows(IllegalArgumentException.class, () -> new PickupEntry(key, "Experience Orb", 1, -1));
        assertThrows(IllegalArgumentException.class, () -> new PickupEntry(key, "Experience Orb", 1, 10).mergeWith(-2, 10));
    }

    @Test
    void slideProgressIsWholeWithoutMoveTimeAndSmoothedByPartialTicks() {
        // With a move time of 0, the slide is always complete.
        assertEquals(1.0F, PickupEntry.slideProgress(50, 0.0F, 0));
        // 10 ticks left plus half a tick, over a 20-tick move: 10.5 / 20 = 0.525.
        assertEquals(0.525F, PickupEntry.slideProgress(10, 0.5F, 20), 1e-6F);
    }
}
