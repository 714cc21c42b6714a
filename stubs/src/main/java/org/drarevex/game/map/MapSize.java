// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.map;

/**
 * The size of a map in tiles (width, height and depth in layers) and of its tiles in pixels.
 */
public class MapSize {

    private int width;
    private int height;
    private int depth;
    private int gridWidth;
    private int gridHeight;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getGridWidth() {
        return gridWidth;
    }

    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

    public int getGridHeight() {
        return gridHeight;
    }

    public void setGridHeight(int gridHeight) {
        this.gridHeight = gridHeight;
    }

    /**
     * Negative sizes become 0.
     */
    public void ensureSize() {
        width = Math.max(0, width);
        height = Math.max(0, height);
        depth = Math.max(0, depth);
        gridWidth = Math.max(0, gridWidth);
        gridHeight = Math.max(0, gridHeight);
    }

    public int getFullWidth() {
        return width * gridWidth;
    }

    public int getFullHeight() {
        return height * gridHeight;
    }

    /**
     * The tile column under a pixel; -1 left of the map, 0 when there is no grid.
     */
    public int getXTileFromPixels(int px) {
        return gridWidth == 0 ? 0 : Math.floorDiv(px, gridWidth);
    }

    public int getYTileFromPixels(int py) {
        return gridHeight == 0 ? 0 : Math.floorDiv(py, gridHeight);
    }

    /**
     * The pixel at the left edge of the tile under a pixel.
     */
    public int getXTilePixelFromPixel(int px) {
        return getXTileFromPixels(px) * gridWidth;
    }

    public int getYTilePixelFromPixel(int py) {
        return getYTileFromPixels(py) * gridHeight;
    }
}
