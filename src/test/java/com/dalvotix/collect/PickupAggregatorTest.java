/*
 * Tests the aggregator on its own, with no game. addOrMerge takes a key, a name, an amount, a
 * display time and a row cap; tick counts each row down, and snapshot lists the rows from oldest
 * to newest.
 */
package com.dalvotix.collect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalvotix.model.PickupEntry;
import com.dalvotix.model.PickupKey;

import java.util.List;

import org.junit.jupiter.api.Test;

class PickupAggregatorTest {
    private static final PickupKey STONE = PickupKey.item("minecraft:stone", "minecraft:stone");
    private static final PickupKey DIRT = PickupKey.item("minecraft:dirt", "minecraft:dirt");
    private static final PickupKey SAND = PickupKey.item("minecraft:sand", "minecraft:sand");

    /**
     * JUnit makes a new test instance per method, so each test starts with an empty aggregator.
     */
    private final PickupAggregator aggregator = new PickupAggregator();

    @Test
    void mergeMovesToTheEndRestartsItsTimeAndNeverEvicts() {
        aggregator.addOrMerge(STONE, "Stone", 1, 5, 2);
        aggregator.addOrMerge(DIRT, "Dirt", 1, 5, 2);
        aggregator.tick();
        aggregator.addOrMerge(STONE, "Stone", 2, 5, 2);
        List<PickupEntry> entries = aggregator.snapshot();
        assertEquals(List.of(DIRT, STONE), List.of(entries.get(0).key(), entries.get(1).key()));
        assertEquals(3, entries.get(1).count());
        assertEquals(5, entries.get(1).remainingTicks());
    }

    @Test
    void newKeyAtTheCapDropsTheOldest() {
        // With a cap of 2, the third new key evicts stone, the oldest.
        aggregator.addOrMerge(STONE, "Stone", 1, 5, 2);
        aggregator.addOrMerge(DIRT, "Dirt", 1, 5, 2);
        aggregator.addOrMerge(SAND, "Sand", 1, 5, 2);
        assertEquals(List.of(DIRT, SAND), aggregator.snapshot().stream().map(PickupEntry::key).toList());
    }

    @Test
    void decayDropsAnEntryWhenItsTimeRunsOut() {
        // A display time of 2 survives one tick and is gone after the second.
        aggregator.addOrMerge(STONE, "Stone", 1, 2, 2);
        aggregator.tick();
        assertEquals(1, aggregator.size());
        aggregator.tick();
        assertTrue(aggregator.isEmpty());
    }

    @Test
    void slideMoveTimeIsCappedAtTheDisplayTime() {
        aggregator.addOrMerge(STONE, "Stone", 1, 10, 2);
        // A move time of 20 is cut to the display time of 10, and a row still at full time has not
        // begun to slide.
        assertEquals(0.0, aggregator.totalSlideProgress(0.0F, 20, 10));
    }
}
