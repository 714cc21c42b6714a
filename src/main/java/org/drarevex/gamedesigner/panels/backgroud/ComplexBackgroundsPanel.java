/*
 * Complex-background tab holding only a creation panel tied to the "complex background models"
 * property. The panel starts disabled and is enabled when a game document is set. isComplete
 * returns true, so this tab never reports itself unfinished.
 */
package org.drarevex.gamedesigner.panels.backgroud;

import java.awt.Dimension;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;

/**
 * Receives the owning backgrounds panel, but nothing in this file reads it after construction.
 */
public class ComplexBackgroundsPanel extends JPanel implements Creator {

    private MainBackgroundsPanel parent;
    private GameDesignDocument gameDocument;
    private CreationPanel creationPanel;

    public ComplexBackgroundsPanel(MainBackgroundsPanel parent) {
        this.parent = parent;

        // Construction errors are logged rather than thrown, leaving creationPanel null if it was
        // never built.
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        // Enables creation whenever any document is set, without checking whether it is active.
        creationPanel.setEnabled(true);
    }

    @Override
    public void clearEdit() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void createType(String selectedType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void selectType(String newType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void setType(String newType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean isComplete() {
        return true;
    }

    private void initComponents() {
        GuiDesign gd = GuiDesign.getInstance();
        this.setLayout(new GridBagLayout());
        this.setMinimumSize(new Dimension(700, 600));
        this.setPreferredSize(new Dimension(700, 600));

        creationPanel = new CreationPanel(this, "Background", "complex background models", true);
        creationPanel.setEnabled(false);
        this.add(creationPanel, gd.buildGBConstraints(0, 0, 2, 1));
    }
}
