// Stand-in for Minecraft's local player, the mixin's target.
package net.minecraft;

public class class_746 extends class_742 {
    public class_746(String name) {
        super(name);
    }
}
