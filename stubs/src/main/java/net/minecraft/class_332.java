package net.minecraft;

import java.io.PrintStream;
import java.util.Locale;

/**
 * Stand-in for the draw context, DrawContext: each draw call prints one line saying what it draws,
 * where on the screen (after the pose's scale) and in which colour, instead of drawing.
 */
public class class_332 {
    private final class_1041 window;
    private final PrintStream out;
    private final class_4587 pose = new class_4587();

    public class_332(class_1041 window, PrintStream out) {
        this.window = window;
        this.out = out;
    }

    public int method_51421() {
        return window.method_4486();
    }

    public int method_51443() {
        return window.method_4502();
    }

    public class_4587 method_51448() {
        return pose;
    }

    /** Draws text. */
    public void method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        print("text \"" + text + "\"", x, y, String.format(" colour %08X", color));
    }

    /** Draws an item sprite. */
    public void method_51427(class_1799 stack, int x, int y) {
        print("item " + class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947(), x, y, "");
    }

    /** Fills a rectangle. */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        print("fill", x1, y1, String.format(Locale.ROOT, " to %.1f,%.1f colour %08X",
                x2 * pose.scaleX(), y2 * pose.scaleY(), color));
    }

    /** Draws a part of a texture. */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height,
                             int textureWidth, int textureHeight) {
        print(String.format(Locale.ROOT, "texture %s u %.0f v %.0f", texture, u, v), x, y, "");
    }

    private void print(String what, int x, int y, String rest) {
        out.println(String.format(Locale.ROOT, "%s at %.1f,%.1f", what, x * pose.scaleX(), y * pose.scaleY()) + rest);
    }
}
