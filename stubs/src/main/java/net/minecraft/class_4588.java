// Stand-in for Minecraft's VertexConsumer: records each vertex's position after the pose matrix, its
// uv, light and normal.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_4588 {
    public final List<Vertex> vertices = new ArrayList<>();

    public static class Vertex {
        public Vector3f position, normal;
        public float u, v;
        public int light;
    }

    private Vertex last() {
        return vertices.get(vertices.size() - 1);
    }

    public class_4588 method_22918(Matrix4f pose, float x, float y, float z) {
        Vertex vertex = new Vertex();
        vertex.position = pose.transformPosition(x, y, z, new Vector3f());
        vertices.add(vertex);
        return this;
    }

    /**
     * Color is dropped, unlike Minecraft's buffers, which store it per vertex.
     */
    public class_4588 method_1336(int red, int green, int blue, int alpha) {
        return this;
    }

    public class_4588 method_22913(float u, float v) {
        last().u = u;
        last().v = v;
        return this;
    }

    /**
     * Overlay is dropped as well.
     */
    public class_4588 method_22922(int overlay) {
        return this;
    }

    public class_4588 method_60803(int light) {
        last().light = light;
        return this;
    }

    public class_4588 method_22914(float x, float y, float z) {
        last().normal = new Vector3f(x, y, z);
        return this;
    }
}
