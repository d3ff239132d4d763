package net.minecraft;

/** Stand-in for a data component type, ComponentType: only its identity matters. */
public final class class_9331<T> {
}
