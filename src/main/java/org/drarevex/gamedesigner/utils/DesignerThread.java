package org.drarevex.gamedesigner.utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

import org.drarevex.game.gametimer.GameTimer;
import org.drarevex.game.gametimer.GameTimerAware;
import org.drarevex.game.utils.GameLog;

/**
 * DesignerThread.java
 *
 */
public class DesignerThread extends Thread implements GameTimerAware {
    /**
     * Panels are added on the event thread while the timer thread goes through them.
     */
    private List<UpdateablePanel> updatePanels = new CopyOnWriteArrayList<>();
    private GameTimer gameTimer = new GameTimer();
    private Thread animator;

    /**
     * Registers this object with its GameTimer so the timer can call back into it.
     */
    public DesignerThread() {
        // add this thread to the GameTimer object.
        gameTimer.setGameTimerAware(this);
    }

    public void addUpdateablePanel(UpdateablePanel panel) {
        updatePanels.add(panel);
    }

    // Animation Methods /////

    /**
     * Starts a new animator thread running the gameTimer, unless one is
     * already running.
     */
    public void begin() {
        // A new animator thread is started only when none exists or the timer has stopped. It runs
        // this object as a Runnable, so run drives gameTimer.
        if ((animator == null) || (gameTimer.isRunning() == false)) {
            animator = new Thread(this);
            animator.start();
        }
    }

    /**
     * Calling this method will SIGNAL the gameTimer to stop running. It won't
     * guarentee that it will stop running... it could be stuck in an infinite
     * loop inside of the draw or update method of any of the panels.
     */
    public void end() {
        if (animator != null) {
            gameTimer.setRunning(false);
        }
    }

    /**
     * Does nothing; all drawing is done in render.
     */
    public void paint() {
    }

    /**
     * Draws every open panel that has graphics, using a double buffer that is
     * cleared to black before the panel draws itself.
     */
    public void render() {
        Iterator<UpdateablePanel> iter = updatePanels.iterator();

        UpdateablePanel panel;
        DesignGameGFX gFX;

        while (iter.hasNext() == true) {
            panel = iter.next();

            // The screen's graphics are taken once, and only for an open panel; paintScreen lets
            // go of them.
            Graphics2D screen = panel.isOpen() ? (Graphics2D) panel.getGraphics() : null;
            // Panels not yet displayable or closed are skipped each frame rather than removed.
            if (screen == null) {
                continue;
            }

            gFX = new DesignGameGFX((JPanel)panel);
            gFX.setgScr(screen);

            // Each panel has its own try block, so an exception in one panel's draw is logged and
            // the other panels still render.
            try {
                gFX.updateBuffer();
                // clear screen.
                gFX.gfx().setColor(Color.BLACK);
                // Clearing first keeps the previous frame from showing through where the panel
                // draws nothing.
                gFX.gfx().fillRect(0, 0, ((JPanel) panel).getWidth(), ((JPanel) panel).getHeight());

                // draw game elements.
                panel.draw(gFX.gfx());

                // flip buffers...
                gFX.paintScreen();
            } catch (Exception ex) {
                GameLog.log(this.getClass(), ex);
            }
        }
    }

    @Override
    public void run() {
        // start the gameTimer to run.
        gameTimer.run();
    }

    /**
     * Passes the elapsed time on to every open panel.
     *
     * @param elapsedTime
     */
    public synchronized void update(long elapsedTime) {
        Iterator<UpdateablePanel> iter = updatePanels.iterator();
        UpdateablePanel panel;

        while (iter.hasNext() == true) {
            panel = iter.next();
            if (panel.isOpen() == true) {
                panel.update(elapsedTime);
            }
        }
    }
}
