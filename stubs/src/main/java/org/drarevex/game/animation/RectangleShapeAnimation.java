// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.animation;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * A rectangle of a colour, filled or outlined.
 */
public class RectangleShapeAnimation extends Animation {

    private int width;
    private int height;
    private final Color color;
    private final boolean filled;

    public RectangleShapeAnimation(int width, int height, Color color, boolean filled) {
        this.width = width;
        this.height = height;
        this.color = color;
        this.filled = filled;
    }

    public void setDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(Graphics2D g, int x, int y) {
        g.setColor(color);
        if (filled) {
            g.fillRect(x + getXOffset(), y + getYOffset(), width, height);
        } else {
            g.drawRect(x + getXOffset(), y + getYOffset(), width, height);
        }
    }
}
