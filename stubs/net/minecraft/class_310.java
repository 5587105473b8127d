// Stand-in for Minecraft's client.
package net.minecraft;

import java.io.File;

public class class_310 {
    private static class_310 instance;
    public class_742 field_1724;
    public final File field_1697;
    private final class_1060 textureManager = new class_1060();

    /**
     * Takes a directory; the game's takes run arguments.
     */
    public class_310(File runDirectory) {
        field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1060 method_1531() {
        return textureManager;
    }
}
