package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Image;

import org.drarevex.game.images.Measurements;

public class ImageCell {

    private int cellHeight = 0, cellWidth = 0;
    private int[] cells;
    private String fileLocation;
    private Image[] images;
    private int xStart = 0, yStart = 0;
    private double rotate = 0;

    /**
     * The copy shares the images and cells arrays with this cell, so changing an element of either
     * array shows in both cells.
     */
    public ImageCell copy() {
        ImageCell newCell = new ImageCell();
        newCell.setCellHeight(cellHeight);
        newCell.setCellWidth(cellWidth);
        newCell.setFileLocation(fileLocation);
        newCell.setImages(images);
        newCell.setCells(cells);
        newCell.setxStart(xStart);
        newCell.setyStart(yStart);
        // Assigned directly because setRotate would swap width and height a second time for any
        // angle other than 0 or 180.
        newCell.rotate = rotate;
        return newCell;
    }

    /**
     * Returns the cellHeight.
     */
    public int getCellHeight() {
        return cellHeight;
    }

    /**
     * Returns the cellWidth.
     */
    public int getCellWidth() {
        return cellWidth;
    }

    /**
     * Returns the cells.
     */
    public int[] getCells() {
        return cells;
    }

    /**
     * Returns the fileLocation.
     */
    public String getFileLocation() {
        return fileLocation;
    }

    /**
     * Returns the images.
     */
    public Image[] getImages() {
        return images;
    }

    /**
     * Width and height are taken as they are now, so they already include any swap made by
     * setRotate.
     */
    public Measurements getMeasurements() {
        return new Measurements(cellWidth, cellHeight, xStart, yStart, rotate);
    }

    /**
     * Returns the xStart.
     */
    public int getxStart() {
        return xStart;
    }

    /**
     * Returns the yStart.
     */
    public int getyStart() {
        return yStart;
    }

    /**
     * Sets the cellHeight.
     *
     * @param cellHeight The cellHeight to set
     */
    public void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    /**
     * Sets the cellWidth.
     *
     * @param cellWidth The cellWidth to set
     */
    public void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    /**
     * Sets the cells.
     *
     * @param cells The cells to set
     */
    public void setCells(int[] cells) {
        this.cells = cells;
    }

    /**
     * Sets the fileLocation.
     *
     * @param fileLocation The fileLocation to set
     */
    public void setFileLocation(String fileLocation) {
        this.fileLocation = fileLocation;
    }

    /**
     * Sets the images.
     *
     * @param images The images to set
     */
    public void setImages(Image[] images) {
        this.images = images;
    }

    /**
     * Sets the xStart.
     *
     * @param xStart The xStart to set
     */
    public void setxStart(int xStart) {
        this.xStart = xStart;
    }

    /**
     * Sets the yStart.
     *
     * @param yStart The yStart to set
     */
    public void setyStart(int yStart) {
        this.yStart = yStart;
    }

    public double getRotate() {
        return rotate;
    }

    /**
     * On a setRotate, if it is not 0 or 180 degrees the cellHeight and
     * cellWidth are switched. This is because images within the account for
     * the rotation basically alter the cellHeight and cellWidth of the image
     * placed on the document to be the opposite of what it was initially. 
     * E.g. - lets say we rotate the picture 90 degrees, this basically alters
     * the cell height/width to the opposite of what it was (because of the 90
     * degree rotation).
     *      
     * @param rotate
     */
    public void setRotate(double rotate) {
        this.rotate = rotate;
        // Every call with such an angle swaps again. A cell 32 wide and 64 high becomes 64 wide
        // and 32 high after setRotate(90), and a second setRotate(90) swaps it back. Angles of 270
        // or 360 swap as well.
        if (rotate != 0 && rotate != 180) {
            int temp = cellWidth;
            cellWidth = cellHeight;
            cellHeight = temp;
        }
    }

    /**
     * Stores the angle without swapping, for dimensions that already account for the rotation.
     */
    public void setRotateUnModified(double rotate) {
        this.rotate = rotate;
    }
}
