// Stand-in for the maker's engine library (org.drarevex.game), which is not available. It plays
// nothing and does not open its file.
package org.drarevex.game.sound.audio;

import java.io.File;

/**
 * MIDI audio from a file.
 */
public class MidiAudio implements Audio {

    public MidiAudio(File file) {
    }
}
