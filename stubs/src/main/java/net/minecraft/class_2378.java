package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/** Stand-in for a game registry, Registry: values by id. */
public class class_2378<T> {
    private final Map<class_2960, T> values = new LinkedHashMap<>();

    /** The value under {@code id}, made by {@code factory} and registered on first use. */
    public T register(class_2960 id, Function<class_2960, T> factory) {
        return values.computeIfAbsent(id, factory);
    }

    /** The id a value is registered under, or null. */
    public class_2960 method_10221(T value) {
        for (Map.Entry<class_2960, T> entry : values.entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }
}
