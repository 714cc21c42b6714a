/*
 * A panel for attaching a stored sound to the animation being previewed, with the sound played at
 * given times in each loop. The parent AnimatePanel supplies both the game document and the
 * previewed animation through getPanelAnimated. The combo lists the sound ids of the document, and
 * the Set Sound button joins the chosen id and the parsed times into a sound on the animation.
 * initComponents must run before any other method, because the text field, label and buttons stay
 * null until it does. setAnimation enables the controls, and setEditAnimation fills them from a
 * stored animation.
 */
package org.drarevex.gamedesigner.panels.animations;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.sound.AdjustableTimeListeningSound;

/**
 * The Sound tab of the animation editor: a stored sound played at set times, in milliseconds
 * "t1/t2/...", within each loop of the animation.
 */
public class AnimateSoundPanel extends JPanel {

    /**
     * Used by setAnimation and by both button handlers, so it must not be null when they run.
     */
    private AnimatePanel parent;
    private JComboBox<String> cbxSound = new JComboBox<String>();
    private JTextField txtPlayTimes;
    private JLabel lblTotalTime;
    private JButton btnSetSound;
    private JButton btnRemoveSound;

    /**
     * The panel is built by initComponents, which the AnimatePanel calls.
     */
    public AnimateSoundPanel(AnimatePanel parent) {
        this.parent = parent;
    }

    /**
     * The panel ends in resetPanel, so its controls start disabled until setAnimation is called.
     */
    void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();
        setLayout(new GridBagLayout());
        txtPlayTimes = gd.buildTextInputField(120);
        txtPlayTimes.setToolTipText("Play times in ms within the loop, as 0/250");
        lblTotalTime = gd.buildLabelOutput("", 60);
        btnSetSound = gd.buildButton("Set Sound", 80);
        btnSetSound.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnSetSound_actionPerformed();
            }
        });
        btnRemoveSound = gd.buildButton("Remove Sound", 100);
        btnRemoveSound.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnRemoveSound_actionPerformed();
            }
        });
        add(gd.buildLabel("Sound", 60), gd.buildGBConstraints(0, 0, 1, 1));
        add(cbxSound, gd.buildGBConstraints(1, 0, 2, 1));
        add(gd.buildLabel("Play Times", 60), gd.buildGBConstraints(0, 1, 1, 1));
        add(txtPlayTimes, gd.buildGBConstraints(1, 1, 2, 1));
        add(gd.buildLabel("Total Time:", 60), gd.buildGBConstraints(0, 2, 1, 1));
        add(lblTotalTime, gd.buildGBConstraints(1, 2, 1, 1));
        add(btnSetSound, gd.buildGBConstraints(0, 3, 1, 1));
        add(btnRemoveSound, gd.buildGBConstraints(1, 3, 1, 1, 1.0, 1.0));
        resetPanel();
    }

    /**
     * Clearing the play times also clears what a later Set Sound would parse.
     */
    public void resetPanel() {
        cbxSound.setSelectedItem(null);
        txtPlayTimes.setText("");
        lblTotalTime.setText("");
        setControlsEnabled(false);
    }

    /**
     * The animation in the preview can now get a sound.
     */
    public void setAnimation(AdjustableLoopedAnimation animation) {
        // Re-reads the parent's document so the combo lists sounds added since the last call.
        // Replacing the model moves the selection to the first id, if there is one.
        setGameDocument(parent.getGameDocument());
        lblTotalTime.setText(Long.toString(animation.getTotalDuration()));
        setControlsEnabled(true);
    }

    /**
     * Shows the sound of the animation being edited.
     */
    public void setEditAnimation(StoredAnimation stored) {
        AdjustableTimeListeningSound sound = stored.getAnimation().getSound();
        cbxSound.setSelectedItem(sound.getId());
        StringBuilder times = new StringBuilder();
        // Joins the times with slashes, in the form parsePlayTimes reads back: {0, 250} becomes
        // "0/250".
        for (long time : sound.getPlayTimes()) {
            if (times.length() > 0) {
                times.append("/");
            }
            times.append(time);
        }
        txtPlayTimes.setText(times.toString());
    }

    /**
     * Offers the document's sounds.
     */
    public void setGameDocument(GameDesignDocument gameDocument) {
        // A null document leaves an empty combo. The order of the ids follows the document's sound
        // map.
        List<String> ids = new ArrayList<String>();
        if (gameDocument != null) {
            ids.addAll(gameDocument.getSounds().keySet());
        }
        cbxSound.setModel(new DefaultComboBoxModel<String>(ids.toArray(new String[0])));
    }

    /**
     * Needs a sound and at least one play time, all whole numbers; otherwise nothing changes.
     */
    private void btnSetSound_actionPerformed() {
        AdjustableLoopedAnimation animation = parent.getPanelAnimated().getAnimation();
        String soundId = (String) cbxSound.getSelectedItem();
        long[] playTimes = parsePlayTimes(txtPlayTimes.getText());
        // Any of these cases returns silently: no animation in the preview, no sound chosen, or
        // times that are blank or not whole numbers.
        if (animation == null || StringUtils.isBlank(soundId) || playTimes == null) {
            return;
        }
        // The sound is built from the loop's total duration together with the parsed times.
        animation.setSound(parent.getGameDocument().getSoundFromStoredSound(soundId,
                animation.getTotalDuration(), playTimes));
        lblTotalTime.setText(Long.toString(animation.getTotalDuration()));
    }

    private void btnRemoveSound_actionPerformed() {
        AdjustableLoopedAnimation animation = parent.getPanelAnimated().getAnimation();
        if (animation != null) {
            animation.setSound(null);
        }
        // The fields are cleared even when the preview has no animation.
        cbxSound.setSelectedItem(null);
        txtPlayTimes.setText("");
    }

    private static long[] parsePlayTimes(String text) {
        if (StringUtils.isBlank(text)) {
            return null;
        }
        // The text splits on slashes or commas. "0/ 250" gives {0, 250}. A trailing separator is
        // dropped by split, but "0//250" leaves an empty part, which does not parse.
        String[] parts = text.trim().split("[/,]");
        long[] times = new long[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                times[i] = Long.parseLong(parts[i].trim());
            }
        } catch (NumberFormatException ex) {
            // One bad part rejects the whole list, so no partial times are ever returned.
            return null;
        }
        return times;
    }

    private void setControlsEnabled(boolean enabled) {
        cbxSound.setEnabled(enabled);
        txtPlayTimes.setEnabled(enabled);
        btnSetSound.setEnabled(enabled);
        btnRemoveSound.setEnabled(enabled);
    }
}
