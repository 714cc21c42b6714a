// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.images;

/**
 * Where the cells of an image sheet lie: the cell size, the start of the grid and the rotation of
 * each cell in degrees.
 */
public class Measurements {

    private final int cellWidth;
    private final int cellHeight;
    private final int xStart;
    private final int yStart;
    private final double rotate;

    public Measurements(int cellWidth, int cellHeight, int xStart, int yStart, double rotate) {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        this.xStart = xStart;
        this.yStart = yStart;
        this.rotate = rotate;
    }

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getXStart() {
        return xStart;
    }

    public int getYStart() {
        return yStart;
    }

    public double getRotate() {
        return rotate;
    }
}
