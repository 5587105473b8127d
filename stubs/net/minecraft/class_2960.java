// Stand-in for Minecraft's identifier; refuses other path characters, as the game does.
package net.minecraft;

public record class_2960(String namespace, String path) {
    public class_2960 {
        if (!path.matches("[a-z0-9/._-]*")) throw new IllegalArgumentException("bad path: " + path);
    }

    public static class_2960 method_60655(String namespace, String path) {
        return new class_2960(namespace, path);
    }

    public static class_2960 method_60656(String path) {
        return new class_2960("minecraft", path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
