package net.minecraft;

/** Stand-in for an item type, Item: only its name. */
public class class_1792 {
    private final class_2561 name;

    public class_1792(String name) {
        this.name = new class_2561(name);
    }

    public class_2561 method_7848() {
        return name;
    }
}
