// Stand-in for Minecraft's image: decodes a PNG with javax.imageio.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class class_1011 {
    /**
     * A heap BufferedImage here; the game's image holds native memory.
     */
    public final BufferedImage image;

    private class_1011(BufferedImage image) {
        this.image = image;
    }

    public static class_1011 method_4309(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("not an image");
        return new class_1011(image);
    }
}
