package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the player's inventory, PlayerInventory. */
public class class_1661 {
    /** The main inventory. */
    public final List<class_1799> field_7547 = new ArrayList<>();
    /** The offhand slot. */
    public final List<class_1799> field_7544 = new ArrayList<>();
}
