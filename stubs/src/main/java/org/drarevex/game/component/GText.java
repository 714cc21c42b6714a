// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * Text of one or more lines in a font and colour, with an optional background and margins in
 * pixels around it.
 */
public class GText {

    private static final FontRenderContext CONTEXT = new FontRenderContext(null, true, true);

    private final String text;
    private final Font font;
    private final Color color;
    private Color backgroundColor;
    private int xMargin;
    private int yMargin;

    public GText(String text, Font font, Color color) {
        this.text = text == null ? "" : text;
        this.font = font;
        this.color = color;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setXMargin(int xMargin) {
        this.xMargin = xMargin;
    }

    public void setYMargin(int yMargin) {
        this.yMargin = yMargin;
    }

    private String[] getLines() {
        return text.split("\n", -1);
    }

    private int getLineHeight() {
        return (int) Math.ceil(font.getLineMetrics("Xg", CONTEXT).getHeight());
    }

    public int getWidth() {
        double width = 0;
        for (String line : getLines()) {
            Rectangle2D bounds = font.getStringBounds(line, CONTEXT);
            width = Math.max(width, bounds.getWidth());
        }
        return (int) Math.ceil(width) + 2 * xMargin;
    }

    public int getHeight() {
        return getLines().length * getLineHeight() + 2 * yMargin;
    }

    /**
     * Draws the background, then each line, with (x, y) as the top left corner.
     */
    public void draw(Graphics2D g, int x, int y) {
        if (backgroundColor != null) {
            g.setColor(backgroundColor);
            g.fillRect(x, y, getWidth(), getHeight());
        }
        g.setFont(font);
        g.setColor(color);
        int ascent = (int) Math.ceil(font.getLineMetrics("Xg", CONTEXT).getAscent());
        int lineY = y + yMargin + ascent;
        for (String line : getLines()) {
            g.drawString(line, x + xMargin, lineY);
            lineY += getLineHeight();
        }
    }
}
