package net.minecraft;

/** Stand-in for the game's registries, Registries. */
public final class class_7923 {
    /** The item registry. */
    public static final class_2378<class_1792> field_41178 = new class_2378<>();

    private class_7923() {
    }
}
