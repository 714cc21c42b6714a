/*
 * Two flows share this panel. Load Audio opens a file chooser, copies a supported file into the
 * document's audio folder, loads it as MIDI or clip audio and adds a StoredAudio to audioCombo.
 * For sounds, setType reads the model to set the list's maximum and enables the list and the
 * addition boxes. selected passes picked audios to the list, and createType builds a StoredSound
 * from the listed audios and the ticked boxes, then adds or replaces it in soundCombo. soundType
 * and update are shared state that resetPanel clears.
 */
package org.drarevex.gamedesigner.panels.sounds;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.drarevex.game.sound.audio.Audio;
import org.drarevex.game.sound.audio.AudioFactory;
import org.drarevex.game.sound.audio.ClipAudio;
import org.drarevex.game.sound.audio.MidiAudio;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.file.FileUtility;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAudio;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSound;
import org.drarevex.gamedesigner.panels.StatusUpdater;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;
import org.drarevex.gamedesigner.utils.NameValue;

/**
 * Sounds tab: audio files added to the design, and sounds made of them. A sound model says how
 * many audios a sound may hold, and a sound may carry additions such as "continuous".
 */
public class MainSoundsPanel extends JPanel implements EditableFeatures, Creator {

    /**
     * The one extension loaded as MIDI. Every other supported extension is loaded as clip audio.
     */
    private static final String MIDI = "mid";
    private StatusUpdater statusUpdater;
    private GameDesignDocument gameDocument;
    private StoredComboList audioCombo;
    private StoredComboList soundCombo;
    private SoundsAudioList soundsAudioList;
    private CreationPanel creationPanel;
    private JButton btnLoadAudio;
    private JFileChooser chooser;
    private List<JCheckBox> additions = new ArrayList<JCheckBox>();
    private String soundType;
    /**
     * True while a stored sound is being edited: Create then replaces it.
     */
    private boolean update = false;

