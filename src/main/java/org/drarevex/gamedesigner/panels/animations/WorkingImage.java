/*
 * Holds an image, an ImageCell for its cut (cell size and grid start) and the cells picked so far,
 * and reports to a WorkingImageListener. Mouse events change this state: in draw mode, pressing,
 * dragging and releasing build a rectangle whose size becomes the cell size, and outside draw mode
 * a release picks a cell. draw, called from outside, reads the same state to paint the image,
 * grid, picks and drag rectangle. A listener must be set before the first pick or finished drag,
 * as both call it directly.
 */
package org.drarevex.gamedesigner.panels.animations;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.gameDocument.store.ImageCell;
import org.drarevex.gamedesigner.utils.UpdateablePanel;

/**
 * The image being cut into cells. In draw mode a drag measures the cell size; otherwise, once a
 * cut is set, a click picks the cell under it. The grid of the cut and the cells picked are drawn
 * over the image.
 */
public class WorkingImage extends JPanel implements UpdateablePanel {

    private boolean open = false;
    private boolean drawMode = false;
    private Image image;
    private ImageCell cell = new ImageCell();
    private WorkingImageListener listener;
    private Point dragStart;
    private Rectangle drag;
    private List<Point> pickedCells = new ArrayList<Point>();

    public WorkingImage() {
        setIgnoreRepaint(true);
        MouseAdapter mouse = new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                if (drawMode) {
                    dragStart = e.getPoint();
                    // A zero-size rectangle at the press point, so a release without dragging
                    // reaches finishDrag but sets no cut.
                    drag = new Rectangle(dragStart);
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (drawMode && dragStart != null) {
                    // Rebuilt from the start point on each move, so dragging back shrinks it; add
                    // makes it cover both points whichever way the drag went.
                    drag = new Rectangle(dragStart);
                    drag.add(e.getPoint());
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (drawMode && drag != null) {
                    finishDrag();
                } else if (!drawMode) {
                    pickCell(e.getPoint());
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    /**
     * Shows a new image with a fresh cell and no cut.
     */
    public void addImage(Image image) {
        resetPanel();
        this.image = image;
    }

    @Override
    public void draw(Graphics2D g) {
        g.setColor(GameDesignProperties.getInstance().getBackgroundColor());
        g.fillRect(0, 0, getWidth(), getHeight());
        Image shown = image;
        if (shown == null) {
            return;
        }
        g.drawImage(shown, 0, 0, null);
        int width = cell.getCellWidth();
        int height = cell.getCellHeight();
        if (width > 0 && height > 0) {
            g.setColor(Color.BLACK);
            // Grid lines run from the grid start to the image edges, one every cell width or
            // height: for width 32 starting at 0 on a 100-wide image, at 0, 32, 64 and 96.
            for (int x = cell.getxStart(); x <= getImageWidth(); x += width) {
                g.drawLine(x, cell.getyStart(), x, getImageHeight());
            }
            for (int y = cell.getyStart(); y <= getImageHeight(); y += height) {
                g.drawLine(cell.getxStart(), y, getImageWidth(), y);
            }
            g.setColor(Color.YELLOW);
            // Iterates a copy so a pick made while drawing does not disturb the loop.
            for (Point picked : new ArrayList<Point>(pickedCells)) {
                // Picked cells are column and row indices turned back into pixels: cell (2, 1),
                // with 32 by 16 cells from (0, 0), is outlined from (64, 16).
                g.drawRect(cell.getxStart() + picked.x * width, cell.getyStart() + picked.y * height, width, height);
            }
        }
        Rectangle dragged = drag;
        if (drawMode && dragged != null) {
            g.setColor(Color.GREEN);
            g.drawRect(dragged.x, dragged.y, dragged.width, dragged.height);
        }
    }

    /**
     * Turns draw mode on or off.
     */
    public void editImage(boolean drawMode) {
        this.drawMode = drawMode;
        drag = null;
        dragStart = null;
    }

    public ImageCell getCell() {
        return cell;
    }

    public Image getCurrentImage() {
        return image;
    }

    public int getImageHeight() {
        return image == null ? 0 : image.getHeight(null);
    }

    public int getImageWidth() {
        return image == null ? 0 : image.getWidth(null);
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    /**
     * Forgets the cells picked; the image and its cut stay.
     */
    public void partialResetPanel() {
        pickedCells.clear();
        editImage(false);
    }

    /**
     * Drops the image, the cut and the cells picked, and leaves draw mode.
     */
    public void resetPanel() {
        image = null;
        cell = new ImageCell();
        partialResetPanel();
    }

    /**
     * Sets the cut: the cell size and where the grid starts.
     */
    public void setCut(Point size, Point start) {
        cell.setCellWidth(size.x);
        cell.setCellHeight(size.y);
        cell.setxStart(start.x);
        cell.setyStart(start.y);
        // Picks made under the old cut would no longer match the grid.
        pickedCells.clear();
    }

    public void setListener(WorkingImageListener listener) {
        this.listener = listener;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public void update(long elapsedTime) {
        // The image does not change with time.
    }

    private void finishDrag() {
        int width = drag.width;
        int height = drag.height;
        // Leaving draw mode clears drag, so its size is read first.
        editImage(false);
        if (width > 0 && height > 0) {
            // Only the size changes; the grid start stays where it was.
            setCut(new Point(width, height), new Point(cell.getxStart(), cell.getyStart()));
            listener.setCellSize(width, height);
        }
        // Called even when the drag had no area, so the listener always learns the drag ended.
        listener.finishCut();
    }

    private void pickCell(Point point) {
        int width = cell.getCellWidth();
        int height = cell.getCellHeight();
        // A point left of or above the grid start, past the image, or with no cut or image picks
        // nothing.
        if (image == null || width <= 0 || height <= 0 || point.x < cell.getxStart() || point.y < cell.getyStart()
                || point.x >= getImageWidth() || point.y >= getImageHeight()) {
            return;
        }
        // Integer division gives the column and row: with 32 by 16 cells from (10, 0), a click at
        // (75, 20) is cell (2, 1).
        Point picked = new Point((point.x - cell.getxStart()) / width, (point.y - cell.getyStart()) / height);
        pickedCells.add(picked);
        listener.addCell(picked.x, picked.y);
    }
}
