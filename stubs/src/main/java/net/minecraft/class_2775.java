package net.minecraft;

/** Stand-in for the item-pickup packet, ItemPickupAnimationS2CPacket. */
public class class_2775 {
    private final int entityId;
    private final int collectorId;
    private final int amount;

    public class_2775(int entityId, int collectorId, int amount) {
        this.entityId = entityId;
        this.collectorId = collectorId;
        this.amount = amount;
    }

    /** The picked-up entity. */
    public int method_11915() {
        return entityId;
    }

    /** The entity that picked it up. */
    public int method_11912() {
        return collectorId;
    }

    public int method_11913() {
        return amount;
    }
}
