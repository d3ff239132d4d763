package net.minecraft;

/** Stand-in for an entity, Entity: an id and a name. */
public class class_1297 {
    private int id;
    private final class_2561 name;

    public class_1297(int id, String name) {
        this.id = id;
        this.name = new class_2561(name);
    }

    public int method_5628() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public class_2561 method_5477() {
        return name;
    }
}
