package net.minecraft;

/** Stand-in for the game's data component types, DataComponentTypes. */
public final class class_9334 {
    /** The custom name an anvil gives a stack. */
    public static final class_9331<class_2561> field_49631 = new class_9331<>();

    private class_9334() {
    }
}
