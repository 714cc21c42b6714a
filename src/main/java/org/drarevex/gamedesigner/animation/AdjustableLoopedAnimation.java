package org.drarevex.gamedesigner.animation;

import java.awt.Image;

import org.drarevex.game.animation.Animation;
import org.drarevex.gamedesigner.gameDocument.store.ImageCell;
import org.drarevex.gamedesigner.sound.AdjustableTimeListeningSound;

/**
 * A looped animation whose frame duration (its rate) can be changed while it runs. It carries the
 * image cell its frames were cut from, which is needed to write it back to the game XML, and an
 * optional sound timed against its whole loop.
 */
public class AdjustableLoopedAnimation extends Animation {

    private ImageCell cell = new ImageCell();
    private AdjustableTimeListeningSound sound;

    public AdjustableLoopedAnimation(Image firstFrame, long frameDuration) {
        super(firstFrame, frameDuration);
    }

    /**
     * The copy has the same frames and offsets, a copy of the cell and the same sound.
     */
    public AdjustableLoopedAnimation copy() {
        AdjustableLoopedAnimation newAnimation = new AdjustableLoopedAnimation(frames.get(0), durations.get(0));
        for (int i = 1; i < frames.size(); i++) {
            newAnimation.addFrame(frames.get(i), durations.get(i));
        }
        newAnimation.setOffsets(getXOffset(), getYOffset());
        newAnimation.setCell(cell.copy());
        newAnimation.setSound(sound);
        return newAnimation;
    }

    public ImageCell getCell() {
        return cell;
    }

    /**
     * The duration of a frame in milliseconds, the first frame's.
     */
    public long getDuration() {
        return durations.get(0);
    }

    public Image getFrame(int index) {
        return frames.get(index);
    }

    public int getHeight() {
        return frames.get(0).getHeight(null);
    }

    public int getNumberOfFrames() {
        return frames.size();
    }

    public AdjustableTimeListeningSound getSound() {
        return sound;
    }

    /**
     * The length of one loop: the sum of the frame durations.
     */
    public long getTotalDuration() {
        long total = 0;
        for (long duration : durations) {
            total += duration;
        }
        return total;
    }

    public int getWidth() {
        return frames.get(0).getWidth(null);
    }

    public void setCell(ImageCell cell) {
        this.cell = cell;
    }

    /**
     * Gives every frame this duration.
     */
    public synchronized void setDuration(long duration) {
        for (int i = 0; i < durations.size(); i++) {
            durations.set(i, duration);
        }
    }

    public void setSound(AdjustableTimeListeningSound sound) {
        this.sound = sound;
    }
}
