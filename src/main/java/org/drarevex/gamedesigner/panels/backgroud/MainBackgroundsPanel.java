/*
 * Hosts the background editor: a heading, a stored combo list of saved backgrounds, and a tabbed
 * pane with the basic and complex panels. The combo is constructed with this panel as its handler,
 * and edit forwards a chosen background to the basic panel. The basic panel saves through
 * getStoredCombo and then calls resetPanel here. Tab changes tell the basic panel it is open, so
 * it refreshes its animation list.
 */
package org.drarevex.gamedesigner.panels.backgroud;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;

public class MainBackgroundsPanel extends JPanel implements EditableFeatures,
        ChangeListener {

    private BasicBackgroundPanel pnlBasic;
    private ComplexBackgroundsPanel pnlComplex;
    
    private GameDesignDocument gameDocument;
    private StoredComboList storedCombo;
    private boolean lastOpen = false;

    public MainBackgroundsPanel(StoredComboList animationStoredComboList) {
        
        // The child panels are built before initComponents because the tabbed pane adds them.
        pnlBasic = new BasicBackgroundPanel(this, animationStoredComboList);
        pnlComplex = new ComplexBackgroundsPanel(this);

        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    @Override
    public void delete() {
        // Deleting clears all of the basic panel's editing state.
        this.resetPanel();
        pnlBasic.resetPanel();
    }

    /**
     * Call to reset the panel and disable the basic background selection
     */
    public void disableAll() {
        this.resetPanel();
        pnlBasic.disableAll();
    }

    @Override
    public void edit(Stored stored) {
        // Resetting first clears the previous attribute panels and the update flag before the
        // stored background's panels are built.
        this.resetPanel();
        // The cast relies on the combo having been built with StoredList.TYPE.BACKGROUND.
        pnlBasic.edit((StoredBackground) stored);
    }

    public GameDesignDocument getGameDocument() {
        return gameDocument;
    }

    public StoredComboList getStoredCombo() {
        return storedCombo;
    }

    public void resetPanel() {
        pnlBasic.resetPanel();
    }

    @Override
    public void selected(Stored stored) {
        //do nothing
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        pnlBasic.setGameDocument(gameDocument);
        pnlComplex.setGameDocument(gameDocument);
        // storedCombo exists only if initComponents got past its creation.
        storedCombo.setGameDocument(gameDocument);
    }

    public void setOpen(boolean open) {
        pnlBasic.setOpen(open);
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        // Showing the basic tab refreshes its animation list from the document; showing the
        // complex tab passes false, which the basic panel ignores.
        if (pnlBasic.isShowing()) {
            pnlBasic.setOpen(true);
        }
        if (pnlComplex.isShowing()) {
            pnlBasic.setOpen(false);
        }
    }

    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();

        this.setLayout(new GridBagLayout());
        this.setMinimumSize(new Dimension(700, 500));
        this.setPreferredSize(new Dimension(700, 500));
        JLabel lblBackground = gd.buildHeading("Backgrounds");

        // Created here rather than in the constructor, so an exception thrown earlier in this
        // method leaves it null.
        storedCombo = new StoredComboList(StoredList.TYPE.BACKGROUND, this);

        JTabbedPane tabPnl = new JTabbedPane();
        tabPnl.add("Basic", pnlBasic);
        tabPnl.add("Complex", pnlComplex);
        tabPnl.addChangeListener(this);
        this.add(lblBackground, gd.buildGBConstraints(0, 0, 1, 1));
        this.add(storedCombo, gd.buildGBConstraints(0, 1, 1, 3));
        this.add(tabPnl, gd.buildGBConstraints(1, 1, 1, 1, 1.0, 1.0));
    }
}
