// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.map;

import java.awt.geom.Point2D;

/**
 * A place in the game, shared by reference: whoever holds it sees it move.
 */
public class GameLocation extends Point2D.Double {

    /** The layer. */
    public int z;

    public GameLocation() {
    }

    public GameLocation(double x, double y) {
        super(x, y);
    }

    public void setLocation(double x, double y, int z) {
        setLocation(x, y);
        this.z = z;
    }
}
