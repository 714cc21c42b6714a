/*
 * Shows the Stored entries of one TYPE from a GameDesignDocument in a single-selection Swing list,
 * with a "Selected:" label above it. A subclass must call initParentComponents before
 * setGameDocument or any method that writes the selected label, because that label is created
 * there. setGameDocument empties the model and passes the document's map for this TYPE to the
 * subclass's refreshList, which fills the list through addStoredToList. The current entry is kept
 * in currentStored and is reported to the SelectedFeatures callback whenever a non-null entry is
 * set.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;

public abstract class StoredList extends JPanel
{

    /**
     * Display settings for each category; useName chooses a text list of ids over an icon list,
     * and initParentComponents picks the layout sizes from it.
     */
    public enum TYPE
    {

        AUDIO("Audio Type:", true, true),
        SOUND("Sound Type:", false, true),
        ANIMATIONS("Animation Type:", true, false),
        MOTIONS("Motion Type:", false, false),
        SPRITES("Sprite Type:", false, false),
        COMPONENTS("Component Type:", false, true),
        BACKGROUND("Background Type:", true, false),
        SECTIONS("Section Type:", false ,true),
        MAPS("Map Type:", false ,true),
        LAYOUTS("Layout Type:",false, true);
        private String label;
        private boolean listFileNames;
        private boolean useName;

        TYPE(String label, boolean listFileNames, boolean useName)
        {
            this.label = label;
            this.listFileNames = listFileNames;
            this.useName = useName;
        }

        public String getLabel()
        {
            return label;
        }

        public boolean isListFileNames()
        {
            return listFileNames;
        }

        public boolean isUseName()
        {
            return useName;
        }
    }
    /**
     * A combo-box model: besides the list entries, it keeps the selected item that
     * setSelectedStored sets.
     */
    private DefaultComboBoxModel listModel = new DefaultComboBoxModel();
    private JList lstStoreds = new JList(listModel);
    protected JScrollPane scrPane = new JScrollPane(lstStoreds);
    private Stored currentStored;
    private GameDesignDocument gameDocument;
    protected TYPE key;
    private JLabel lblStoredSelected;
    private SelectedFeatures selectedFeatures;

    public StoredList(TYPE key, SelectedFeatures selectedFeatures)
    {
        super();
        this.key = key;
        this.selectedFeatures = selectedFeatures;
    }

    public void clearList()
    {
        listModel.removeAllElements();
    }

    public void clearSelection()
    {
        lstStoreds.clearSelection();
    }

    public Stored getCurrentStored()
    {
        return currentStored;
    }

    public GameDesignDocument getGameDocument()
    {
        return gameDocument;
    }

    public JLabel getJLabelStoredSelected()
    {
        return lblStoredSelected;
    }

    public JScrollPane getJScrollPane()
    {
        return scrPane;
    }

    public int getNumberOfStored()
    {
        return listModel.getSize();
    }

    /**
     * True whenever the list has at least one entry, whether or not any entry is selected.
     */
    public boolean hasSelections()
    {
        return (listModel.getSize() > 0);
    }

    public void setCurrentStored(Stored currentStored)
    {
        this.currentStored = currentStored;
        // A null entry clears the current value without notifying the callback.
        if(selectedFeatures != null && currentStored !=null)
            selectedFeatures.selected(currentStored);
    }

    /**
     * Overrides the panel's setEnabled so that only the list is enabled or disabled; the panel's
     * own enabled state is left unchanged.
     */
    public void setEnabled(boolean enabled)
    {
        lstStoreds.setEnabled(enabled);
    }

    public void setGameDocument(GameDesignDocument gameDocument)
    {
        this.gameDocument = gameDocument;

        // The model is cleared first because refreshList appends to whatever is already there, so
        // entries from a previous document would otherwise stay.
        listModel.removeAllElements();
        currentStored = null;
        refreshList(gameDocument.getMap(key));
        lblStoredSelected.setText("None");
    }

    protected void addStoredToList(Stored stored)
    {
        listModel.addElement(stored);
    }
    
    protected Stored getStoredAt(int i)
    {
        return (Stored) listModel.getElementAt(i);
    }

    /**
     * Blanks the selected label even if the removed entry was not the selected one.
     * A removed current entry is no longer current.
     */
    protected void removedStoredFromList(Stored stored)
    {
        listModel.removeElement(stored);
        // The comparison is by identity, so an equal but distinct copy leaves currentStored set.
        if (stored == currentStored)
        {
            currentStored = null;
        }
        lblStoredSelected.setText("");
    }

    protected void setSelectedStored(Stored stored)
    {
        listModel.setSelectedItem(stored);
        // stored must be non-null because its id is read for the label.
        lblStoredSelected.setText(stored.getId());

    }

    protected int initParentComponents() throws Exception
    {
        setLayout(new GridBagLayout());
        GuiDesign gd = GuiDesign.getInstance();

        JLabel lblSelected = gd.buildLabel("Selected:", 55);
        lblStoredSelected = gd.buildLabelOutput("None", 140);
        // The returned height sizes the subclass panel: 190 for name lists, whose 100-pixel pane
        // shows five 20-pixel rows, and 395 for icon lists, whose 305-pixel pane shows three
        // 100-pixel cells.
        int height = 395;
        if (key.isUseName())
        {
            scrPane.setMinimumSize(new Dimension(130, 100));
            scrPane.setPreferredSize(new Dimension(130, 100));
            lstStoreds.setFixedCellHeight(20);
            lstStoreds.setFixedCellWidth(100);
            height = 190;
        } else
        {
            scrPane.setMinimumSize(new Dimension(130, 305));
            scrPane.setPreferredSize(new Dimension(130, 305));
            lstStoreds.setFixedCellHeight(100);
            lstStoreds.setFixedCellWidth(100);
        }
        lstStoreds.setSelectionBackground(new Color(150, 150, 255));
        lstStoreds.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The renderer comes from the subclass and decides whether ids or icons are drawn.
        lstStoreds.setCellRenderer(getCellRenderer());
        scrPane.getViewport().add(lstStoreds);
        add(lblSelected, gd.buildGBConstraints(0, 0, 1, 1));
        add(lblStoredSelected, gd.buildGBConstraints(0, 1, 2, 1));
        return height;
    }

    /**
     * Called by setGameDocument with the document's map for this TYPE after the model is emptied;
     * implementations fill the list through addStoredToList.
     */
    protected abstract void refreshList(Map storeds);
    protected abstract ListCellRenderer getCellRenderer();
}
