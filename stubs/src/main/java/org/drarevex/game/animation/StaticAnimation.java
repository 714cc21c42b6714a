// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.animation;

import java.awt.Image;

/**
 * An animation of a single frame that never changes.
 */
public class StaticAnimation extends Animation {

    public StaticAnimation(Image image) {
        super(image, 0);
    }
}
