package net.minecraft;

/** Stand-in for the game client, MinecraftClient: the one client, its world, player, options and window. */
public class class_310 {
    private static class_310 instance;

    /** The world, null outside one. */
    public class_638 field_1687;
    /** The local player, null outside a world. */
    public class_746 field_1724;
    public final class_327 field_1772 = new class_327();
    public final class_315 field_1690 = new class_315();
    /** True while the game is paused. */
    public boolean paused;
    private final class_1041 window;

    /** Becomes the one client, as the game makes exactly one. */
    public class_310(class_1041 window) {
        this.window = window;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public boolean method_1493() {
        return paused;
    }

    public class_1041 method_22683() {
        return window;
    }
}
