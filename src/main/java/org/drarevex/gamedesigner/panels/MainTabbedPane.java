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
 * MainTabbedPane builds a JTabbed Pane with all panels placed
 * on their respective tabs.
 * The tabbed window containing each of the sub-panels.
 * @see MainPanel
 */
public class MainTabbedPane extends JTabbedPane implements ChangeListener {

    /**
     * Built during field initialization, before the other panels are created in the constructor.
     */
    private MainPanel mainPanel = new MainPanel();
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
     * Constructor
     * @param gameDocument GameDesignDocument.
     * @param statusUpdater Class capable of updating application status bar.
     * @param fontsRepository Repository of selectable fonts.
     */
    public MainTabbedPane(GameDesignDocument gameDocument, StatusUpdater statusUpdater,
            FontsRepository fontsRepository) {
        super();

        //SoundPanel is given the status updater.
        soundsPanel = new MainSoundsPanel(statusUpdater);

        //animationsPanel needs to be built before motionsPanel;
        // animationsPanel is built first because the motions and backgrounds panels both take its
        // stored combo.
        animationsPanel = new MainAnimationsPanel();

        // motionPanel needs list of animations available for animation action
        motionPanel = new MainMotionsPanel(animationsPanel.getStoredCombo());

        spritesPanel = new MainSpritesPanel();

        //Components panel uses the fonts repository
        componentsPanel = new MainComponentsPanel(fontsRepository);

        //Background panel needs the stored animations supplied
        backgroundPanel = new MainBackgroundsPanel(animationsPanel.getStoredCombo());

        sectionPanel = new MainSectionPanel();
        mapsPanel = new MainGameMapPanel();

        layoutPanel = new MainLayoutPanel();


        //create panels
        try {
            initComponents();
        } catch (Exception exception) {
            // A failure is only logged, which can leave the pane without some or all of its tabs.
            GameLog.log(this.getClass(), exception);
        }
    }

    /**
     * stateChanged listens to the tabs in the pane and indicates
     * when a new tab has been selected.
     * Keeps at most one sub-panel open: the one now showing gets setOpen(true) and all others get
     * false. Main and Sounds have no open flag, so selecting either closes all of them.
     * @param e ChangeEvent.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        // need to make sure only one is open
        // The cast assumes the event comes from a MainTabbedPane; any other source throws
        // ClassCastException.
        MainTabbedPane pane = (MainTabbedPane) e.getSource();
        // JTabbedPane shows only the selected tab's component, so at most one branch matches and
        // exactly that panel is opened; the others are closed.
        // Panels are checked in this order, and the first one found showing is the one opened.
        if (pane.animationsPanel.isShowing()) {
            pane.animationsPanel.setOpen(true);
            pane.motionPanel.setOpen(false);
            pane.spritesPanel.setOpen(false);
            pane.componentsPanel.setOpen(false);
            pane.backgroundPanel.setOpen(false);
            pane.sectionPanel.setOpen(false);
            pane.mapsPanel.setOpen(false);
            pane.layoutPanel.setOpen(false);
        } else if (pane.motionPanel.isShowing()) {
            pane.animationsPanel.setOpen(false);
            pane.motionPanel.setOpen(true);
            pane.spritesPanel.setOpen(false);
            pane.componentsPanel.setOpen(false);
            pane.backgroundPanel.setOpen(false);
            pane.sectionPanel.setOpen(false);
            pane.mapsPanel.setOpen(false);
            pane.layoutPanel.setOpen(false);
        } else if (pane.spritesPanel.isShowing()) {
            pane.animationsPanel.setOpen(false);
            pane.motionPanel.setOpen(false);
            pane.spritesPanel.setOpen(true);
            pane.componentsPanel.setOpen(false);
            pane.backgroundPanel.setOpen(false);
            pane.sectionPanel.setOpen(false);
            pane.mapsPanel.setOpen(false);
            pane.layoutPanel.setOpen(false);
        } else if (pane.componentsPanel.isShowing()) {
            pane.animationsPanel.setOpen(false);
            pane.motionPanel.setOpen(false);
            pane.spritesPanel.setOpen(false);
            pane.componentsPanel.setOpen(true);
            pane.backgroundPanel.setOpen(false);
            pane.sectionPanel.setOpen(false);
            pane.mapsPanel.setOpen(false);
            pane.layoutPanel.setOpen(false);
        } else if (pane.backgroundPanel.isShowing()) {
            pane.animationsPanel.setOpen(false);
            pane.motionPanel.setOpen(false);
            pane.spritesPanel.setOpen(false);
            pane.componentsPanel.setOpen(false);
            pane.backgroundPanel.setOpen(true);
            pane.sectionPanel.setOpen(false);
            pane.mapsPanel.setOpen(false);
            pane.layoutPanel.setOpen(false);
        } else if (pane.sectionPanel.isShowing()) {
            pane.animationsPanel.setOpen(false);
            pane.motionPanel.setOpen(false);
            pane.spritesPanel.setOpen(false);
            pane.componentsPanel.setOpen(false);
            pane.backgroundPanel.setOpen(false);
            pane.sectionPanel.setOpen(true);
            pane.mapsPanel.setOpen(false);
            pane.layoutPanel.setOpen(false);
        } else if (pane.mapsPanel.isShowing()) {
            pane.animationsPanel.setOpen(false);
            pane.motionPanel.setOpen(false);
            pane.spritesPanel.setOpen(false);
            pane.componentsPanel.setOpen(false);
            pane.backgroundPanel.setOpen(false);
            pane.sectionPanel.setOpen(false);
            pane.mapsPanel.setOpen(true);
            pane.layoutPanel.setOpen(false);
        } else if (pane.layoutPanel.isShowing()) {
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
            pane.sectionPanel.setOpen(false);
            pane.mapsPanel.setOpen(false);
            pane.layoutPanel.setOpen(false);
        }
    }

    /**
     * Send the current game design document to the sub-panels.
     * updateGameDocument updates all panels with currently opened
     * gameDesignDocument.
     * @param gameDocument most recent gameDesignDocument.
     */
    public void updateGameDocument(GameDesignDocument gameDocument) {
        // Every panel, including Main and Sounds, receives the same document instance.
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

    /**
     * initComponents builds all gui components.
     * @throws java.lang.Exception when unable to create a panel.
     */
    private void initComponents() throws Exception {

        // Insertion order fixes the tab indices, from Main at 0 through Layouts at 9.
        // Tab order and titles follow the order of these calls; stateChanged relies on the
        // component instances, not on tab indices.
        add(mainPanel, "Main");
        add(soundsPanel, "Sounds");
        add(animationsPanel, "Animations");
        add(motionPanel, "Motions");
        add(spritesPanel, "Sprites");
        add(componentsPanel, "Components");
        add(backgroundPanel, "Backgrounds");
        add(sectionPanel, "Sections");
        add(mapsPanel, "Maps");
        add(layoutPanel, "Layouts");
    }
}
