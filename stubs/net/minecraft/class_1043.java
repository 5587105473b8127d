// Stand-in for Minecraft's texture made from a decoded image.
package net.minecraft;

public class class_1043 extends class_1044 {
    public final class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }
}
