package net.minecraft;

/** Stand-in for the text renderer, TextRenderer: every character is the same width. */
public class class_327 {
    private static final int CHAR_WIDTH = 6;

    /** The width of a string. */
    public int method_1727(String text) {
        return text.length() * CHAR_WIDTH;
    }
}
