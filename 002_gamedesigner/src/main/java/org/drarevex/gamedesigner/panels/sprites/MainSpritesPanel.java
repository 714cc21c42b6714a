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
 */
public class MainSpritesPanel extends JPanel implements EditableFeatures {
	private JTabbedPane partPanel = new JTabbedPane();
	private StoredSelectionList animationsSelectionList, motionSelectionList;
	private SpriteTypePanel spritePanel;
	private StoredComboList storedCombo;
	private GameDesignDocument gameDocument;

	public MainSpritesPanel(GameDesignDocument gameDocument) {
		this.gameDocument = gameDocument;
		storedCombo = new StoredComboList(gameDocument, StoredList.TYPE.SPRITES, this);
		animationsSelectionList = new StoredSelectionList(gameDocument, StoredList.TYPE.ANIMATIONS, this);
		motionSelectionList = new StoredSelectionList(gameDocument, StoredList.TYPE.MOTIONS, this);
		spritePanel = new SpriteTypePanel(this);

		try {
			initComponents();
		} catch (Exception ex) {
			GameLog.log(this.getClass(), ex);
		}

		// disable all if this game document is not active
		if (!gameDocument.isActive()) {
			disableAll();
		}
	}

	public void addGamePiece(StoredSprite stored) {
		storedCombo.addNewStored(stored);
	}

	public void clearSelections() {
		animationsSelectionList.clearSelection();
		motionSelectionList.clearSelection();
	}

	public void delete() {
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
	 * Sets the passed in <i>stored</i> to be edited on the sprite panel.
	 * 
	 * @param stored
	 *            the stored sprite object.
	 */
	public void edit(Stored stored) {
		// stored must be a StoredSprite or the cast fails. The panel is reset and cleared first so
		// nothing from the previous sprite remains.
		spritePanel.resetPanel();
		spritePanel.clearEdit();
		spritePanel.setEditSprite((StoredSprite) stored);
		spritePanel.repaint();
	}

	/**
	 * Returns the stored animation currently selected or null for no selection.
	 * 
	 * @return stored animation object or null.
	 */
	public StoredAnimation getCurrentAnimation() {
		return (StoredAnimation) animationsSelectionList.getCurrentStored();
	}

	/**
	 * Returns the stored motion currently selected or null for no selection.
	 * 
	 * @return stored motion object or null.
	 */
	public StoredMotion getCurrentMotion() {
		return (StoredMotion) motionSelectionList.getCurrentStored();
	}

	/**
	 * resets panels and list selections and clears the edit panel.
	 */
	public void resetPanels() {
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
		// For an inactive document, the panels keep their current state.
		if (gameDocument.isActive()) {
			resetPanels();
		}
	}

	public void setOpen(boolean open) {
		if (open) {
			// Re-points both lists at the current document each time the panel opens.
			animationsSelectionList.setGameDocument(gameDocument);
			motionSelectionList.setGameDocument(gameDocument);
		}
		spritePanel.setOpen(open);
	}

	/**
	 * Displays the animations tab for <i>pieceType</i> "Animation", otherwise the motions tab.
	 * 
	 * @param pieceType
	 *            the type of part to display.
	 */
	public void setPartPanel(String pieceType) {
		// Index 0 is Animations and 1 is Motions, following the add order in initComponents. Any
		// other value, including null, shows Motions.
		if ("Animation".equals(pieceType)) {
			partPanel.setSelectedIndex(0);
		} else {
			partPanel.setSelectedIndex(1);
		}
	}

	public void updateSprite(StoredSprite stored) {
		storedCombo.updateStored(stored);
		revalidate();
	}

	private void initComponents() throws Exception {
		GuiDesign gd = GuiDesign.getInstance();

		JLabel lblSprites = gd.buildHeading("Sprites");

		this.setLayout(new GridBagLayout());

		// Tab order must match the indices used in setPartPanel.
		partPanel.add(animationsSelectionList, "Animations");
		partPanel.add(motionSelectionList, "Motions");
		this.add(storedCombo, gd.buildGBConstraints(0, 1, 1, 1, 0.0, 1.0));
		this.add(lblSprites, gd.buildGBConstraints(0, 0, 2, 1));
		this.add(partPanel, gd.buildGBConstraints(2, 1, 1, 4));
		this.add(spritePanel, gd.buildGBConstraints(3, 1, 1, 6, 1.0, 0.0));
	}

}
