package net.minecraft;

/** Stand-in for an experience orb, ExperienceOrbEntity. */
public class class_1303 extends class_1297 {
    private final int value;

    public class_1303(int id, int value) {
        super(id, "Experience Orb");
        this.value = value;
    }

    /** The experience the orb holds. */
    public int method_5919() {
        return value;
    }
}
