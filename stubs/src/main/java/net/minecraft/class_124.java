package net.minecraft;

/** Stand-in for a text formatting, Formatting: only its colour. */
public final class class_124 {
    private final Integer color;

    public class_124(Integer color) {
        this.color = color;
    }

    /** The RGB colour, or null for a formatting with none. */
    public Integer method_532() {
        return color;
    }
}
