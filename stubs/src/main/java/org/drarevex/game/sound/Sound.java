// Stand-in for the maker's engine library (org.drarevex.game), which is not available. It plays
// nothing: it only holds its audios in order.
package org.drarevex.game.sound;

import java.util.ArrayList;
import java.util.List;

import org.drarevex.game.sound.audio.Audio;

/**
 * A sound made of audios that play one after another.
 */
public class Sound {

    private final String id;
    private final List<Audio> audios = new ArrayList<>();

    public Sound(String id, Audio firstAudio) {
        this.id = id;
        audios.add(firstAudio);
    }

    public void addAudio(Audio audio) {
        audios.add(audio);
    }

    public List<Audio> getAudios() {
        return audios;
    }

    public String getId() {
        return id;
    }
}
