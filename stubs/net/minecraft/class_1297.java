// Stand-in for Minecraft 1.21 (host program, not rebuilt here): Entity (uuid, name, world, position).
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    private final class_1299<?> type;
    private final class_1937 world;
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public UUID method_5667() { return uuid; }
    public String method_5845() { return uuid.toString(); }
    /** getName: the entity type's name. */
    public class_2561 method_5477() {
        // Unlike Minecraft, no custom name is checked first; the name is always the type's
        // translation key, or entity.unknown when the type is null.
        return class_2561.method_43471(type != null ? type.translationKeyStandin() : "entity.unknown");
    }
    public class_1937 method_37908() { return world; }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_19538() { return new class_243(x, y, z); }
    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
    /** setPosition(Vec3d) */
    public void method_33574(class_243 pos) { x = pos.field_1352; y = pos.field_1351; z = pos.field_1350; }
    /** refreshPositionAndAngles (the stand-in keeps no angles) */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        this.x = x; this.y = y; this.z = z;
    }
    /** squaredDistanceTo(Vec3d) */
    public double method_5707(class_243 p) {
        double dx = x - p.field_1352, dy = y - p.field_1351, dz = z - p.field_1350;
        return dx * dx + dy * dy + dz * dz;
    }
}
