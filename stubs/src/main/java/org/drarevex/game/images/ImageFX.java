// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.images;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

/**
 * Image effects: turning and flipping images.
 */
public class ImageFX {

    /**
     * How an image is flipped. The designer flips nothing.
     */
    public enum Flipped {
        NONE
    }

    private final Component component;

    public ImageFX(Component component) {
        this.component = component;
    }

    /**
     * The image itself when it is a BufferedImage, otherwise a copy drawn into one.
     */
    public static BufferedImage toBufferedImage(Image image) {
        if (image instanceof BufferedImage) {
            return (BufferedImage) image;
        }
        BufferedImage buffered = new BufferedImage(image.getWidth(null), image.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buffered.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return buffered;
    }

    /**
     * The image turned clockwise by the given degrees, in an image as large as the turned bounds.
     */
    public Image getRotatedImage(BufferedImage image, double degrees) {
        double radians = Math.toRadians(degrees);
        double sin = Math.abs(Math.sin(radians));
        double cos = Math.abs(Math.cos(radians));
        int width = (int) Math.round(image.getWidth() * cos + image.getHeight() * sin);
        int height = (int) Math.round(image.getWidth() * sin + image.getHeight() * cos);
        BufferedImage rotated = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = rotated.createGraphics();
        AffineTransform transform = new AffineTransform();
        transform.translate(width / 2.0, height / 2.0);
        transform.rotate(radians);
        transform.translate(-image.getWidth() / 2.0, -image.getHeight() / 2.0);
        g.drawImage(image, transform, component);
        g.dispose();
        return rotated;
    }
}
