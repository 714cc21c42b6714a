/*
 * Keeps the animation being edited and a trial offset, and is driven from outside through
 * UpdateablePanel: update advances the animation by the elapsed time unless paused, and draw
 * paints the background, the current frame and the green axes. Paused starts true, so nothing
 * moves until setIsPaused(false) is called.
 */
package org.drarevex.gamedesigner.panels.animations;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.JPanel;

import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.utils.UpdateablePanel;

/**
 * Preview of the animation being made. It runs only while not paused, and draws the current frame
 * at the origin (green lines, 10 pixels in) moved by the offset being tried.
 */
public class AnimatedImage extends JPanel implements UpdateablePanel {

    private static final int ORIGIN = 10;
    private boolean open = false;
    private boolean paused = true;
    private AdjustableLoopedAnimation animation;
    private int offsetX;
    private int offsetY;

    public AnimatedImage() {
        // Paint messages from the system are ignored; the picture comes from draw.
        setIgnoreRepaint(true);
    }

    @Override
    public void draw(Graphics2D g) {
        g.setColor(GameDesignProperties.getInstance().getBackgroundColor());
        g.fillRect(0, 0, getWidth(), getHeight());
        // Read into a local once, so the null check and the drawing use the same animation even if
        // setAnimation runs in between.
        AdjustableLoopedAnimation shown = animation;
        if (shown != null) {
            Image frame = shown.getImage();
            // With offset (3, -2) the frame's top left lands at (13, 8).
            g.drawImage(frame, ORIGIN + offsetX, ORIGIN + offsetY, null);
        }
        g.setColor(Color.GREEN);
        g.drawLine(0, ORIGIN, getWidth(), ORIGIN);
        g.drawLine(ORIGIN, 0, ORIGIN, getHeight());
    }

    public AdjustableLoopedAnimation getAnimation() {
        return animation;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    public void setAnimation(AdjustableLoopedAnimation animation) {
        this.animation = animation;
    }

    public void setIsPaused(boolean paused) {
        this.paused = paused;
    }

    public void setOffset(int x, int y) {
        offsetX = x;
        offsetY = y;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    /**
     * The frame duration, in milliseconds, of every frame.
     */
    public void setRate(long rate) {
        // With no animation the rate is dropped, not kept for the next one.
        if (animation != null) {
            animation.setDuration(rate);
        }
    }

    @Override
    public void update(long elapsedTime) {
        AdjustableLoopedAnimation running = animation;
        if (!paused && running != null) {
            running.update(elapsedTime);
        }
    }
}
