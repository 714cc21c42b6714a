// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.gametimer;

/**
 * What a GameTimer drives on each tick.
 */
public interface GameTimerAware {

    void update(long elapsedTime);

    void render();

    void paint();
}