    public MainSoundsPanel(StatusUpdater statusUpdater) {
        this.statusUpdater = statusUpdater;
        audioCombo = new StoredComboList(StoredList.TYPE.AUDIO, this, false);
        soundCombo = new StoredComboList(StoredList.TYPE.SOUND, this);
        soundsAudioList = new SoundsAudioList();
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(getClass(), ex);
        }
    }

    @Override
    public void clearEdit() {
        resetPanel();
    }

    /**
     * Makes the sound of the audios listed, in their order, and the additions ticked.
     */
    @Override
    public void createType(String selectedType) {
        // The first audio goes to the constructor and the rest are added after it, so list order
        // is kept. get(0) needs at least one audio, and isComplete is false while none is listed.
        List<StoredAudio> audios = soundsAudioList.getAudios();
        StoredSound sound = new StoredSound(creationPanel.getId(), soundType, audios.get(0));
        for (int i = 1; i < audios.size(); i++) {
            sound.addStoredAudio(audios.get(i));
        }
        for (JCheckBox addition : additions) {
            if (addition.isSelected()) {
                // A ticked box stores its label text as the key with "true". An unticked box
                // stores nothing, and edit reads that absence (null) as unticked.
                sound.addAdditionalData(addition.getText(), "true");
            }
        }
        if (update) {
            soundCombo.updateStored(sound);
        } else {
            soundCombo.addNewStored(sound);
        }
        resetPanel();
    }

    @Override
    public void delete() {
        resetPanel();
    }

    /**
     * Only a sound can be edited; its audios and additions are shown again.
     */
    @Override
    public void edit(Stored stored) {
        // resetPanel clears update, so update is set true before setType. setType then keeps the
        // list and skips changeToCreate.
        resetPanel();
        StoredSound sound = (StoredSound) stored;
        update = true;
        creationPanel.setSelectedType(stored.getDisplayType());
        // The display type is passed as the model key, so it must match a key of "sound models".
        setType(stored.getDisplayType());
        creationPanel.updateId(stored.getId());
        creationPanel.changeToUpdate();
        // This fills the list after setType has set its maximum and enabled it.
        soundsAudioList.setStoredSound(sound);
        for (JCheckBox addition : additions) {
            addition.setSelected(sound.getAdditionalData(addition.getText()) != null);
        }
    }

    /**
     * Complete once an audio is listed.
     */
    @Override
    public boolean isComplete() {
        return soundType != null && soundsAudioList.isAudioAdded();
    }

    public void resetPanel() {
        creationPanel.resetPanel();
        soundsAudioList.clearList();
        soundsAudioList.setMax(null);
        // The list stays disabled, and all additions stay unticked and disabled, until setType
        // picks a model.
        soundsAudioList.setEnabled(false);
        for (JCheckBox addition : additions) {
            addition.setSelected(false);
            addition.setEnabled(false);
        }
        soundType = null;
        update = false;
        boolean active = gameDocument != null && gameDocument.isActive();
        creationPanel.setEnableType(active);
        // Loading needs the document's folders, so the button follows the same active check as the
        // type chooser.
        btnLoadAudio.setEnabled(active);
    }

    @Override
    public void selected(Stored stored) {
        // Only audio selections are passed on; picking a sound here does nothing.
        if (Stored.STORED_TYPE.AUDIO.equals(stored.getStoredType())) {
            soundsAudioList.setCurrentSelected((StoredAudio) stored);
        }
    }

    @Override
    public void selectType(String newType) {
        // nothing to do until the type is set
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        audioCombo.setGameDocument(gameDocument);
        soundCombo.setGameDocument(gameDocument);
        soundsAudioList.setGameDocument(gameDocument);
        resetPanel();
    }

    /**
     * Starts a sound of the model: at most its maximum of audios.
     */
    @Override
    public void setType(String newType) {
        // The property maps a type name to a NameValue whose name is the sound type and whose
        // value is the Integer maximum number of audios.
        Map<String, NameValue> models = (Map<String, NameValue>) GameDesignProperties.getInstance()
                .getProperty("sound models");
        NameValue model = models.get(newType);
        soundType = model.getName();
        soundsAudioList.setMax((Integer) model.getValue());
        soundsAudioList.setEnabled(true);
        for (JCheckBox addition : additions) {
            addition.setEnabled(true);
        }
        // In edit mode the list is kept, because edit fills it right after this call.
        if (!update) {
            soundsAudioList.clearList();
            creationPanel.changeToCreate();
        }
    }

    /**
     * Adds an audio file of a supported format: it is copied into the audio folder unless it is
     * there already, and listed under its name without the extension.
     */
    private void addAudioFile(File file) {
        String extension = FileUtility.getExtension(file);
        // The format is checked before any copying, so an unsupported file only gets a warning
        // status.
        if (!GameDesignProperties.getInstance().getSupportedAudioFormats().contains(extension)) {
            statusUpdater.updateStatus("Audio format not supported: " + file.getName(), StatusUpdater.STATUS_LEVEL.WARN);
            return;
        }
        File audioFolder = gameDocument.getAudioFolder();
        File audioFile = new File(audioFolder, file.getName());
        try {
            // The parent folders are compared as absolute paths. A file already in the audio
            // folder is used where it is. Any other file is copied in, and the folder is created
            // first if needed.
            if (!file.getAbsoluteFile().getParentFile().equals(audioFolder.getAbsoluteFile())) {
                audioFolder.mkdirs();
                FileUtility.copyFile(file, audioFile);
            }
        } catch (IOException ex) {
            GameLog.log(getClass(), ex);
            statusUpdater.updateStatus("Audio file not copied: " + file.getName(), StatusUpdater.STATUS_LEVEL.ERROR);
            // A failed copy adds nothing to audioCombo.
            return;
        }
        AudioFactory audioFactory = AudioFactory.getInstance();
        String type;
        Audio audio;
        if (MIDI.equals(extension)) {
            type = MidiAudio.class.getName();
            audio = audioFactory.loadMidiAudio(audioFile);
        } else {
            type = ClipAudio.class.getName();
            audio = audioFactory.loadClipAudio(audioFile);
        }
        String name = audioFile.getName();
        // The id is the file name up to its last dot. For example, "theme.mid" gives id "theme"
        // and the MidiAudio class name as its type.
        StoredAudio stored = new StoredAudio(name.substring(0, name.lastIndexOf('.')), type, audio);
        // Records the path of the file in the audio folder, not the source that was picked.
        stored.setFileName(audioFile.getAbsolutePath());
        audioCombo.addNewStored(stored);
        statusUpdater.updateStatus("Audio added: " + stored.getId());
    }

    private void btnLoadAudio_actionPerformed() {
        // The chooser is built on the first press only. It opens in the document folder it read
        // then, and later presses reuse it, so it keeps its last directory.
        if (chooser == null) {
            chooser = new JFileChooser(gameDocument.getFolderName());
            List<String> formats = GameDesignProperties.getInstance().getSupportedAudioFormats();
            chooser.setFileFilter(new FileNameExtensionFilter("Audio " + formats, formats.toArray(new String[0])));
        }
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            addAudioFile(chooser.getSelectedFile());
        }
    }

    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();
        setLayout(new GridBagLayout());
        setMinimumSize(new Dimension(700, 500));
        setPreferredSize(new Dimension(700, 500));
        creationPanel = new CreationPanel(this, "Sound", "sound models", true);
        creationPanel.setEnabled(false);
        btnLoadAudio = gd.buildButton("Load Audio", 80);
        btnLoadAudio.setEnabled(false);
        btnLoadAudio.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnLoadAudio_actionPerformed();
            }
        });
        JPanel pnlAdditions = new JPanel(new GridBagLayout());
        // One checkbox is made for each name, in order. Its label text is the key that createType
        // and edit use for the addition data.
        List<String> names = (List<String>) GameDesignProperties.getInstance().getProperty("sound additions");
        int row = 0;
        for (String name : names) {
            JCheckBox addition = new JCheckBox(name);
            addition.setEnabled(false);
            additions.add(addition);
            pnlAdditions.add(addition, gd.buildGBConstraints(0, row++, 1, 1));
        }
        add(gd.buildHeading("Sounds"), gd.buildGBConstraints(0, 0, 2, 1));
        add(btnLoadAudio, gd.buildGBConstraints(0, 1, 1, 1));
        add(audioCombo, gd.buildGBConstraints(0, 2, 1, 1));
        add(soundCombo, gd.buildGBConstraints(1, 1, 1, 2));
        add(creationPanel, gd.buildGBConstraints(2, 1, 2, 1));
        add(soundsAudioList, gd.buildGBConstraints(2, 2, 1, 1));
        add(pnlAdditions, gd.buildGBConstraints(3, 2, 1, 1));
        // A filler takes the spare space, so the content stays packed top left.
        add(new JLabel(" "), gd.buildGBConstraints(4, 3, 1, 1, 1.0, 1.0));
    }
}
