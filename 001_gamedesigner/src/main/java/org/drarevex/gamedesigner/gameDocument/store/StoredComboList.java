package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;

public class StoredComboList extends StoredList {

    public static final String FILE_SEPARATOR = System.getProperty("file.separator");
    /**
     * Tracks the highest numeric id seen so far. Generated ids are always one above it.
     */
    private int currentId = 0;
    private EditableFeatures editable;
    private JLabel lblFileName;
    private JLabel lblStoredType;
    private JButton btnCopy;
    private JButton btnDelete;
    private JButton btnEdit;
    private Stored updateStored;
    private boolean editButton = true;

    public StoredComboList(StoredList.TYPE key, EditableFeatures editable) {
        this(key, editable, true);
    }

    public StoredComboList(StoredList.TYPE key, EditableFeatures editable, boolean editButton) {
        super(key, editable);
        this.key = key;        
        this.editable = editable;
        
        this.editButton = editButton;
        
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    /**
     * Adds a new stored object to the currently selected portion of the gui.
     * Also refreshes any object that it is dependent on.
     *
     * @param stored
     */
    public void addNewStored(Stored stored) {

        // Incremented even when the stored object already has an id, so generated ids can skip
        // numbers.
        currentId++;
        if (StringUtils.isBlank(stored.getId())) {
            stored.setId(Integer.toString(currentId));
        }

        addStoredToList(stored);
        setSelectedStored(stored);

        getGameDocument().addStored(key, stored);
        setCurrentStored(stored);

        // Any pending edit ends once a stored object is added.
        updateStored = null;
    }

    public void cancelEdit() {
        updateStored = null;
    }

    public JLabel getJLabelStoredType() {
        return lblStoredType;
    }

    public Stored getUpdateStored() {
        return updateStored;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        btnCopy.setEnabled(enabled);
        btnDelete.setEnabled(enabled);
        btnEdit.setEnabled(enabled);
    }

    @Override
    public void setGameDocument(GameDesignDocument gameDocument) {
        // Numbering restarts for each document.
        currentId = 0;
        super.setGameDocument(gameDocument);
        updateStored = null;
        lblStoredType.setText("None");
    }

    public void updateStored(Stored newStored) {
        // Removes the entry saved by the last edit and adds the new one in its place. addNewStored
        // then clears updateStored.
        removeStored(updateStored);
        addNewStored(newStored);
    }

    @Override
    protected void refreshList(Map storeds) {

        if (!storeds.isEmpty()) {

            int highId = currentId;

            Iterator<String> iter = storeds.keySet().iterator();
            while (iter.hasNext()) {
                Stored stored = (Stored) storeds.get(iter.next());

                // Only all-digit ids count. With ids "3", "12" and "door", currentId becomes 12
                // and the next generated id is 13.
                if (NumberUtils.isDigits(stored.getId()) && Integer.parseInt(stored.getId()) > highId) {
                    highId = Integer.parseInt(stored.getId());
                }

                addStoredToList(stored);
            }

            currentId = highId;
        }        
    }

    @Override
    protected ListCellRenderer getCellRenderer() {
        return new CellRenderer();
    }

    private void btnCopy_actionPerformed(ActionEvent e) {
        if (getCurrentStored() != null) {
            copy();
        }
    }

    private void btnDelete_actionPerformed(ActionEvent e) {
        if (getCurrentStored() != null) {
            removeStored(getCurrentStored());
            if (editable != null) {
                editable.delete();
            }
        }
    }

    private void btnEdit_actionPerformed(ActionEvent e) {
        if (getCurrentStored() != null) {
            edit();

            if (editable != null) {
                // The editor works on a copy, so the listed entry stays unchanged until
                // updateStored replaces it.
                editable.edit((Stored) getCurrentStored().copy());
            }
        }
    }

    private void copy() {
        Stored newStored = (Stored) getCurrentStored().copy();
        // addNewStored increments currentId again because this id is not blank. So with currentId
        // 5, the copy gets "6" and currentId ends at 7.
        newStored.setId(Integer.toString(++currentId));
        addNewStored(newStored);
    }

    private void edit() {
        updateStored = getCurrentStored();
    }

    private void initComponents() throws Exception {

        // 45 pixels are added for the button rows, and 55 more when file names are listed.
        int height = super.initParentComponents() + 45;

        GuiDesign gd = GuiDesign.getInstance();

        this.setBorder(BorderFactory.createLineBorder(Color.black));

        if (key.isListFileNames()) {
            height = height + 55;
        }

        this.setMinimumSize(new Dimension(145, height));
        this.setPreferredSize(new Dimension(145, height));

        lblStoredType = gd.buildLabelOutput("None", 130);
        JLabel lblType = gd.buildLabel(key.getLabel(), 100);
        JLabel lblFile = gd.buildLabel("File", 55);
        lblFileName = gd.buildLabelOutput(" ", 130);

        btnCopy = gd.buildButton("Copy", 55);
        btnCopy.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnCopy_actionPerformed(e);
            }
        });

        btnDelete = gd.buildButton("Delete", 55);
        btnDelete.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnDelete_actionPerformed(e);
            }
        });

        btnEdit = gd.buildButton("Edit", 55);
        btnEdit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                btnEdit_actionPerformed(e);
            }
        });

        if (editButton) {
            add(btnEdit, gd.buildGBConstraints(0, 2, 1, 1));
        }
        add(btnCopy, gd.buildGBConstraints(1, 2, 1, 1));
        add(btnDelete, gd.buildGBConstraints(0, 3, 1, 1));

        add(scrPane, gd.buildGBConstraints(0, 4, 2, 1, 1.0, 0.0));
        add(lblType, gd.buildGBConstraints(0, 5, 2, 1));
        // The last row added takes the spare vertical space: the type label, or the file name
        // label when file names are listed.
        double lastWeight = 1.0;
        if (key.isListFileNames()) {
            lastWeight = 0.0;
        }
        add(lblStoredType, gd.buildGBConstraints(0, 6, 2, 1, 0.0, lastWeight));
        if (key.isListFileNames()) {
            add(lblFile, gd.buildGBConstraints(0, 7, 2, 1));
            add(lblFileName, gd.buildGBConstraints(0, 8, 2, 1, 0.0, 1.0));
        }
    }

    private void removeStored(Stored stored) {
        super.removedStoredFromList(stored);
        getGameDocument().removeStored(key, stored);
        lblFileName.setText("");
    }

    class CellRenderer extends JLabel implements ListCellRenderer {

        public Component getListCellRendererComponent(
                JList list,
                Object value, // value to display
                int index, // cell index
                boolean isSelected, // is the cell selected
                boolean cellHasFocus) // the list and the cell have the focus
        {
            Stored stored = (Stored) value;
            if (key.isUseName()) {
                setText(stored.getId());
            } else {
                this.setText("");
                setIcon(stored.getIcon());
            }
            // Selected cells also update the type label, file label and current stored object, and
            // this runs every time the selected cell is rendered.
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());

                getJLabelStoredSelected().setText(stored.getId());
                lblStoredType.setText(stored.getDisplayType());

                
                // Types shown as names must implement StoredFileName, or this cast throws
                // ClassCastException.
                if (stored.getStoredType().isDisplayAsName()) {
                    StoredFileName storedFN = (StoredFileName)stored;
                    String file = storedFN.getFileName();
                    int cut = file.lastIndexOf(FILE_SEPARATOR);
                    // The cut is only made at index above 0, so a name whose only separator is its
                    // first character is shown unchanged.
                    if (cut > 0) {
                        file = file.substring(cut + 1);
                    }
                    lblFileName.setText(file);
                    lblFileName.setToolTipText(storedFN.getFileName());
                }

                setCurrentStored(stored);
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
            setEnabled(list.isEnabled());
            setFont(list.getFont());
            setOpaque(true);

            return this;
        }
    }
}
