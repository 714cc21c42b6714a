// Stand-in for the maker's engine library (org.drarevex.game), which is not available. It plays
// nothing: it opens the file and reads its length.
package org.drarevex.game.sound.audio;

import java.io.File;
import java.io.IOException;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;

/**
 * MIDI audio from a file.
 */
public class MidiAudio implements Audio {

    private final File file;
    private long length = -1;

    public MidiAudio(File file) {
        this.file = file;
        try {
            length = MidiSystem.getSequence(file).getMicrosecondLength() / 1000;
        } catch (InvalidMidiDataException | IOException ex) {
            // unknown length
        }
    }

    public File getFile() {
        return file;
    }

    /**
     * The length in milliseconds, or -1 when the file cannot be read.
     */
    public long getLength() {
        return length;
    }
}
