// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.sprites;

import org.drarevex.game.animation.Animation;

/**
 * A sprite that only shows an animation.
 */
public class Decor extends Sprite {

    public Decor(SpriteSize size) {
        super(size);
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }
}
