package org.drarevex.gamedesigner.panels.sprites;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;

/**
 * Sprite editor: a sprite list, tabs of animations and motions, and the sprite edit panel.
 * Top-level sprites screen. It holds the stored sprite list, the Animations/Motions tabs to pick
 * parts from, and the SpriteTypePanel editor. The lists call back through EditableFeatures.
 */
public class MainSpritesPanel extends JPanel implements EditableFeatures {

    /**
     * contains the different part panels
     */
    private JTabbedPane partPanel;
    /**
     * stored animations list panel
     */
    private StoredSelectionList animationsSelectionList;
    /**
     * stored motion list panel
     */
    private StoredSelectionList motionSelectionList;
    /**
     * sprite creation panel
     */
    private SpriteTypePanel spritePanel;
    /**
     * stored sprite list panel
     */
    private StoredComboList storedCombo;
    private GameDesignDocument gameDocument;

    /**
     * constructer
     */
    public MainSpritesPanel() {
        super();
        partPanel = new JTabbedPane();
        // The selection lists are built before initComponents because initComponents adds them as
        // tabs. storedCombo and spritePanel exist only if initComponents succeeds.
        animationsSelectionList = new StoredSelectionList(StoredList.TYPE.ANIMATIONS, this);
        motionSelectionList = new StoredSelectionList(StoredList.TYPE.MOTIONS, this);
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    /**
     * adds sprite to stored list
     *
     * @param stored
     */
    public void addGamePiece(StoredSprite stored) {
        storedCombo.addNewStored(stored);
    }

    public void clearSelections() {
        animationsSelectionList.clearSelection();
        motionSelectionList.clearSelection();
    }

    @Override
    public void delete() {
        // not used
    }

    /**
     * resetPanels re-enables both lists, so the setEnabled(false) calls must come after it.
     */
    public void disableAll() {
        resetPanels();
        spritePanel.disableAll();
        animationsSelectionList.setEnabled(false);
        motionSelectionList.setEnabled(false);
    }

    /**
     * starts edit of stored sprite
     * Sets the passed in <i>stored</i> to be edited on the sprite panel.
     *
     * @param stored
     */
    @Override
    public void edit(Stored stored) {
        // Clears the previous sprite's state before loading the new one. stored must be a
        // StoredSprite, or the cast fails.
        spritePanel.resetPanel();
        spritePanel.clearEdit();
        spritePanel.setEditSprite((StoredSprite) stored);
        spritePanel.repaint();
    }

    /**
     * Returns current animation in the animation selection list
     * Returns the stored animation currently selected or null for no selection.
     *
     * @return stored animation object or null.
     */
    public StoredAnimation getCurrentAnimation() {
        return (StoredAnimation) animationsSelectionList.getCurrentStored();
    }

    /**
     * Returns the stored motion currently selected or null for no selection.
     * @return current motion in motion selection list
     */
    public StoredMotion getCurrentMotion() {
        return (StoredMotion) motionSelectionList.getCurrentStored();
    }

    /**
     * sets panels back to defaults
     * resets panels and list selections and clears the edit panel.
     */
    public void resetPanels() {
        // The lists are re-enabled here as well as cleared.
        animationsSelectionList.setEnabled(true);
        animationsSelectionList.clearSelection();
        motionSelectionList.setEnabled(true);
        motionSelectionList.clearSelection();
        spritePanel.resetPanel();
        revalidate();
    }

    @Override
    public void selected(Stored stored) {
    }

    /**
     * Sets the gameDocument to be used by this panel and all its sub panels.
     *
     * @param gameDocument
     *            the new active gameDocument.
     */
    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        animationsSelectionList.setGameDocument(gameDocument);
        motionSelectionList.setGameDocument(gameDocument);
        storedCombo.setGameDocument(gameDocument);
        // Panels are reset for an active document and disabled for any other.
        if (gameDocument.isActive()) {
            resetPanels();
        } else {
            disableAll();
        }
    }

    /**
     * sets threads as active or non active
     *
     * @param open true activates false deactivates
     */
    public void setOpen(boolean open) {
        // refresh the animation and motion selection lists from the current document
        if (open && gameDocument != null) {
            // Re-points both lists at the current document each time the panel opens.
            // Reloading here lets animations and motions added elsewhere appear when the tab
            // opens.
            animationsSelectionList.setGameDocument(gameDocument);
            motionSelectionList.setGameDocument(gameDocument);
        }
        spritePanel.setOpen(open);
    }

    /**
     * decides which part panel to use
     * Displays the animations tab for <i>pieceType</i> "Animation", otherwise the motions tab.
     *
     * @param pieceType
     *            the type of part to display.
     */
    public void setPartPanel(String pieceType) {
        // Index 0 is Animations and 1 is Motions, matching the tab order in initComponents. Any
        // value other than "Animation" selects Motions.
        if ("Animation".equals(pieceType)) {
            partPanel.setSelectedIndex(0);
        } else {
            partPanel.setSelectedIndex(1);
        }
    }

    /**
     * updates game piece
     *
     * @param stored
     */
    public void updateSprite(StoredSprite stored) {
        storedCombo.updateStored(stored);
        revalidate();
    }

    /**
     * sets up panel
     *
     * @throws Exception
     */
    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();
        JLabel lblSprites = gd.buildHeading("Sprites");
        this.setLayout(new GridBagLayout());
        // storedCombo and spritePanel are built here, not in the constructor, so a failure is
        // caught by the constructor's logging.
        storedCombo = new StoredComboList(StoredList.TYPE.SPRITES, this);
        spritePanel = new SpriteTypePanel(this);
        // Tab order must match the indices used in setPartPanel.
        partPanel.add(animationsSelectionList, "Animations");
        partPanel.add(motionSelectionList, "Motions");
        add(lblSprites, gd.buildGBConstraints(0, 0, 2, 1));
        // The sprite list stretches vertically only, and the editor stretches horizontally only.
        add(storedCombo, gd.buildGBConstraints(0, 1, 1, 1, 0, 1));
        add(partPanel, gd.buildGBConstraints(2, 1, 1, 4));
        add(spritePanel, gd.buildGBConstraints(3, 1, 1, 6, 1, 0));
    }

}
