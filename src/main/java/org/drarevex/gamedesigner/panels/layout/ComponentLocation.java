package org.drarevex.gamedesigner.panels.layout;

import java.awt.Point;
import java.awt.Rectangle;

import org.drarevex.game.component.GLabel;

/**
 * A component placed on the layout canvas: its label, its id and its place in layout coordinates.
 */
public class ComponentLocation {

    private GLabel label;
    private String componentId;
    private Point location;
    private boolean selected = false;

    public ComponentLocation(GLabel label, String componentId, Point location) {
        this.label = label;
        this.componentId = componentId;
        this.location = location;
    }

    /**
     * True when the component contains the point.
     */
    public boolean contains(Point point) {
        return getBounds().contains(point);
    }

    public GLabel getLabel() {
        return label;
    }

    public Point getLocation() {
        return location;
    }

    /**
     * True when the component overlaps the rectangle.
     */
    public boolean isCollision(Rectangle rectangle) {
        return getBounds().intersects(rectangle);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private Rectangle getBounds() {
        return new Rectangle(location.x, location.y, label.getWidth(), label.getHeight());
    }
}
