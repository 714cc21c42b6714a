// Stand-in for the maker's engine library (org.drarevex.game), which is not available. It plays
// nothing and holds nothing.
package org.drarevex.game.sound;

import org.drarevex.game.sound.audio.Audio;

/**
 * A sound made of audios that play one after another.
 */
public class Sound {

    public Sound(String id, Audio firstAudio) {
    }

    public void addAudio(Audio audio) {
    }
}
