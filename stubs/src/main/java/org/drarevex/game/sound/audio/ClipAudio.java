// Stand-in for the maker's engine library (org.drarevex.game), which is not available. It plays
// nothing and does not open its file.
package org.drarevex.game.sound.audio;

import java.io.File;

/**
 * Sampled audio (such as wav) from a file.
 */
public class ClipAudio implements Audio {

    public ClipAudio(File file) {
    }
}
