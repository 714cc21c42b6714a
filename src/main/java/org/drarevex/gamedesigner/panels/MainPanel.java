package org.drarevex.gamedesigner.panels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.ClassMapping;

// TODO Block editing when panel isn't active.
/**
 * The main game design document panel.
 * MainPanel provides a gui for creating a MainBlock in a gameDesignDocument.
 * MainPanel allows user to edit MainBlock. User can modify the following
 * options to the document:
 * <ul>
 * <li>Activate digital signature</li>
 * <li>Activate pretty print output</li>
 * <li>Add description to document</li>
 * <li>Change the document version</li>
 * </ul>
 */
@SuppressWarnings("serial")
public class MainPanel extends JPanel {

    private GuiDesign gd = GuiDesign.getInstance();
    private JTextArea txtDescription = new JTextArea(5, 50);
    private JCheckBox chbDigitalSignature;
    private JCheckBox chbPrettyPrint;
    private JButton btnAddMap;
    private GameDesignDocument designDocument;
    private JTextField txtGameName;
    private JTextField txtPrivateKey;
    private JTextField txtPublicKey;
    private JLabel lblFileName;
    private JComboBox cbxVersion;
    private JPanel pnlMapping;
    private JLabel lblSpacer = new JLabel(" ");
    private List<MappingPanel> mappings = new ArrayList<MappingPanel>();
    private int mappingRow = 0;

    /** Constructor */
    public MainPanel() {
        // Any exception during construction is only logged, so the panel can come out with only
        // some of its components built.
        super();
        try {

            // TODO find a better way to get a list of version
            ComboBoxModel model = new DefaultComboBoxModel(new String[]{"1"});
            // The combo box is created before initComponents because initComponents sizes it,
            // disables it and attaches its focus listener.
            // The version combo must exist before initComponents, which sizes it and places it in
            // the layout. "1" is the only selectable version.
            cbxVersion = new JComboBox(model);
            initComponents();
        } catch (Exception exception) {
            GameLog.log(this.getClass(), exception);
        }
    }

    /**
     * getClassMappings
     * @return The list of MappingPanels from all classMappings in
     * GameDesignDocument.
     */
    public List<MappingPanel> getClassMappings() {
        return mappings;
    }

    /**
     * getGameDocument
     * Get the currently modified game document.
     * @return the gameDesignDoument assigned to this MainPanel.
     */
    public GameDesignDocument getGameDocument() {
        return designDocument;
    }

    /**
     * setGameDocument.
     * @param gameDocument sets the gameDesignDocument assigned to this
     * MainPanel.
     */
    public void setGameDocument(GameDesignDocument gameDocument) {
        // Assigned before any checkbox is set, because setSelected fires the pretty print
        // listener, which writes into designDocument. In the other order, the old document would
        // receive the new value.
        designDocument = gameDocument;
        if (gameDocument.isActive()) {
            if (gameDocument.isPrettyPrint()) {
                chbPrettyPrint.setSelected(true);
            } else {
                chbPrettyPrint.setSelected(false);
            }
            if (gameDocument.getFileName() != null) {
                lblFileName.setText(gameDocument.getFileName().getAbsolutePath());
            } else {
                lblFileName.setText("");
            }
            // Must run before the key check below, which disables the key fields again when the
            // document has no private key.
            enableAll();
            txtGameName.setText(gameDocument.getGameName());
            txtDescription.setText(gameDocument.getGameDescription());
            // The combo box is not editable, so a version that is not in the model leaves the
            // current selection unchanged.
            cbxVersion.setSelectedItem(Integer.toString(gameDocument.getVersion()));
            // The signature box is turned on only when a private key is present; a public key
            // alone leaves it off. Setting the box also fires its listener, which enables or
            // disables both key fields to match.
            if (StringUtils.isNotBlank(gameDocument.getPrivateKey())) {
                chbDigitalSignature.setSelected(true);
            } else {
                chbDigitalSignature.setSelected(false);
                txtPublicKey.setEnabled(false);
                txtPrivateKey.setEnabled(false);
            }
            // Both fields always show this document's keys, blank when it has none.
            txtPublicKey.setText(gameDocument.getPublicKey());
            txtPrivateKey.setText(gameDocument.getPrivateKey());
            btnAddMap.setEnabled(true);

            //clear existing mappings
            Iterator<MappingPanel> iterM = mappings.iterator();
            // Each panel in the list added one to mappingRow, so this loop brings mappingRow back
            // to 0, and new rows start again at index 0.
            while (iterM.hasNext()) {
                pnlMapping.remove(iterM.next());
                mappingRow--;
            }
            mappings.clear();
            // Mappings removed with X are dropped first, so row ids stay the document's indexes.
            gameDocument.getClassMappings().removeIf(cm -> !cm.isSet());

            // build display of each class mapping
            if (gameDocument.getClassMappings().size() > 0) {
                Iterator<ClassMapping> iter = gameDocument.getClassMappings().iterator();
                while (iter.hasNext()) {
                    ClassMapping cm = iter.next();
                    // A returned id is also the index into mappings and into the document's class
                    // mapping list, because rows are added in document order starting from 0.
                    int id = addMappingPanel();
                    MappingPanel mappingPanel = mappings.get(id);
                    mappingPanel.set(cm.getKey(), cm.getElement(), cm.getClassName());
                }
            }
        } else {
            disableAll();
        }
    }

