// Stand-in for Minecraft's render tick counter; only passed along.
package net.minecraft;

public class class_9779 {
}
