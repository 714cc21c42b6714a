// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.sound.audio;

import java.io.File;

/**
 * Opens audio files.
 */
public class AudioFactory {

    private static final AudioFactory INSTANCE = new AudioFactory();

    public static AudioFactory getInstance() {
        return INSTANCE;
    }

    public MidiAudio loadMidiAudio(File file) {
        return new MidiAudio(file);
    }

    public ClipAudio loadClipAudio(File file) {
        return new ClipAudio(file);
    }
}