    /**
     * removeClassMapping.
     * @param id ID of classMapping to be removed.
     */
    void removeClassMapping(int id) {
        MappingPanel mappingPanel = mappings.get(id);
        pnlMapping.remove(mappingPanel);
        designDocument.getClassMappings().get(id).clear();
        this.revalidate();
        this.repaint();
    }

    /**
     * updateClassMapping.
     * @param id ID of class mapping to updated.
     * @param mappingPanel MappingPanel to update with this class mapping.
     */
    void updateClassMapping(int id, MappingPanel mappingPanel) {
        // id must be a valid index into the document's list; rows and document entries are added
        // together, so a row's id always has a matching entry.
        ClassMapping classMapping = designDocument.getClassMappings().get(id);
        classMapping.set(mappingPanel.getElement(), mappingPanel.getKey(), mappingPanel.getClassName());
    }

    // Adds a MappingPanel row and returns its index
    private int addMappingPanel() {
        int id = mappingRow;
        MappingPanel mappingPanel = new MappingPanel(mappingRow, this);
        mappings.add(mappingPanel);
        // The spacer is moved below the new row so it always sits in the last grid row. Its 1.0
        // weights absorb spare space and keep the rows packed at the top.
        pnlMapping.remove(lblSpacer);
        pnlMapping.add(mappingPanel, new GridBagConstraints(0, mappingRow, 1, 1,
                0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                gd.getInsets(), 0, 0));
        mappingRow++;
        pnlMapping.add(lblSpacer, gd.buildGBConstraints(1, mappingRow, 1, 1, 1.0, 1.0));
        return id;
    }

    // Listeners

    /**
     * Button to add another class mapping to the GameDesignDocument.
     */
    private void btnAddMap_actionPerformed() {
        // The row and the empty document entry are added together to keep panel ids and document
        // indices aligned.
        addMappingPanel();
        this.designDocument.addClassMapping(new ClassMapping("", "", ""));
        this.revalidate();
        this.repaint();
    }

    /**
     * Checkbox to indicate digital signing of document should be used.
     */
    private void chbDigitalSignature_change() {
        // Only enables or disables the key fields; stored keys are neither cleared nor signed
        // here.
        if (chbDigitalSignature.isSelected()) {
            txtPrivateKey.setEnabled(true);
            txtPublicKey.setEnabled(true);
        } else {
            txtPrivateKey.setEnabled(false);
            txtPublicKey.setEnabled(false);
        }
    }

    /**
     * Checkbox to indicate if output should be pretty printed.
     */
    private void chbPrettyPrint_change() {
        // A ChangeListener fires on rollover and press as well as on selection, so this may write
        // the same value many times.
        designDocument.setPrettyPrint(chbPrettyPrint.isSelected());
    }

    /**
     * The combo is not editable, so the selected item is always one of the model's strings and the
     * cast holds.
     */
    private void cbxVersion_focusLost() {
        // The version is stored only when the combo box loses focus, not when the selection
        // changes.
        this.designDocument.setVersion(NumberUtils.toInt((String) cbxVersion.getSelectedItem()));
    }

