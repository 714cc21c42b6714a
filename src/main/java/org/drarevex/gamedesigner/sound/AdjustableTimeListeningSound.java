package org.drarevex.gamedesigner.sound;

import org.drarevex.game.sound.Sound;

/**
 * A sound played at set times within each loop of an animation: the play times are offsets in
 * milliseconds into a loop of the given total time.
 */
public class AdjustableTimeListeningSound {

    private long[] playTimes;
    private String id;

    public AdjustableTimeListeningSound(Sound sound, long totalTime, long[] playTimes, String id) {
        this.playTimes = playTimes;
        this.id = id;
    }

    /**
     * The id of the stored sound this was made from.
     */
    public String getId() {
        return id;
    }

    public long[] getPlayTimes() {
        return playTimes;
    }
}
