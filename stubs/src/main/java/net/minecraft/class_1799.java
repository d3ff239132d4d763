package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for an item stack, ItemStack: an item, a count, a rarity and its components. */
public class class_1799 {
    private final class_1792 item;
    private final int count;
    private final class_1814 rarity;
    private final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item, int count, class_1814 rarity) {
        this.item = item;
        this.count = count;
        this.rarity = rarity;
    }

    /** Sets a component such as class_9334.field_49631, the custom name. */
    public <T> void set(class_9331<T> type, T value) {
        components.put(type, value);
    }

    public boolean method_7960() {
        return item == null || count <= 0;
    }

    public class_1792 method_7909() {
        return item;
    }

    /** The custom name if set, else the item's name. */
    public class_2561 method_7964() {
        Object customName = components.get(class_9334.field_49631);
        return customName != null ? (class_2561) customName : item.method_7848();
    }

    public class_1799 method_7972() {
        class_1799 copy = new class_1799(item, count, rarity);
        copy.components.putAll(components);
        return copy;
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    public int method_7947() {
        return count;
    }

    public class_1814 method_7932() {
        return rarity;
    }
}