    /**
     * Disables all gui elements.
     */
    private void disableAll() {
        // The add-mapping button and the mapping rows are not touched here.
        txtGameName.setEnabled(false);
        txtDescription.setEnabled(false);
        chbPrettyPrint.setEnabled(false);
        chbDigitalSignature.setEnabled(false);
        txtPublicKey.setEnabled(false);
        txtPrivateKey.setEnabled(false);
        cbxVersion.setEnabled(false);
    }

    /**
     * Enables all gui elements.
     */
    private void enableAll() {
        txtGameName.setEnabled(true);
        txtDescription.setEnabled(true);
        chbPrettyPrint.setEnabled(true);
        chbDigitalSignature.setEnabled(true);
        txtPublicKey.setEnabled(true);
        txtPrivateKey.setEnabled(true);
        cbxVersion.setEnabled(true);
    }

    /**
     * Constructs all the gui elements.
     */
    private void initComponents() throws Exception {

        //specify layout
        this.setLayout(new GridBagLayout());
        //Main Panel Heading
        JLabel lblMain = gd.buildHeading("Main");

        //Stores game name and description
        JLabel lblGameName = gd.buildLabel("Game Name", 70);
        JLabel lblDescription = gd.buildLabel("Description", 70);

        JPanel pnlGame = new JPanel(new GridBagLayout());
        txtGameName = gd.buildTextInputField(120);
        txtGameName.setEnabled(false);
        // Name, description and version reach the document only when their field loses focus, not
        // on each keystroke.
        txtGameName.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                txtGameName_focusLost();
            }
        });
        JScrollPane scrPane = new JScrollPane(txtDescription);
        txtDescription.setBorder(BorderFactory.createLineBorder(Color.black));
        txtDescription.setLineWrap(true);
        txtDescription.setTabSize(4);
        txtDescription.setEnabled(false);
        txtDescription.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                txtDescription_focusLost();
            }
        });

        //add components
        pnlGame.add(lblGameName, gd.buildGBConstraints(0, 1, 1, 1));
        pnlGame.add(txtGameName, gd.buildGBConstraints(1, 1, 2, 1));
        pnlGame.add(lblDescription, gd.buildGBConstraints(0, 2, 1, 1));
        pnlGame.add(scrPane, gd.buildGBConstraints(1, 2, 2, 1));

        //Stores file information
        JPanel pnlFile = new JPanel(new GridBagLayout());
        JLabel lblFileInfo = gd.buildHeading("File Information");
        JLabel lblFileLocation = gd.buildLabel("File Name", 70);
        JLabel lblVersion = gd.buildLabel("Version", 70);
        JLabel lblPrivateKey = gd.buildLabel("Private Key", 70);
        JLabel lblPublicKey = gd.buildLabel("Public Key", 70);
        pnlFile.setBorder(new LineBorder(Color.BLACK, 1));
        lblFileName = gd.buildLabelOutput("", 400);
        cbxVersion.setPreferredSize(new Dimension(40, 20));
        cbxVersion.setEnabled(false);
        cbxVersion.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                cbxVersion_focusLost();
            }
        });

        chbPrettyPrint = new JCheckBox("Pretty print out put");
        chbPrettyPrint.setEnabled(false);
        // Pretty print is written to the document on every state change, including changes caused
        // by setSelected in setGameDocument.
        chbPrettyPrint.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                chbPrettyPrint_change();
            }
        });
        chbPrettyPrint.setToolTipText("Save XML in a user friendly format.");
        chbDigitalSignature = new JCheckBox("Digital Signature");
        chbDigitalSignature.setEnabled(false);
        // Only toggles the key fields and writes nothing to the document.
        chbDigitalSignature.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                chbDigitalSignature_change();
            }
        });
        chbDigitalSignature.setToolTipText("Security to insure the file wasn't changed prior to loading.");
        txtPrivateKey = gd.buildTextInputField(200);
        txtPrivateKey.setEnabled(false);
        txtPrivateKey.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                txtPrivateKey_focusLost();
            }
        });
        txtPublicKey = gd.buildTextInputField(200);
        txtPublicKey.setEnabled(false);
        txtPublicKey.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent e) {
                txtPublicKey_focusLost();
            }
        });

        pnlFile.add(lblFileInfo, gd.buildGBConstraints(0, 0, 1, 1));
        pnlFile.add(lblFileLocation, gd.buildGBConstraints(0, 1, 1, 1));
        pnlFile.add(lblFileName, gd.buildGBConstraints(0, 2, 4, 1));
        pnlFile.add(chbPrettyPrint, gd.buildGBConstraints(0, 3, 2, 1));
        pnlFile.add(lblVersion, gd.buildGBConstraints(2, 3, 1, 1));
        pnlFile.add(cbxVersion, gd.buildGBConstraints(3, 3, 1, 1));
        pnlFile.add(chbDigitalSignature, gd.buildGBConstraints(0, 4, 2, 1));
        pnlFile.add(lblPrivateKey, gd.buildGBConstraints(0, 5, 1, 1));
        pnlFile.add(txtPrivateKey, gd.buildGBConstraints(1, 5, 4, 1));
        pnlFile.add(lblPublicKey, gd.buildGBConstraints(0, 6, 1, 1));
        // Vertical weight 1.0 on the last row pushes spare height in the file panel below the key
        // fields.
        pnlFile.add(txtPublicKey, gd.buildGBConstraints(1, 6, 4, 1, 0.0, 1.0));

        //class mappings between element and class
        JPanel pnlClassMapping = new JPanel(new GridBagLayout());
        pnlMapping = new JPanel(new GridBagLayout());
        JLabel lblMappings = gd.buildHeading("Class Mappings");
        JLabel lblID = gd.buildLabel("ID of Element", 110);
        JLabel lblElement = gd.buildLabel("Element", 100);
        JLabel lblMap = gd.buildLabel("Class to Map to", 200);
        btnAddMap = gd.buildButton("Add Mapping", 80);
        btnAddMap.setEnabled(false);
        btnAddMap.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnAddMap_actionPerformed();
            }
        });
        // Starts as the only row at row 0; addMappingPanel moves it down as rows are added.
        pnlMapping.add(lblSpacer, gd.buildGBConstraints(1, mappingRow, 1, 1, 1.0, 1.0));

        JScrollPane scrlPane = new JScrollPane(pnlMapping);
        pnlClassMapping.add(lblMappings, gd.buildGBConstraints(0, 0, 1, 1));
        pnlClassMapping.add(lblElement, gd.buildGBConstraints(0, 1, 1, 1));
        pnlClassMapping.add(lblID, gd.buildGBConstraints(1, 1, 1, 1));
        pnlClassMapping.add(lblMap, gd.buildGBConstraints(2, 1, 1, 1));
        pnlClassMapping.add(btnAddMap, gd.buildGBConstraints(3, 1, 1, 1));

        add(lblMain, gd.buildGBConstraints(0, 0, 1, 1));
        add(pnlGame, gd.buildGBConstraints(0, 1, 1, 1));
        // Spans three rows on the right with horizontal weight 1.0, so it takes the extra width
        // beside the game, mapping header and mapping list.
        add(pnlFile, gd.buildGBConstraints(1, 1, 1, 3, 1.0, 0.0));
        add(pnlClassMapping, gd.buildGBConstraints(0, 2, 1, 1));
        // Vertical weight 1 lets the mapping list take the remaining height.
        add(scrlPane, new GridBagConstraints(0, 3, 1, 1, 0, 1,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 2, 2), 0, 0));
    }

    /**
     * Saves game Description to GameDesignDocument.
     */
    private void txtDescription_focusLost() {
        designDocument.setGameDescription(txtDescription.getText());
    }

    /**
     * Saves game name to GameDesignDocument.
     */
    private void txtGameName_focusLost() {
        designDocument.setGameName(txtGameName.getText());
    }

    /**
     * Save private key for digital signature to GameDesignDocument.
     */
    private void txtPrivateKey_focusLost() {
        designDocument.setPrivateKey(txtPrivateKey.getText());
    }

    /**
     * Save public key for digital signature to GameDesignDocument.
     */
    private void txtPublicKey_focusLost() {
        designDocument.setPublicKey(txtPublicKey.getText());
    }

    private void panel_focusLost() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
