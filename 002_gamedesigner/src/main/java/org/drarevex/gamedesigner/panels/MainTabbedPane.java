package org.drarevex.gamedesigner.panels;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.panels.animations.MainAnimationsPanel;
import org.drarevex.gamedesigner.panels.backgroud.MainBackgroundsPanel;
import org.drarevex.gamedesigner.panels.components.FontsRepository;
import org.drarevex.gamedesigner.panels.components.MainComponentsPanel;
import org.drarevex.gamedesigner.panels.layout.MainLayoutPanel;
import org.drarevex.gamedesigner.panels.maps.MainGameMapPanel;
import org.drarevex.gamedesigner.panels.motions.MainMotionsPanel;
import org.drarevex.gamedesigner.panels.section.MainSectionPanel;
import org.drarevex.gamedesigner.panels.sounds.MainSoundsPanel;
import org.drarevex.gamedesigner.panels.sprites.MainSpritesPanel;

/**
 * The tabbed window containing each of the sub-panels.
 * @see MainPanel
 */
public class MainTabbedPane extends JTabbedPane implements ChangeListener {
	
	
	private MainPanel mainPanel;
	private MainAnimationsPanel animationsPanel;
	private MainBackgroundsPanel backgroundPanel;
	private MainComponentsPanel componentsPanel;
	private MainGameMapPanel mapsPanel;
	private MainLayoutPanel layoutPanel;
	private MainMotionsPanel motionPanel;
	private MainSectionPanel sectionPanel;
	private MainSoundsPanel soundsPanel;
	private MainSpritesPanel spritesPanel;
	
	
	/**
	 * Every sub-panel is created on the same document. A failure while adding the tabs is logged,
	 * not rethrown.
	 */
	public MainTabbedPane(GameDesignDocument gameDocument, StatusUpdater statusUpdater, FontsRepository fontsRepository){
		mainPanel = new MainPanel(gameDocument, statusUpdater);
		soundsPanel = new MainSoundsPanel(gameDocument, statusUpdater);
		animationsPanel = new MainAnimationsPanel(gameDocument);
		// animationsPanel is built first because the motions and backgrounds panels both take its
		// stored combo.
		motionPanel = new MainMotionsPanel(gameDocument, animationsPanel.getStoredCombo());
		spritesPanel = new MainSpritesPanel(gameDocument);
		componentsPanel = new MainComponentsPanel(gameDocument, fontsRepository);
		backgroundPanel = new MainBackgroundsPanel(gameDocument, animationsPanel.getStoredCombo());
		layoutPanel = new MainLayoutPanel(gameDocument);
		sectionPanel = new MainSectionPanel(gameDocument);
		mapsPanel = new MainGameMapPanel(gameDocument);
		try {
			initComponents();
		} catch (Exception exception){
			GameLog.log(getClass(), exception);
		}
	}

