package net.minecraft;

/** Stand-in for the game window, Window, measured in scaled (GUI) units. */
public class class_1041 {
    private int width;
    private int height;

    public class_1041(int width, int height) {
        resize(width, height);
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The scaled width. */
    public int method_4486() {
        return width;
    }

    /** The scaled height. */
    public int method_4502() {
        return height;
    }
}
