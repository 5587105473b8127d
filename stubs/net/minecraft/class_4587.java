// Stand-in for Minecraft's matrix stack, on JOML.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class class_4587 {
    private final Deque<class_4665> stack = new ArrayDeque<>(List.of(new class_4665(new Matrix4f())));

    public void method_22903() {
        stack.push(new class_4665(new Matrix4f(stack.peek().pose)));
    }

    public void method_22909() {
        stack.pop();
    }

    public void method_22904(double x, double y, double z) {
        stack.peek().pose.translate((float) x, (float) y, (float) z);
    }

    public void method_22907(Quaternionf rotation) {
        stack.peek().pose.rotate(rotation);
    }

    public class_4665 method_23760() {
        return stack.peek();
    }

    /**
     * Keeps only the pose matrix; the game's entry also holds a normal matrix.
     */
    public static class class_4665 {
        public final Matrix4f pose;

        class_4665(Matrix4f pose) {
            this.pose = pose;
        }
    }
}