	/**
	 * Keeps at most one sub-panel open: the one now showing gets setOpen(true) and all others get
	 * false. Main and Sounds have no open flag, so selecting either closes all of them.
	 */
	public void stateChanged(ChangeEvent e) {
		// The cast assumes the event comes from a MainTabbedPane; any other source throws
		// ClassCastException.
		MainTabbedPane pane = (MainTabbedPane)e.getSource();
		// Panels are checked in this order, and the first one found showing is the one opened.
		if(pane.animationsPanel.isShowing()){
			pane.animationsPanel.setOpen(true);
			pane.motionPanel.setOpen(false);
			pane.spritesPanel.setOpen(false);
			pane.componentsPanel.setOpen(false);
			pane.backgroundPanel.setOpen(false);
			pane.layoutPanel.setOpen(false);
			pane.sectionPanel.setOpen(false);
			pane.mapsPanel.setOpen(false);
		} else if(pane.motionPanel.isShowing()){
			pane.animationsPanel.setOpen(false);
			pane.motionPanel.setOpen(true);
			pane.spritesPanel.setOpen(false);
			pane.componentsPanel.setOpen(false);
			pane.backgroundPanel.setOpen(false);
			pane.layoutPanel.setOpen(false);
			pane.sectionPanel.setOpen(false);
			pane.mapsPanel.setOpen(false);
		} else if(pane.spritesPanel.isShowing()){
			pane.animationsPanel.setOpen(false);
			pane.motionPanel.setOpen(false);
			pane.spritesPanel.setOpen(true);
			pane.componentsPanel.setOpen(false);
			pane.backgroundPanel.setOpen(false);
			pane.layoutPanel.setOpen(false);
			pane.sectionPanel.setOpen(false);
			pane.mapsPanel.setOpen(false);
		} else if(pane.componentsPanel.isShowing()){
			pane.animationsPanel.setOpen(false);
			pane.motionPanel.setOpen(false);
			pane.spritesPanel.setOpen(false);
			pane.componentsPanel.setOpen(true);
			pane.backgroundPanel.setOpen(false);
			pane.layoutPanel.setOpen(false);
			pane.sectionPanel.setOpen(false);
			pane.mapsPanel.setOpen(false);
		} else if(pane.backgroundPanel.isShowing()){
			pane.animationsPanel.setOpen(false);
			pane.motionPanel.setOpen(false);
			pane.spritesPanel.setOpen(false);
			pane.componentsPanel.setOpen(false);
			pane.backgroundPanel.setOpen(true);
			pane.layoutPanel.setOpen(false);
			pane.sectionPanel.setOpen(false);
			pane.mapsPanel.setOpen(false);
		} else if(pane.sectionPanel.isShowing()){
			pane.animationsPanel.setOpen(false);
			pane.motionPanel.setOpen(false);
			pane.spritesPanel.setOpen(false);
			pane.componentsPanel.setOpen(false);
			pane.backgroundPanel.setOpen(false);
			pane.layoutPanel.setOpen(false);
			pane.sectionPanel.setOpen(true);
			pane.mapsPanel.setOpen(false);
		} else if(pane.mapsPanel.isShowing()){
			pane.animationsPanel.setOpen(false);
			pane.motionPanel.setOpen(false);
			pane.spritesPanel.setOpen(false);
			pane.componentsPanel.setOpen(false);
			pane.backgroundPanel.setOpen(false);
			pane.layoutPanel.setOpen(false);
			pane.sectionPanel.setOpen(false);
			pane.mapsPanel.setOpen(true);
		} else if(pane.layoutPanel.isShowing()){
			pane.animationsPanel.setOpen(false);
			pane.motionPanel.setOpen(false);
			pane.spritesPanel.setOpen(false);
			pane.componentsPanel.setOpen(false);
			pane.backgroundPanel.setOpen(false);
			pane.layoutPanel.setOpen(true);
			pane.sectionPanel.setOpen(false);
			pane.mapsPanel.setOpen(false);
		} else {
			pane.animationsPanel.setOpen(false);
			pane.motionPanel.setOpen(false);
			pane.spritesPanel.setOpen(false);
			pane.componentsPanel.setOpen(false);
			pane.backgroundPanel.setOpen(false);
			pane.layoutPanel.setOpen(false);
			pane.sectionPanel.setOpen(false);
			pane.mapsPanel.setOpen(false);
		}
	}
	
	/**
	 * Send the current game design document to the sub-panels.
	 * @param gameDocument the current game design document.
	 */
	public void updateGameDocument(GameDesignDocument gameDocument){
		// Every sub-panel receives the same document, starting with the main panel.
		mainPanel.setGameDocument(gameDocument);
		soundsPanel.setGameDocument(gameDocument);
		animationsPanel.setGameDocument(gameDocument);
		motionPanel.setGameDocument(gameDocument);
		spritesPanel.setGameDocument(gameDocument);
		componentsPanel.setGameDocument(gameDocument);
		backgroundPanel.setGameDocument(gameDocument);
		sectionPanel.setGameDocument(gameDocument);
		mapsPanel.setGameDocument(gameDocument);
		layoutPanel.setGameDocument(gameDocument);
	}
	
	private void initComponents() throws Exception {
		// Insertion order fixes the tab indices, from Main at 0 through Layouts at 9.
		this.add(mainPanel, "Main");
		this.add(soundsPanel, "Sounds");
		this.add(animationsPanel, "Animations");
		this.add(motionPanel, "Motions");
		this.add(spritesPanel, "Sprites");
		this.add(componentsPanel, "Components");
		this.add(backgroundPanel, "Backgrounds");
		this.add(sectionPanel, "Sections");
		this.add(mapsPanel, "Maps");
		this.add(layoutPanel, "Layouts");
	}
	

}
