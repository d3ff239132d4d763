package net.minecraft;

/** Stand-in for the local player, ClientPlayerEntity. */
public class class_746 extends class_1297 {
    private final class_1656 abilities = new class_1656();
    private final class_1661 inventory = new class_1661();

    /**
     * The game's constructor takes no entity id.
     */
    public class_746(int id) {
        super(id, "Player");
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public class_1661 method_31548() {
        return inventory;
    }
}
