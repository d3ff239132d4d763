package net.minecraft;

/**
 * Stand-in for an item rarity, Rarity. field_8906 is the common rarity the mod names; the others
 * are named plainly, as the mod names none of them.
 */
public enum class_1814 {
    field_8906("common", new class_124(0xFFFFFF)),
    UNCOMMON("uncommon", new class_124(0xFFFF55)),
    RARE("rare", new class_124(0x55FFFF)),
    EPIC("epic", new class_124(0xFF55FF));

    private final String id;
    private final class_124 formatting;

    class_1814(String id, class_124 formatting) {
        this.id = id;
        this.formatting = formatting;
    }

    /** The rarity with this id, such as "rare", or null. */
    public static class_1814 byId(String id) {
        for (class_1814 rarity : values()) {
            if (rarity.id.equals(id)) {
                return rarity;
            }
        }
        return null;
    }

    /** The text formatting of the rarity's colour. */
    public class_124 method_58413() {
        return formatting;
    }
}
