// Stand-in for the game's vertex buffers: records each draw for a caller to read.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Vector3f;

public class RecordingVertexConsumers implements class_4597 {
    public static class Vertex {
        public Vector3f pos, normal;
        public float[] color;
        public float u, v;
        public int overlay, light;
    }

    public record Draw(class_2960 texture, List<Vertex> vertices) {}

    public final List<Draw> draws = new ArrayList<>();

    public class_4588 getBuffer(class_1921 layer) {
        Draw draw = new Draw(layer.texture(), new ArrayList<>());
        draws.add(draw);
        return new class_4588() {
            Vertex last;

            public class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z) {
                last = new Vertex();
                last.pos = entry.pose.transformPosition(new Vector3f(x, y, z));
                draw.vertices.add(last);
                return this;
            }

            public class_4588 method_1336(int r, int g, int b, int a) {
                return method_22915(r / 255f, g / 255f, b / 255f, a / 255f);
            }

            public class_4588 method_22915(float r, float g, float b, float a) {
                last.color = new float[] {r, g, b, a};
                return this;
            }

            public class_4588 method_22913(float u, float v) {
                last.u = u;
                last.v = v;
                return this;
            }

            public class_4588 method_22922(int overlay) {
                last.overlay = overlay;
                return this;
            }

            public class_4588 method_60803(int light) {
                last.light = light;
                return this;
            }

            public class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z) {
                // The game transforms normals with the entry's normal matrix. This stub uses the
                // pose matrix, which gives other directions once the pose holds non-uniform
                // scaling.
                last.normal = entry.pose.transformDirection(new Vector3f(x, y, z)).normalize();
                return this;
            }
        };
    }
}
