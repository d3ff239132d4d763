package net.minecraft;

/** Stand-in for a fired arrow, PersistentProjectileEntity. */
public class class_1665 extends class_1297 {
    private final class_1799 stack;

    public class_1665(int id, class_1799 stack) {
        super(id, "Arrow");
        this.stack = stack;
    }

    /** The stack a pickup gives. */
    public class_1799 method_54759() {
        return stack.method_7972();
    }
}
