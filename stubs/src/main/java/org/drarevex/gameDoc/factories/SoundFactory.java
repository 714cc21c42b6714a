// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available.
package org.drarevex.gameDoc.factories;

import org.drarevex.game.sound.Sound;
import org.drarevex.game.sound.audio.Audio;

/**
 * Builds sounds by their type name. Every type becomes a plain Sound here.
 */
public class SoundFactory {

    private static final SoundFactory INSTANCE = new SoundFactory();

    public static SoundFactory getInstance() {
        return INSTANCE;
    }

    public Sound createSound(String type, Audio audio, String id) {
        return new Sound(id, audio);
    }
}
