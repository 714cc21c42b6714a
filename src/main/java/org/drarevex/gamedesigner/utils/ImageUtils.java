package org.drarevex.gamedesigner.utils;

import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.JPanel;

import org.drarevex.gamedesigner.gameDocument.store.ImageCell;

/**
 * ImageUtils.java
 *
 */
public class ImageUtils {
    private static MediaTracker mediaTracker = new MediaTracker(new JPanel());

    /**
     * Integer division drops partial cells. For example, a 100x70 image with 32x32 cells gives
     * 3*2=6. A zero cell size throws ArithmeticException.
     */
    public static int getTotalNumberOfCells(ImageCell cell, int imageWidth, int imageHeight){
        int cellsWide = imageWidth/cell.getCellWidth();
        int cellsHigh = imageHeight/cell.getCellHeight();
        return cellsWide * cellsHigh;
    }

    /**
     * Utility method to block the current thread until the given image has
     * been fully loaded.
     * @param image
     */
    public static void waitForImage(Image image){
        // All images share ID 1, but each is taken off once loaded, so this waits on it alone.
        mediaTracker.addImage(image, 1);
        try {
            // If interrupted, this returns silently and the image may be incomplete.
            mediaTracker.waitForID(1);
        } catch (InterruptedException ex) {
          
        }
        mediaTracker.removeImage(image, 1);
    }
}
