package org.drarevex.gamedesigner.panels.layout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.component.GLabel;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.LayoutPiece;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.panels.helpers.EditablePanel;

@SuppressWarnings("serial")
public class ComponentLayoutPanel extends EditablePanel {

    private GameDesignDocument gameDocument;
    private MainLayoutPanel                 parent;
    private int                             screenWidth;
    private int                             screenHeight;
    private StoredComponent                 currentComponent;
    private List<ComponentLocation>         locations = new ArrayList<ComponentLocation>();
    private boolean                         preventOverLapping = false;
    private boolean                         showOutlines = false;
    private boolean                         placeable = true;
    private boolean                         selected = false;       // Component is selected from the layout
    private Color                           outlineColor = Color.BLACK;
    private Rectangle                       cursorBounds = new Rectangle();
    private Point                           lastValid = new Point();

    public ComponentLayoutPanel(MainLayoutPanel layoutPanel) {
        super(layoutPanel);
        parent = layoutPanel;
        setScreenSize(100, 100);
    }

    /**
     * clear any display layouts
     */
    public void clearLayout() {
        setScreenSize(100, 100);
        setEnableSelectTool(false);
    }

    /**
     * delete the component that is selected
     */
    public void deleteCurrentComponent() {
        if (currentComponent != null && selected) {
            System.out.println("Delete Component");
        }
    }

