package net.minecraft;

/** Stand-in for the render tick counter, RenderTickCounter: a fixed partial tick per frame. */
public class class_9779 {
    private final float partialTicks;

    public class_9779(float partialTicks) {
        this.partialTicks = partialTicks;
    }

    /** The fraction of a tick elapsed since the last one. */
    public float method_60637(boolean ignoreFreeze) {
        return partialTicks;
    }
}
