package com.dalvotix.model;

/**
 * One shown pickup: a summed count plus a countdown until it may be discarded.
 */
public final class PickupEntry {
    private final PickupKey key;
    private final String displayName;
    private int count;
    private int remainingTicks;

    public PickupEntry(PickupKey key, String displayName, int amount, int displayTime) {
        // A count of zero or less is refused, so every entry starts from at least one pickup.
        if (amount <= 0) {
            throw new IllegalArgumentException("amount must be positive, was " + amount);
        }
        if (displayTime < 0) {
            throw new IllegalArgumentException("displayTime must not be negative");
        }
        this.key = key;
        this.displayName = displayName;
        this.count = amount;
        this.remainingTicks = displayTime;
    }

    public PickupKey key() {
        return key;
    }

    public String displayName() {
        return displayName;
    }

    public int count() {
        return count;
    }

    public int remainingTicks() {
        return remainingTicks;
    }

    /** True once the display time has fully run down and the entry may be discarded. */
    public boolean mayDiscard() {
        return remainingTicks <= 0;
    }

    /** Advance the countdown one tick; it never goes negative. */
    public void tick() {
        // The countdown stops at zero, so mayDiscard stays true and the value cannot go below
        // zero.
        if (remainingTicks > 0) {
            remainingTicks--;
        }
    }

    /** Add more of the same key and restart its display time. */
    public void mergeWith(int amount, int displayTime) {
        if (amount <= 0) {
            throw new IllegalArgumentException("amount must be positive, was " + amount);
        }
        this.count += amount;
        // The countdown restarts from the new display time rather than adding to what remains.
        this.remainingTicks = displayTime;
    }

    /**
     * Linear slide progress for the renderer: 0 while more than {@code moveTime} ticks
     * remain, rising to 1 as the countdown reaches zero. With no move time it is always 1.
     */
    public static float slideProgress(int remainingTicks, float partialTicks, int moveTime) {
        // This also avoids dividing by zero.
        if (moveTime <= 0) {
            return 1.0F;
        }
        // Subtracting partialTicks smooths the slide between ticks: move 20 with 10 ticks left and
        // partial 0.5 gives ratio 0.475 and progress 0.525.
        float ratio = (remainingTicks - partialTicks) / moveTime;
        float clamped = ratio < 0.0F ? 0.0F : Math.min(ratio, 1.0F);
        return 1.0F - clamped;
    }
}
