package org.drarevex.gamedesigner.panels.helpers;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JPanel;

import org.drarevex.game.animation.RectangleShapeAnimation;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.panels.maps.Selection;
import org.drarevex.gamedesigner.utils.UpdateablePanel;

/**
 * This is a panel that is used for creating sprites, backgrounds and animations.
 * Base for drawable editing surfaces. It tracks the mouse cursor against the offset content area
 * and the parent's viewport; subclasses supply the full content size.
 */
public abstract class EditablePanel extends JPanel implements MouseListener, MouseMotionListener, UpdateablePanel {

    private boolean open = false;
    private EditablePanelParent parent;
    /**
     * Dashed 3-on/3-off strokes: 1 pixel wide for the grid and 3 pixels wide for selections.
     * Both strokes are dashed, 3 px on and 3 px off. The grid is 1 px wide and the selection 3 px.
     */
    private BasicStroke gridStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[]{3f, 3f}, 0f);
    private BasicStroke selectStroke = new BasicStroke(3f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[]{3f, 3f}, 0f);
    private int displayWidth, displayHeight;
    protected boolean onView = false;
    protected boolean selectTool = false;
    protected boolean clickActive = false;
    protected boolean cursorDrawable = false;
    protected Point renderStart = new Point(0, 0);
    protected Dimension viewSize = new Dimension(0, 0);

    /**
     * Start game location of the mouse cursor
     */
    protected GameLocation cursorLocation = new GameLocation(0.0, 0.0);
    protected Point firstClick = new Point(0, 0);
    protected Sprite cursor;
    protected Selection highlighted;
    protected RectangleShapeAnimation rectangle;

    public EditablePanel(EditablePanelParent parent) {
        this.parent = parent;
        addMouseMotionListener(this);
        addMouseListener(this);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
        // System repaint requests are ignored, so drawing must be driven explicitly.
        setIgnoreRepaint(true);
        // A 12x12 green outline, drawn as the highlight only while clickActive.
        // The 12x12 green outline matches the 12x12 SpriteSize of the selection.
        rectangle = new RectangleShapeAnimation(12, 12, Color.GREEN, false);
        highlighted = new Selection(rectangle, new SpriteSize(12, 12));
        highlighted.setLocation(new GameLocation());
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Updates the cursor X, Y location variables.
     *
     * @param event
     */
    @Override
    public void mouseMoved(MouseEvent event) {
        // Reset on every move; it is true only while the whole cursor fits inside the content
        // area.
        onView = false;
        GameDesignProperties gameProperties = GameDesignProperties.getInstance();
        int offsetX = gameProperties.getOffsetX();
        int offsetY = gameProperties.getOffsetY();
        int rawX = event.getX();
        int rawY = event.getY();
        // Off the editable area the location is not updated, so cursorLocation keeps its last
        // valid position.
        if ((checkCursorOnEditableArea(rawX, offsetX, rawY, offsetY))) {
            onView = true;
            updateLocation(rawX, rawY, offsetX, offsetY);
        }
    }

    /**
     * @return whether the panel is open
     */
    @Override
    public boolean isOpen() {
        return open;
    }

    /**
     * Toggles the select tool and returns the new state.
     */
    public boolean updateSelect() {
        selectTool = !selectTool;
        return selectTool;
    }

    /**
     * @param open the open to set
     */
    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * Passes the time elapsed in the current round of the game.
     *
     * @param elapseTime
     */
    @Override
    public void update(long elapseTime) {
        Point point = parent.getViewStartPosition();
        // Rendering starts 20 pixels before the view start, clamped at 0. For example, a view x of
        // 50 gives 30, and 12 gives 0.
        // Rendering starts 20 px before the parent's view start, clamped at 0. For example, a view
        // start of (15, 50) gives (0, 30).
        renderStart.x = point.x < 20 ? 0 : point.x - 20;
        renderStart.y = point.y < 20 ? 0 : point.y - 20;
        viewSize = parent.getViewSize();
    }

    protected void clearParent() {
        selectTool = false;
    }

    protected void drawBackground(Graphics2D g2d) {
        // draw the background for the image
        GameDesignProperties gameProperties = GameDesignProperties.getInstance();
        int offsetX = gameProperties.getOffsetX();
        int offsetY = gameProperties.getOffsetY();
        Dimension size = parent.getViewSize();
        // Content narrower than the view is shown with the offset margin on both sides. For example,
        // width 200, offset 10 and view 500 give 220; otherwise the view width is used. This relies
        // on viewSize from the last update call.
        displayWidth = getFullWidth() < viewSize.width ? getFullWidth() + offsetX * 2 : viewSize.width;
        displayHeight = getFullHeight() < viewSize.height ? getFullHeight() + offsetY * 2 : viewSize.height;

        // The black underlay is drawn only when the fill is smaller than the view in both
        // directions.
        if (displayWidth < size.width && displayHeight < size.height) {
            g2d.setColor(Color.BLACK);
            g2d.fillRect(
                    renderStart.x,
                    renderStart.y,
                    renderStart.x + size.width,
                    renderStart.y + size.height);
        }
        drawDisplayBackground(g2d, gameProperties.getBackgroundColor());
        // The offset guide lines mark where the content area begins.
        if (gameProperties.isDisplayOffset()) {
            g2d.setColor(Color.DARK_GRAY);
            g2d.setStroke(getGridStroke());
            g2d.drawLine(renderStart.x, offsetY, renderStart.x + displayWidth, offsetY);
            g2d.drawLine(offsetX, renderStart.y, offsetX, renderStart.y + displayHeight);
        }

    }

    protected void drawDisplayBackground(Graphics2D g2d, Color color) {
        g2d.setColor(color);
        g2d.fillRect(renderStart.x, renderStart.y, displayWidth, displayHeight);
    }

    /**
     * Function to draw the rendering game cursor.
     * cursor must be set before this is called. The highlight box is drawn only while clickActive
     * is true.
     *
     * @param g2d
     * @param offsetX
     * @param offsetY
     */
    protected void drawCursor(Graphics2D g2d, int offsetX, int offsetY) {
        // cursor must be set before this is called.
        cursor.draw(g2d, offsetX, offsetY);
        if (clickActive) {
            highlighted.draw(g2d, offsetX, offsetY);
        }
    }

    protected abstract int getFullWidth();

    protected abstract int getFullHeight();

    protected BasicStroke getGridStroke() {
        return gridStroke;
    }

    protected BasicStroke getSelectStroke() {
        return selectStroke;
    }

    protected void resetParent() {
        selectTool = false;
    }

    protected void setEnableSelectToolParent(boolean select) {
        selectTool = select;
    }

    /**
     * Stores the raw mouse position; the offsets are not used here.
     * The base version stores raw panel coordinates; the offsets are unused here.
     */
    protected void updateLocation(int rawX, int rawY, int offsetX, int offsetY) {
        cursorLocation.x = rawX;
        cursorLocation.y = rawY;
    }

    /**
     * After removing the offset, the whole cursor sprite must fit. For example, full width 100,
     * cursor 12 and offset 10 accept raw x 10 to 97. With no cursor this always returns false.
     * Example: offset 16, full width 320, cursor width 32. A raw x from 16 to 303 counts as
     * inside. With no cursor the answer is always false.
     */
    private boolean checkCursorOnEditableArea(int rawX, int offsetX, int rawY, int offsetY) {
        rawX -= offsetX;
        rawY -= offsetY;
        if (cursor != null) {
            return rawX > -1 && rawY > -1 && rawX < getFullWidth() - cursor.getWidth()
                    && rawY < getFullHeight() - cursor.getHeight();
        }
        return false;
    }

}
