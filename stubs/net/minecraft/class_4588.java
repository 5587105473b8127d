// Stand-in for Minecraft's vertex consumer.
package net.minecraft;

/**
 * Declares only some of the game's methods.
 */
public interface class_4588 {
    class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z);
    class_4588 method_1336(int r, int g, int b, int a);
    class_4588 method_22915(float r, float g, float b, float a);
    class_4588 method_22913(float u, float v);
    class_4588 method_22922(int overlay);
    class_4588 method_60803(int light);
    class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z);
}
