// Stand-in for Minecraft's math helpers.
package net.minecraft;

public class class_3532 {
    public static float method_17821(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
