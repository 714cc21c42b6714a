package org.drarevex.gamedesigner.panels.helpers;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;

/**
 * Controls for creating an object of a chosen type: an id field, a clear button, a type combo, a
 * create button and an optional "set type" button. Actions are forwarded to the Creator.
 */
public class CreationPanel extends JPanel {

    private static final String CREATE = "Create ";
    private static final String SET = "Set ";
    private static final String TYPE = " Type";
    private static final String UPDATE = "Update ";
    // variables for gui render
    private JComboBox cbxType = new JComboBox(); // type selection
    private JButton btnClear;    // clears the current edit and the id field
    private JButton btnCreate;   // creates the object from the given info
    private JButton btnSetType;
    private DefaultComboBoxModel cbxModel;

    // references to other instantiated elements
    private Creator creator;  // receives the create, select and clear actions
    // other variables used throughout
    private String name;
    private String selectedType;
    private boolean setButton;
    private JTextField txtId;
    /**
     * Key into GameDesignProperties. Its value must be a Map<String, String>, and its sorted keys
     * fill the type combo.
     */
    private String typeProperty;

    // counts
    private int id = 0;

    /**
     * setButton decides whether the set type button is laid out and how wide the combo is. Init
     * failures are logged only as a message, so later calls can hit unset fields.
     */
    public CreationPanel(Creator creator, String name, String typeProperty, boolean setButton) {
        this.creator = creator;
        this.name = name;
        this.typeProperty = typeProperty;
        this.setButton = setButton;
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), "Exception Thrown: " + ex.toString());
        }
    }

    public void changeToCreate() {
        btnCreate.setText(CREATE + name);
        btnSetType.setText(SET + name + TYPE);
    }

    public void changeToUpdate() {
        btnCreate.setText(UPDATE + name);
        btnSetType.setText(UPDATE + name + TYPE);
    }

    /**
     * Shows the current id counter, disables every control and selects the blank placeholder
     * entry.
     */
    public void resetPanel() {
        txtId.setText(Integer.toString(id));
        txtId.setEnabled(false);
        btnClear.setEnabled(false);
        btnCreate.setEnabled(false);
        btnCreate.setText(CREATE + name);
        cbxType.setEnabled(false);
        // Index 0 is the blank entry inserted in initCombobox. The combo listener ignores blank
        // selections, so this does not reach the creator.
        cbxType.setSelectedIndex(0);
        btnSetType.setText(SET + name + TYPE);
    }

    /**
     * Displays an externally supplied id without changing the internal counter. It also enables
     * the id, clear, create and type controls.
     */
    public void updateId(String id) {
        txtId.setText(id);
        setEnabledButtons(true);
        setEnableType(true);
    }

    public String getId() {
        return txtId.getText();
    }

    public String getSelectedType() {
        return selectedType;
    }

    @Override
    public void setEnabled(boolean enable) {
        btnCreate.setEnabled(enable);
        cbxType.setEnabled(enable);
        txtId.setEnabled(enable);
        btnClear.setEnabled(enable);
        btnCreate.setEnabled(enable);
        btnSetType.setEnabled(enable);
    }

    public void setEnableCreate(boolean enable) {
        btnCreate.setEnabled(enable);
    }

    public void setEnableType(boolean enable) {
        cbxType.setEnabled(enable);
        btnSetType.setEnabled(enable);
    }

    public void setEnabledButtons(boolean enable) {
        txtId.setEnabled(enable);
        btnClear.setEnabled(enable);
        btnCreate.setEnabled(enable);
    }

    /**
     * selectedType is assigned directly, so it holds type even when the combo has no such entry.
     */
    public void setSelectedType(String type) {
        cbxType.setSelectedItem(type);
        selectedType = type;
    }

    /**
     * Clears any editing and the object from editing.
     *
     * @param e
     */
    private void btnClear_actionPerformed(ActionEvent e) {
        changeToCreate();
        creator.clearEdit();
        txtId.setText("");
    }

    private void btnCreate_actionPerformed(ActionEvent e) {
        // Create needs a complete creator and a non-blank type. The counter advances before
        // createType, so the next reset shows the following id.
        if (creator.isComplete() && StringUtils.isNotBlank((String) cbxType.getSelectedItem())) {
            id++;
            creator.createType((String) cbxType.getSelectedItem());
        }
    }

    private void btnSet_actionPerformed(ActionEvent e) {
        // The blank placeholder is ignored. Otherwise the id field is enabled and shows the
        // current counter.
        if (StringUtils.isNotBlank((String) cbxType.getSelectedItem())) {
            btnClear.setEnabled(true);
            txtId.setEnabled(true);
            txtId.setText(Integer.toString(id));
            creator.setType((String) cbxType.getSelectedItem());
        }
    }

    /**
     * Choosing the blank placeholder ("  ") neither notifies the creator nor changes selectedType.
     */
    private void cbxAnimationType_actionPerformed(ActionEvent e) {
        JComboBox<String> comboBox = (JComboBox<String>) e.getSource();
        if (StringUtils.isNotBlank((String) comboBox.getSelectedItem())) {
            creator.selectType((String) comboBox.getSelectedItem());
            selectedType = (String) comboBox.getSelectedItem();
            setEnabledButtons(true);
        }
    }

    private void initCombobox() {
        GameDesignProperties designProperties = GameDesignProperties.getInstance();
        // If the property is missing, map is null and keySet throws; the constructor catches and
        // logs the exception.
        Map<String, String> map = (Map<String, String>) designProperties.getProperty(typeProperty);
        List<String> list = new ArrayList<>(map.keySet());
        Collections.sort(list);
        cbxModel = new DefaultComboBoxModel(list.toArray());
        // The placeholder is inserted after sorting, so it always stays at index 0.
        cbxModel.insertElementAt("  ", 0);
        cbxType.setModel(cbxModel);
        // A model built from a non-empty array selects its first element, and inserting at 0 keeps
        // that selection. So this is the first sorted type, not the blank, or null for an empty
        // map.
        selectedType = (String) cbxModel.getSelectedItem();

    }

    private void initComponents() throws Exception {
        final GuiDesign gd = GuiDesign.getInstance();
        setLayout(new GridBagLayout());
        setMinimumSize(new Dimension(275, 75));
        setPreferredSize(new Dimension(275, 75));

        // labels and the id input field
        final JLabel lblId = gd.buildLabel(" ID", 35);
        final JLabel lblType = gd.buildLabel(name + " Type", 135);

        txtId = gd.buildTextInputField(100);

        btnClear = gd.buildButton("Clear", 50);
        btnClear.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnClear_actionPerformed(e);
            }

        });

        // Names longer than 9 characters get a 140 wide button. For example, "Animation" (9) keeps
        // 100.
        int btnLength = 100;
        if (name.length() > 9) {
            btnLength = 140;
        }
        btnCreate = gd.buildButton("Create " + name, btnLength);
        btnCreate.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnCreate_actionPerformed(e);
            }

        });
        // With a set button the combo spans 2 columns at 120 wide, leaving column 2 for the
        // button. Otherwise it spans 3 columns at 160.
        int cbxWidth = 3;
        if (setButton) {
            cbxWidth = 2;
            cbxType.setMinimumSize(new Dimension(120, 21));
            cbxType.setPreferredSize(new Dimension(120, 21));
        } else {
            cbxType.setMinimumSize(new Dimension(160, 21));
            cbxType.setPreferredSize(new Dimension(160, 21));
        }
        // The listener is attached after the model is set, so filling the combo does not reach the
        // creator.
        initCombobox();
        cbxType.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                cbxAnimationType_actionPerformed(e);
            }

        });

        // Always built, even when not laid out, because changeToCreate, changeToUpdate, resetPanel
        // and setEnabled all use it.
        btnSetType = gd.buildButton(SET + name + TYPE, btnLength);
        btnSetType.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnSet_actionPerformed(e);
            }

        });

        // add the components
        add(lblId, gd.buildGBConstraints(0, 0, 1, 1));
        add(txtId, gd.buildGBConstraints(1, 0, 1, 1));
        add(btnClear, gd.buildGBConstraints(2, 0, 2, 1));
        add(lblType, gd.buildGBConstraints(0, 1, 2, 1));
        add(btnCreate, gd.buildGBConstraints(2, 1, 2, 1));
        add(cbxType, gd.buildGBConstraints(0, 2, cbxWidth, 1));
        if (setButton) {
            add(btnSetType, gd.buildGBConstraints(2, 2, 1, 1, 1, 0.0));
        }
    }

}
