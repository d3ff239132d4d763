package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the client world, ClientWorld: its entities by id. */
public class class_638 {
    private final Map<Integer, class_1297> entities = new HashMap<>();

    /** Adds an entity, replacing any with the same id. */
    public void addEntity(class_1297 entity) {
        entities.put(entity.method_5628(), entity);
    }

    public void removeEntity(int id) {
        entities.remove(id);
    }

    /** The entity with this id, or null. */
    public class_1297 method_8469(int id) {
        return entities.get(id);
    }
}
