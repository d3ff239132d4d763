package net.minecraft;

/** Stand-in for a text component, Text: plain text only. */
public final class class_2561 {
    private final String text;

    public class_2561(String text) {
        this.text = text;
    }

    public String getString() {
        return text;
    }
}
