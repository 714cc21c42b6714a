// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.sprites;

/**
 * A decor that reacts when something reaches it.
 */
public class DecorTriggerListener extends Decor {

    public DecorTriggerListener(SpriteSize size) {
        super(size);
    }
}
