// Stand-in for the maker's engine library (org.drarevex.game), which is not available. It plays
// nothing: it opens the file and reads its length.
package org.drarevex.game.sound.audio;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Sampled audio (such as wav) from a file.
 */
public class ClipAudio implements Audio {

    private final File file;
    private long length = -1;

    public ClipAudio(File file) {
        this.file = file;
        try (AudioInputStream stream = AudioSystem.getAudioInputStream(file)) {
            length = (long) (stream.getFrameLength() * 1000 / stream.getFormat().getFrameRate());
        } catch (UnsupportedAudioFileException | IOException ex) {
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
