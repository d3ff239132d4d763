package net.minecraft;

/** Stand-in for the player's abilities, PlayerAbilities. */
public class class_1656 {
    /** Creative mode. */
    public boolean field_7477;
}
