// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.gametimer;

import org.drarevex.game.utils.GameLog;

/**
 * A game loop: run() updates, renders and paints its GameTimerAware about every 20 ms, with the
 * milliseconds elapsed since the last tick, until it is told to stop.
 */
public class GameTimer {

    private static final long PERIOD = 20;
    private GameTimerAware gameTimerAware;
    private volatile boolean running = false;

    public void setGameTimerAware(GameTimerAware gameTimerAware) {
        this.gameTimerAware = gameTimerAware;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    /**
     * Blocks until setRunning(false). A failing tick is logged and the loop goes on.
     */
    public void run() {
        running = true;
        long last = System.nanoTime();
        while (running) {
            long now = System.nanoTime();
            try {
                gameTimerAware.update((now - last) / 1000000);
                gameTimerAware.render();
                gameTimerAware.paint();
            } catch (RuntimeException ex) {
                GameLog.log(getClass(), ex);
            }
            last = now;
            try {
                Thread.sleep(PERIOD);
            } catch (InterruptedException ex) {
                running = false;
            }
        }
    }
}
