// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.images;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Loads image sheets and cuts them into cells.
 */
public class ImageFactory {

    private static final ImageFactory INSTANCE = new ImageFactory();
    private final ImageFX imageFX = new ImageFX(null);

    public static ImageFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The fully read image, or null when the file cannot be read as an image.
     */
    public Image loadImage(File file) {
        try {
            return ImageIO.read(file);
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * The first count cells of the sheet.
     */
    public Image[] getCellsFromImage(Image image, Measurements m, int count, ImageFX.Flipped flipped) {
        int[] cells = new int[count];
        for (int i = 0; i < count; i++) {
            cells[i] = i;
        }
        return getCellsFromImage(image, m, cells, flipped);
    }

    /**
     * One image for each cell number, in the order given. Cells are numbered row by row from the
     * grid start, with as many cells a row as the cell width fits in the image width. For a
     * rotation of 90 or 270 degrees the measurements hold the turned size, so the cell is cut
     * with width and height swapped and then turned.
     */
    public Image[] getCellsFromImage(Image image, Measurements m, int[] cells, ImageFX.Flipped flipped) {
        BufferedImage sheet = ImageFX.toBufferedImage(image);
        boolean quarterTurn = m.getRotate() % 180 != 0;
        int cutWidth = quarterTurn ? m.getCellHeight() : m.getCellWidth();
        int cutHeight = quarterTurn ? m.getCellWidth() : m.getCellHeight();
        int perRow = Math.max(1, sheet.getWidth() / cutWidth);
        Image[] images = new Image[cells.length];
        for (int i = 0; i < cells.length; i++) {
            int x = m.getXStart() + (cells[i] % perRow) * cutWidth;
            int y = m.getYStart() + (cells[i] / perRow) * cutHeight;
            BufferedImage cell = new BufferedImage(cutWidth, cutHeight, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = cell.createGraphics();
            g.drawImage(sheet, -x, -y, null);
            g.dispose();
            images[i] = m.getRotate() == 0 ? cell : imageFX.getRotatedImage(cell, m.getRotate());
        }
        return images;
    }
}
