// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.animation;

import java.awt.Graphics2D;
import java.awt.Image;
import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of frames, each shown for its duration in milliseconds, drawn shifted by the
 * animation's offsets. The sequence loops; a frame with no positive duration holds still.
 */
public abstract class Animation {

    protected final List<Image> frames = new ArrayList<>();
    protected final List<Long> durations = new ArrayList<>();
    private int currentFrame;
    private long frameTime;
    private int xOffset;
    private int yOffset;

    protected Animation() {
    }

    protected Animation(Image firstFrame, long duration) {
        addFrame(firstFrame, duration);
    }

    public void addFrame(Image image, long duration) {
        frames.add(image);
        durations.add(duration);
    }

    /**
     * Moves the animation on by the elapsed time.
     */
    public synchronized void update(long elapsedTime) {
        if (frames.size() < 2) {
            return;
        }
        frameTime += elapsedTime;
        long duration = durations.get(currentFrame);
        while (duration > 0 && frameTime >= duration) {
            frameTime -= duration;
            currentFrame = (currentFrame + 1) % frames.size();
            duration = durations.get(currentFrame);
        }
    }

    /**
     * Draws the current frame at (x + xOffset, y + yOffset).
     */
    public void draw(Graphics2D g, int x, int y) {
        Image image = getImage();
        if (image != null) {
            g.drawImage(image, x + xOffset, y + yOffset, null);
        }
    }

    public synchronized Image getImage() {
        return frames.isEmpty() ? null : frames.get(Math.min(currentFrame, frames.size() - 1));
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    public void setOffsets(int xOffset, int yOffset) {
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }
}
