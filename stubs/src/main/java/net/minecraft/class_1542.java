/*
 * Dropped item whose stack never changes.
 */
package net.minecraft;

/** Stand-in for a dropped item, ItemEntity. */
public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(int id, class_1799 stack) {
        super(id, stack.method_7964().getString());
        this.stack = stack;
    }

    public class_1799 method_6983() {
        return stack;
    }
}
