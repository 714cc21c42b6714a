// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.sprites;

import java.awt.Dimension;

/**
 * The width and height of a sprite.
 */
public class SpriteSize extends Dimension {

    public SpriteSize() {
    }

    public SpriteSize(int width, int height) {
        super(width, height);
    }
}
