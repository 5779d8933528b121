// Stand-in for Minecraft's client-side player: position, yaw (0 faces south +Z, 90 west), name and health.
package net.minecraft;

public class class_742 {
    private final String name;
    public double x, y, z;
    /**
     * Plain field starting at 20; Minecraft keeps health in tracked entity data.
     */
    public float yaw, health = 20;

    public class_742(String name) {
        this.name = name;
    }

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_6032() { return health; }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
