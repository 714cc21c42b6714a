// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.sprites;

/**
 * The box a sprite collides with, as offsets from the sprite's origin.
 */
public class BoundingBox {

    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public BoundingBox(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
