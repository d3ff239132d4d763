package com.dalvotix.collect;

import com.dalvotix.model.PickupEntry;
import com.dalvotix.model.PickupKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The queue of pickup entries currently shown: aggregation, decay and eviction.
 *
 * <p>An entry leaves when its display time runs out, or when the queue is full and a new
 * key arrives, in which case the oldest entry is dropped to make room.
 */
public final class PickupAggregator {
    /** Insertion-ordered; a merged entry is re-inserted so it moves to the end. */
    private final Map<PickupKey, PickupEntry> entries = new LinkedHashMap<>();

    /**
     * Add {@code amount} of {@code key}, merging into its entry if already shown.
     *
     * <p>When the queue already holds {@code maxEntries} entries, the oldest one is
     * removed before the new entry is added.
     */
    public void addOrMerge(PickupKey key, String displayName, int amount, int displayTime, int maxEntries) {
        // A cap of zero would make the eviction below call next() on an empty map.
        if (maxEntries < 1) {
            throw new IllegalArgumentException("maxEntries must be at least 1");
        }

        // Removing instead of reading lets the put below re-insert the key at the end. A merge
        // never evicts, because the key already holds a slot.
        PickupEntry existing = entries.remove(key);
        if (existing != null) {
            existing.mergeWith(amount, displayTime);
            entries.put(key, existing);     // re-insert to move the entry to the end
            return;
        }

        // The first key is the least recently added or merged. Only one entry goes per call, so a
        // queue already above a lowered cap keeps its size.
        if (entries.size() >= maxEntries) {
            entries.remove(entries.keySet().iterator().next());
        }
        entries.put(key, new PickupEntry(key, displayName, amount, displayTime));
    }

    /** Advance decay one tick, dropping entries whose display time has run out. */
    public void tick() {
        // Each entry ticks before it is tested: with display time 3 it counts 2, 1, 0 and is
        // dropped on the third call.
        entries.values().removeIf(entry -> {
            entry.tick();
            return entry.mayDiscard();
        });
    }

    /**
     * The current entries in insertion order. The returned list is an unmodifiable copy,
     * so it can be iterated safely even while new pickups mutate the aggregator.
     */
    public List<PickupEntry> snapshot() {
        return Collections.unmodifiableList(new ArrayList<>(entries.values()));
    }

    /**
     * The total slide progress across the queue. Each entry contributes its own progress,
     * with the move time capped at the display time.
     */
    public double totalSlideProgress(float partialTicks, int moveTime, int displayTime) {
        if (entries.isEmpty()) {
            return 0.0;
        }
        // Without the cap, move 20 with display 10 would start a fresh entry at progress 0.5
        // instead of 0.
        int effectiveMove = Math.min(moveTime, displayTime);
        double sum = 0.0;
        for (PickupEntry entry : entries.values()) {
            sum += PickupEntry.slideProgress(entry.remainingTicks(), partialTicks, effectiveMove);
        }
        return sum;
    }

    /** Drop every entry. */
    public void clear() {
        entries.clear();
    }

    public int size() {
        return entries.size();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }
}
