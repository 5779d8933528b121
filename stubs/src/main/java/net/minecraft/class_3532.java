// Stand-in for Minecraft's math helpers.
package net.minecraft;

public final class class_3532 {
    /** Wraps degrees into -180..180. */
    public static float method_15393(float degrees) {
        float d = degrees % 360;
        if (d >= 180) d -= 360;
        if (d < -180) d += 360;
        return d;
    }
}
