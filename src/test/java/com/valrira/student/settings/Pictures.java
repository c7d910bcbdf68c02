/*
 * Writes a 180 by 180 RGB JPEG, a solid fill with a white circle, to the given file, creating
 * parent folders, and returns the file for chaining.
 */
package com.valrira.student.settings;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Photos as the camera or album would leave them: real JPEG files. */
final class Pictures {
    private Pictures() {
    }

    static File jpeg(File file) throws IOException {
        file.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(180, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x1997EB));
        g.fillRect(0, 0, 180, 180);
        g.setColor(Color.WHITE);
        g.fillOval(40, 40, 100, 100);
        g.dispose();
        // ImageIO.write returns false when no writer handles the format; turning that into an
        // IOException stops a test from going on without a file.
        if (!ImageIO.write(img, "jpg", file)) throw new IOException("no JPEG writer");
        return file;
    }
}