    @Override
    public void draw(Graphics2D g2d) {
        drawBackground(g2d);                            // From the parent

        GameDesignProperties properties = GameDesignProperties.getInstance();
        int offsetX = properties.getOffsetX();
        int offsetY = properties.getOffsetY();

        // Draw lines to display the divide between the layout and offset
        int width = screenWidth < viewSize.width ? screenWidth + (offsetX * 2) : viewSize.width;
        int height = screenHeight < viewSize.height ? screenHeight + (offsetY * 2) : viewSize.height;

        if (properties.isDisplayOffset()) {
            g2d.setColor(Color.DARK_GRAY);
            g2d.setStroke(getGridStroke());
            if (screenWidth < renderStart.x + width) {
                g2d.drawLine(offsetX + screenWidth, renderStart.y, offsetX + screenWidth, renderStart.y + height + (offsetY * 2));
            }
            if (screenHeight < renderStart.y + height) {
                g2d.drawLine(renderStart.x, offsetY + screenHeight, renderStart.x + width + (offsetX * 2), offsetY + screenHeight);
            }
        }
        drawComponents(g2d, offsetX, offsetY);
        // The cursor is hidden in select mode, off the view, or while placeable is false from the
        // last overlap check.
        if (!selectTool && cursorDrawable && onView && placeable) {
            drawCursor(g2d, offsetX, offsetY);
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent event) {
        GameDesignProperties properties = GameDesignProperties.getInstance();
        int offsetX = properties.getOffsetX();
        int offsetY = properties.getOffsetY();

        // Mouse positions become layout coordinates by removing the offset border; firstClick is
        // kept in these coordinates for selectComponent().
        int x = event.getX() - offsetX;
        int y = event.getY() - offsetY;
        firstClick.x = x;
        firstClick.y = y;

        if (selectTool) {
            selectComponent();
        }
        else if (cursorDrawable) {
            clickActive = true;
            highlighted.getLocation().setLocation(x, y, 0);
        }
    }

    @Override
    public void mouseReleased(MouseEvent event) {

        // The release point, not the press point, is where the component goes. Nothing is placed
        // over an overlap or off the view.
        if (clickActive && onView && placeable) {
            GameDesignProperties properties = GameDesignProperties.getInstance();
            int offsetX = properties.getOffsetX();
            int offsetY = properties.getOffsetY();

            int x = event.getX() - offsetX;
            int y = event.getY() - offsetY;
            placeComponent(x, y);
        }
        // Always cleared, so a release with no prior press in placement mode places nothing.
        clickActive = false;
    }

    /**
     * reset this panel
     */
    public void resetPanel() {
        resetParent();
        currentComponent = null;
        setScreenSize(100, 100);
        // A new list replaces the old one; gameDocument and selected are left as they were.
        locations = new ArrayList<ComponentLocation>();
        preventOverLapping = false;
        showOutlines = false;
        placeable = true;
        outlineColor = Color.BLACK;
    }

    /**
     * set the components for this current panel
     *
     * @param layoutPieces the components to add to this panel
     */
    public void setComponents(List<LayoutPiece> layoutPieces) {
        // Appends to the existing locations rather than replacing them. gameDocument must be set
        // and must resolve every component id.
        Iterator<LayoutPiece> iter = layoutPieces.iterator();
        while (iter.hasNext()) {
            LayoutPiece lp = iter.next();
            StoredComponent stored = gameDocument.getComponent(lp.getComponentId());
            GLabel lbl = stored.getGLabel();
            ComponentLocation cl = new ComponentLocation(lbl, lp.getComponentId(), new Point(lp.getxLocation(), lp.getyLocation()));
            locations.add(cl);
        }
    }

    /**
     * set the current component for this layout
     *
     * @param stored the component to set as current
     */
    public void setCurrentComponent(StoredComponent stored) {
        // Choosing a component switches to placement mode and turns the select tool off.
        cursor = stored.getGLabel();
        cursor.setLocation(cursorLocation);
        currentComponent = stored;
        cursorDrawable = true;
        selectTool = false;

    }

    /**
     * set the enabled state for the selection tool
     *
     * @param select the state of the selection tool
     */
    public void setEnableSelectTool(boolean select) {
        setEnableSelectToolParent(select);
        // Clearing selected keeps deleteCurrentComponent from acting once the select tool is off.
        if (!select) {
            selected = false;
        }
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
    }

    /**
     * set the outline color for the components
     *
     * @param outlineColor the color to set
     */
    public void setOutlineColor(Color outlineColor) {
        this.outlineColor = outlineColor;
    }

    /**
     * set the state stating if we should prevent components from over lapping
     *
     * @param preventOverLapping the state of components from over lapping
     */
    public void setPreventOverLapping(boolean preventOverLapping) {
        this.preventOverLapping = preventOverLapping;
    }

    /**
     * a screen size has been set, reset the preferred size
     *
     * @param width the new screen width
     * @param height the new screen height
     */
    public void setScreenSize(int width, int height) {
        GameDesignProperties properties = GameDesignProperties.getInstance();
        int offsetX = properties.getOffsetX() * 2;
        int offsetY = properties.getOffsetY() * 2;
        screenWidth = width;
        screenHeight = height;
        // The panel reserves the offset on both sides: 100 x 100 with offset 20 gives 140 x 140.
        setMinimumSize(new Dimension(width + offsetX, height + offsetY));
        setPreferredSize(new Dimension(width + offsetX, height + offsetY));
    }

    /**
     * determine if we should make components outlined
     *
     * @param showOutlines the state to use for outlined components
     */
    public void setShowOutlines(boolean showOutlines) {
        this.showOutlines = showOutlines;
    }

    @Override
    protected void updateLocation(int rawX, int rawY, int offsetX, int offsetY) {
        super.updateLocation(rawX, rawY, offsetX, offsetY);
        if (cursorDrawable) {
            int x = rawX - offsetX;
            int y = rawY - offsetY;

            // Must be set before collisionWithComponents(), which tests these bounds in layout
            // coordinates.
            cursorBounds.setBounds(x, y, cursor.getWidth(), cursor.getHeight());

            // Placeable unless overlap prevention finds a collision just below.
            placeable = true;
            // With overlap prevention on, a cursor that would hit a placed component snaps back to
            // the last free spot, so the outline never rests on another component.
            if (preventOverLapping && collisionWithComponents()) {
                x = lastValid.x;
                y = lastValid.y;
            }

            int xW = x + cursor.getWidth();
            int yH = y + cursor.getHeight();
            parent.setCursorLocation(x, y, xW, yH);
        }
    }

    /**
     * return the full height of the component screen.
     *
     * @return the full height of the component screen
     */
    @Override
    protected int getFullHeight() {
        // The screen size only, without the offset border on either side.
        return screenHeight;
    }

    /**
     * return the full width of the component screen.
     *
     * @return the full width of the component screen
     */
    @Override
    protected int getFullWidth() {
        return screenWidth;
    }

    /**
     * determine if this component is colliding with other components
     *
     * @return true if this component is colliding
     */
    private boolean collisionWithComponents() {
        // Side effects: sets placeable, and on a free spot records lastValid from cursorLocation
        // (truncated to int). Callers must set cursorBounds to the candidate bounds first.
        Iterator<ComponentLocation> iter = locations.iterator();
        while (iter.hasNext()) {
            ComponentLocation cl = iter.next();
            if (cl.isCollision(cursorBounds)) {
                placeable = false;
                return true;
            }
        }
        placeable = true;
        lastValid.x = (int)cursorLocation.x;
        lastValid.y = (int)cursorLocation.y;
        return false;
    }

    /**
     * draw the components
     */
    private void drawComponents(Graphics2D g2d,int offsetX, int offsetY) {
        if (parent.getCurrentLayout() != null) {
            Iterator<ComponentLocation> iter = locations.iterator();
            while (iter.hasNext()) {
                ComponentLocation cl = iter.next();
                GLabel lbl = cl.getLabel();
                // The label's position is rewritten from the stored Point on every draw, so the
                // ComponentLocation point alone decides where it appears.
                lbl.getLocation().setLocation(cl.getLocation().x + offsetX, cl.getLocation().y + offsetY, 0);
                lbl.draw(g2d, offsetX, offsetY);
                if (showOutlines) {
                    g2d.setColor(outlineColor);
                    // Width and height minus one keep the outline inside the label, since drawRect
                    // covers one extra pixel on each axis.
                    g2d.drawRect((int) lbl.getLocation().x,
                                 (int) lbl.getLocation().y,
                                 lbl.getWidth() - 1,
                                 lbl.getHeight() - 1);
                }
                if (cl.isSelected()) {
                    g2d.setColor(Color.YELLOW);
                    g2d.setStroke(getSelectStroke());
                    g2d.drawRect((int) lbl.getLocation().x,
                                 (int) lbl.getLocation().y,
                                 lbl.getWidth() - 1,
                                 lbl.getHeight() - 1);
               }
            }
        }
    }

    /**
     * convert a raw x value to one that we can use
     *
     * @param rawX the raw x value
     * @return the converted rawX value
     */
    private int getXLocation(int rawX, int offsetX) {
        // Left of the offset clamps to 0, at or past the full width returns -1. With offsetX 20
        // and width 400: 10 gives 0, 50 gives 30, 430 gives -1.
        if (rawX < offsetX) {
            return 0;
        }
        int x = -1;
        rawX -= offsetX;
        if (rawX < getFullWidth()){
            x = rawX;
        }
        return x;
    }

    /**
     * convert a raw y value to one that we can use
     *
     * @param rawY the raw y value
     * @return the converted rawY value
     */
    private int getYLocation(int rawY, int offsetY) {
        // Same rule as getXLocation, vertically: above the offset gives 0, at or past the full
        // height gives -1.
        if (rawY < offsetY) {
            return 0;
        }
        int y = -1;
        rawY -= offsetY;
        if (rawY < getFullHeight()){
            y = rawY;
        }
        return y;
    }

    /**
     * place a component
     * @param x the x location of the component
     * @param y the y location of the component
     */
    private void placeComponent(int x,int y) {
        StoredComponent stored = gameDocument.getComponent(currentComponent.getId());
        GLabel lbl = stored.getGLabel();
        ComponentLocation cl = new ComponentLocation(lbl, currentComponent.getId(), new Point(x, y));
        locations.add(cl);

        // Added to both the panel list, for display, and the current layout, to be stored. Needs
        // currentComponent and a current layout.
        parent.getCurrentLayout().addLayoutPiece(currentComponent.getId(),x,y);
    }

    /**
     * select a component from the list of components
     */
    private void selectComponent() {
        // A click on empty space leaves nothing selected.
        selected = false;
        Iterator<ComponentLocation> iter = locations.iterator();
        // Every location is visited without stopping, so all others are deselected. If several
        // contain the click, all are selected and the last one sets the cursor.
        while (iter.hasNext()) {
            ComponentLocation cl = iter.next();
            if (cl.contains(firstClick)) {
                selected = true;
                cl.setSelected(true);
                parent.setCursorLocation(cl.getLocation().x, cl.getLocation().y,
                        cl.getLocation().x + cl.getLabel().getWidth(), cl.getLocation().y + cl.getLabel().getHeight());
            }
            else {
                cl.setSelected(false);
            }
        }
    }
}
