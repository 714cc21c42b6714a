// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.component.layout;

/**
 * Where a component sits in a layout.
 */
public class LayoutLocation {

    private final int x;
    private final int y;

    public LayoutLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
