package net.minecraft;

/** Stand-in for the game options, GameOptions: only the text-background opacity. */
public class class_315 {
    private final class_7172<Double> textBackgroundOpacity = new class_7172<>(0.5);

    /** The text-background opacity option, 0.5 by default as in the game. */
    public class_7172<Double> method_42550() {
        return textBackgroundOpacity;
    }
}
