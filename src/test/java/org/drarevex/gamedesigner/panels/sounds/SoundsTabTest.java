/*
 * Tests the Sounds tab of a running designer. Before each test, setUp creates a new design "Noise"
 * in a temporary home, shows the Sounds tab and keeps its main panel in the sounds field for the
 * helpers. loadAudio presses Load Audio and answers the file chooser with a given file, and
 * list(type) finds the audio or sound combo list by its label. The first test checks which files
 * become audios and where they are copied. The second combines audios into a sound, checks the
 * refused cases, edits the sound and checks it after a save and a reload.
 */
package org.drarevex.gamedesigner.panels.sounds;

import static org.drarevex.gamedesigner.DesignerFixture.button;
import static org.drarevex.gamedesigner.DesignerFixture.click;
import static org.drarevex.gamedesigner.DesignerFixture.clickAndChoose;
import static org.drarevex.gamedesigner.DesignerFixture.find;
import static org.drarevex.gamedesigner.DesignerFixture.menuItem;
import static org.drarevex.gamedesigner.DesignerFixture.run;
import static org.drarevex.gamedesigner.DesignerFixture.select;
import static org.drarevex.gamedesigner.DesignerFixture.status;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.drarevex.game.sound.audio.ClipAudio;
import org.drarevex.game.sound.audio.MidiAudio;
import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.DesignerFixture;
import org.drarevex.gamedesigner.TestFiles;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSound;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SoundsTabTest {

    @TempDir
    File home;
    private Designer designer;
    /**
     * Set in setUp, before each test, and read by the helpers below.
     */
    private MainSoundsPanel sounds;

    @BeforeEach
    void setUp() throws Exception {
        designer = DesignerFixture.start(home);
        clickAndChoose(menuItem(designer, "File", "New Game Design"), new File(home, "Noise"));
        DesignerFixture.showTab(designer, "Sounds");
        sounds = find(designer, MainSoundsPanel.class, p -> true);
    }

    @AfterEach
    void tearDown() throws Exception {
        DesignerFixture.stop(designer);
    }

    private void loadAudio(File file) throws Exception {
        // The button opens a file chooser, and clickAndChoose answers it with the given file.
        clickAndChoose(button(sounds, JButton.class, "Load Audio"), file);
    }

    private StoredComboList list(StoredList.TYPE type) {
        // The tab holds more than one StoredComboList, so the right one is the list that has a
        // stored-type label and exactly one JLabel whose text equals the type's label. For
        // example, list(AUDIO) returns the list whose label reads TYPE.AUDIO's label.
        return find(sounds, StoredComboList.class, l -> l.getJLabelStoredType() != null
                && DesignerFixture.findAll(l, javax.swing.JLabel.class, x -> type.getLabel().equals(x.getText())).size() == 1);
    }

    @Test
    void audioFilesOfSupportedFormatsAreAddedAndOthersRefused() throws Exception {
        // The wav is written outside the design folder. The assertions show it is copied into
        // Noise/audios, stored under the absolute path of the copy, and given the id "hit", the
        // file name without its extension.
        loadAudio(TestFiles.writeWav(new File(home, "elsewhere/hit.wav")));
        GameDesignDocument doc = designer.getGameDocument();
        assertTrue(new File(home, "Noise/audios/hit.wav").exists());
        assertEquals(new File(home, "Noise/audios/hit.wav").getAbsolutePath(), doc.getAudio("hit").getFileName());
        // A .wav becomes a ClipAudio, and its type is recorded as that class's name.
        assertTrue(doc.getAudio("hit").getAudio() instanceof ClipAudio);
        assertEquals(ClipAudio.class.getName(), doc.getAudio("hit").getType());
        assertEquals("Audio added: hit", status(designer));
        assertEquals(1, list(StoredList.TYPE.AUDIO).getNumberOfStored());

        // This midi file is written directly inside the design's audios folder and loads as a
        // MidiAudio.
        loadAudio(TestFiles.writeMidi(new File(home, "Noise/audios/theme.mid")));
        assertTrue(doc.getAudio("theme").getAudio() instanceof MidiAudio);

        File text = new File(home, "notes.txt");
        Files.writeString(text.toPath(), "not audio");
        // A file of an unsupported format is refused: the status names the file, and the audio
        // count stays at the 2 loaded before it.
        loadAudio(text);
        assertEquals("Audio format not supported: notes.txt", status(designer));
        assertEquals(2, doc.getAudios().size());
    }

    @Test
    void audiosAreCombinedIntoASoundThatIsSavedAndLoadedBack() throws Exception {
        // Both files sit directly in the temp home, outside the design folder.
        loadAudio(TestFiles.writeWav(new File(home, "hit.wav")));
        loadAudio(TestFiles.writeMidi(new File(home, "theme.mid")));
        CreationPanel creation = find(sounds, CreationPanel.class, p -> true);
        JComboBox<String> type = find(creation, JComboBox.class, c -> true);
        JTextField id = find(creation, JTextField.class, f -> true);
        JButton create = button(creation, JButton.class, "Create Sound");
        // The "Sound" type must be set before Set Sound Type enables the rest of the creation
        // steps used below.
        run(() -> type.setSelectedItem("Sound"));
        click(button(creation, JButton.class, "Set Sound Type"));

        // No audio yet: nothing is created.
        run(() -> id.setText("boom"));
        click(create);
        assertTrue(designer.getGameDocument().getSounds().isEmpty());

        // SoundsAudioList holds the audios of the sound being built, and its Add Selected button
        // takes the current selection from the audio list.
        SoundsAudioList soundAudios = find(sounds, SoundsAudioList.class, l -> true);
        select(list(StoredList.TYPE.AUDIO), "hit");
        click(button(soundAudios, JButton.class, "Add Selected"));
        select(list(StoredList.TYPE.AUDIO), "theme");
        click(button(soundAudios, JButton.class, "Add Selected"));
        // The checkbox is found by its text, and its state is stored on the sound as the
        // additional data "continuous" with the value "true".
        click(button(sounds, JCheckBox.class, "continuous"));
        // No id: nothing is created.
        run(() -> id.setText(""));
        click(create);
        assertTrue(designer.getGameDocument().getSounds().isEmpty());
        run(() -> id.setText("boom"));
        click(create);

        StoredSound boom = designer.getGameDocument().getSound("boom");
        // Audios are kept in the order they were added: "hit", then "theme".
        assertEquals(List.of("hit", "theme"), boom.getAudios().stream().map(a -> a.getId()).toList());
        assertEquals("true", boom.getAdditionalData("continuous"));
        assertEquals(1, list(StoredList.TYPE.SOUND).getNumberOfStored());

        // Delete in the sound's own list takes the audio out of that sound only.
        select(list(StoredList.TYPE.SOUND), "boom");
        click(button(list(StoredList.TYPE.SOUND), JButton.class, "Edit"));
        select(soundAudios, "hit");
        click(button(soundAudios, JButton.class, "Delete"));
        click(button(creation, JButton.class, "Update Sound"));

        click(menuItem(designer, "File", "Save Game Design"));
        // Reloading from Noise/Noise.gdx replaces the document, so boom is fetched again below.
        clickAndChoose(menuItem(designer, "File", "Load Game Design"), new File(home, "Noise/Noise.gdx"));
        boom = designer.getGameDocument().getSound("boom");
        assertEquals(List.of("theme"), boom.getAudios().stream().map(a -> a.getId()).toList());
        assertEquals("true", boom.getAdditionalData("continuous"));
        assertNotNull(designer.getGameDocument().getAudio("hit"));
    }
}
