package org.drarevex.gamedesigner.panels.animations;

import java.awt.GridBagLayout;
import java.awt.Image;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.ImageCell;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;

/**
 * Animations tab: the stored animations, the Image Workspace that cuts an image into cells and
 * the Image Animation editor that makes them an animation.
 */
public class MainAnimationsPanel extends JPanel implements EditableFeatures {

    /**
     * The frame duration, in milliseconds, an animation starts with.
     */
    private static final long DEFAULT_RATE = 100L;
    private StoredComboList storedCombo;
    private AnimatePanel animatePanel;
    private WorkingPanel workingPanel;
    private GameDesignDocument gameDocument;

    public MainAnimationsPanel() {
        // The combo is built first: the Motions and Backgrounds tabs are handed it right after.
        storedCombo = new StoredComboList(StoredList.TYPE.ANIMATIONS, this);
        animatePanel = new AnimatePanel(this);
        workingPanel = new WorkingPanel(this);
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(getClass(), ex);
        }
    }

    @Override
    public void delete() {
        animatePanel.resetPanel();
    }

    /**
     * A list-form animation has no animation of its own to edit, so its edit is dropped.
     */
    @Override
    public void edit(Stored stored) {
        animatePanel.resetPanel();
        StoredAnimation storedAnimation = (StoredAnimation) stored;
        if (storedAnimation.getAnimation() != null) {
            animatePanel.setEditAnimation(storedAnimation);
        } else {
            storedCombo.cancelEdit();
        }
    }

    public GameDesignDocument getGameDocument() {
        return gameDocument;
    }

    public int getNumberOfAnimation() {
        return storedCombo.getNumberOfStored();
    }

    public StoredComboList getStoredCombo() {
        return storedCombo;
    }

    @Override
    public void selected(Stored stored) {
        // nothing to show for a selection
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        storedCombo.setGameDocument(gameDocument);
        animatePanel.setGameDocument(gameDocument);
        animatePanel.resetPanel();
        workingPanel.resetPanel();
    }

    public void setOpen(boolean open) {
        animatePanel.setOpen(open);
        workingPanel.setOpen(open);
    }

    /**
     * Makes an animation of the cell's images, at the default rate, and shows it in the editor.
     */
    public void setUpAnimation(ImageCell cell) {
        Image[] images = cell.getImages();
        if (images == null || images.length == 0) {
            return;
        }
        AdjustableLoopedAnimation animation = new AdjustableLoopedAnimation(images[0], DEFAULT_RATE);
        for (int i = 1; i < images.length; i++) {
            animation.addFrame(images[i], DEFAULT_RATE);
        }
        animation.setCell(cell);
        animatePanel.setAnimation(animation);
    }

    public void storeAnimation(StoredAnimation stored) {
        storedCombo.addNewStored(stored);
    }

    public void updateAnimation(StoredAnimation stored) {
        storedCombo.updateStored(stored);
    }

    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();
        setLayout(new GridBagLayout());
        JLabel lblAnimations = gd.buildHeading("Animations");
        add(lblAnimations, gd.buildGBConstraints(0, 0, 1, 1));
        add(storedCombo, gd.buildGBConstraints(0, 1, 1, 2, 0, 1));
        add(workingPanel, gd.buildGBConstraints(1, 1, 1, 2, 1.0, 1.0));
        add(animatePanel, gd.buildGBConstraints(2, 1, 1, 2, 0, 1));
    }
}
