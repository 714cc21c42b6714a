package org.drarevex.gamedesigner.panels.animations;

/**
 * Told what the user does on the working image.
 */
public interface WorkingImageListener {

    /**
     * A cell was clicked: its column and row in the cut.
     */
    void addCell(int x, int y);

    /**
     * A cut was drawn; draw mode is over.
     */
    void finishCut();

    /**
     * The size of the cell drawn.
     */
    void setCellSize(int width, int height);
}
