package org.drarevex.gamedesigner.panels.layout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JViewport;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gamedesigner.ColorChooser;
import org.drarevex.gamedesigner.ColorChooserListener;
import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredLayout;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;
import org.drarevex.gamedesigner.panels.helpers.EditablePanelParent;

/**
 * panel used for displaying and editing Layouts.
 * A Layout is the geometric placement of components on a single screen.
 * 
 */
public class MainLayoutPanel extends JPanel implements Creator, EditableFeatures,
        EditablePanelParent, ItemListener, ColorChooserListener {

    private ComponentLayoutPanel pnlCompLayout; // the layout panel...
    private StoredComboList storedLayoutCombo;
    private StoredSelectionList componentSelectionList;
    private CreationPanel creationPanel;
    private GameDesignDocument gameDocument;
    private GuiDesign gd = GuiDesign.getInstance();
    private JScrollPane scrlPane;
    private JViewport viewport;
    private JTextField txtScreenWidth;
    private JTextField txtScreenHeight;
    private JLabel lblXLocation;
    private JLabel lblYLocation;
    private JLabel lblWidthLocation;
    private JLabel lblHeightLocation;
    private JButton btnSetScreenSize;
    private JButton btnSelect;
    private JButton btnOutlineColor;
    private JCheckBox ckbPreventOverlap;
    private JCheckBox ckbShowOutline;
    private ColorChooser colorChooser;
    private int colorChanging = 0;
    private StoredLayout currentLayout;
    private boolean update = false;

    public MainLayoutPanel(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        pnlCompLayout = new ComponentLayoutPanel(gameDocument, this);

        storedLayoutCombo = new StoredComboList(gameDocument, StoredList.TYPE.LAYOUTS, this);
        componentSelectionList = new StoredSelectionList(gameDocument, StoredList.TYPE.COMPONENTS, this);

        // Registered before initComponents, so the layout panel gets designer-thread updates even
        // if building the GUI fails.
        Designer.getDesignerThread().addUpdateablePanel(pnlCompLayout);
        // A failure here is only logged. The fields it builds can stay null, and later calls that
        // use them would throw.
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }

        // With no active document the panel starts empty and disabled.
        if (!gameDocument.isActive()) {
            disableAll();
        }
    }//------------------------------------constructor

    @Override
    public void clearEdit() {
        resetPanel();
    }//------------------------------------clearEdit

    /**
     * Needs currentLayout from setType or edit. The update flag picks replace versus add, and
     * resetPanel then clears both.
     */
    @Override
    public void createType(String selectedType) {
        // The typed width and height are stored as entered. They are only parsed when the layout
        // is edited again.
        currentLayout.setId(creationPanel.getId());
        currentLayout.setScreenWidth(txtScreenWidth.getText());
        currentLayout.setScreenHeight(txtScreenHeight.getText());
        if (update) {
            storedLayoutCombo.updateStored(currentLayout);
        } else {
            storedLayoutCombo.addNewStored(currentLayout);
        }
        resetPanel();
    }//------------------------------------createType

    @Override
    public void delete() {
        throw new UnsupportedOperationException("Not supported yet.");
    }//------------------------------------delete

    public void disableAll() {
        resetPanel();
        setGuiEnabled(false);
    }//-----------------------------------disableAll

    @Override
    public void edit(Stored stored) {
        pnlCompLayout.resetPanel();
        pnlCompLayout.revalidate();
        // Set first so that later setType calls keep this layout instead of replacing it.
        update = true;
        currentLayout = (StoredLayout) stored;
        creationPanel.setSelectedType(stored.getDisplayType());
        creationPanel.updateId(stored.getId());
        creationPanel.changeToUpdate();
        txtScreenWidth.setText(currentLayout.getScreenWidth());
        txtScreenHeight.setText(currentLayout.getScreenHeight());
        // The stored width and height strings are parsed with no default value here, unlike
        // btnSetScreenSize_actionPerformed.
        pnlCompLayout.setScreenSize(NumberUtils.toInt(currentLayout.getScreenWidth()),
                NumberUtils.toInt(currentLayout.getScreenHeight()));
        pnlCompLayout.setComponents(currentLayout.getLayoutPieces());
        setGuiEnabled(true);
    }//------------------------------------edit

    public StoredLayout getCurrentLayout() {
        return currentLayout;
    }//------------------------------------getCurrentLayout

    @Override
    public Dimension getViewSize() {
        // scrlPane is null until initComponents has built it, or if that failed. Callers then get
        // a zero size.
        if (scrlPane == null) {
            return new Dimension(0, 0);
        }
        return scrlPane.getSize();
    }//------------------------------------getViewSize

    @Override
    public Point getViewStartPosition() {
        // Same guard as getViewSize, giving the origin when no viewport exists.
        if (viewport == null) {
            return new Point(0, 0);
        }
        return viewport.getViewPosition();
    }//------------------------------------getViewStartPosition

    @Override
    public boolean isComplete() {
        // Complete as soon as a layout exists, from setType or edit.
        return currentLayout != null;
    }//------------------------------------isComplete

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Both checkboxes share this listener, so both states are pushed again whichever box
        // changed.
        pnlCompLayout.setPreventOverLapping(ckbPreventOverlap.isSelected());
        pnlCompLayout.setShowOutlines(ckbShowOutline.isSelected());
    }//------------------------------------itemStateChanged

    public void resetPanel() {
        creationPanel.resetPanel();
        creationPanel.setEnableType(true);
        pnlCompLayout.resetPanel();
        txtScreenWidth.setText("");
        txtScreenHeight.setText("");
        ckbPreventOverlap.setSelected(false);
        ckbShowOutline.setSelected(false);
        btnOutlineColor.setBackground(Color.BLACK);
        // This disables the component list along with everything else. The check below then
        // re-enables it when the document is active, so the order matters.
        setGuiEnabled(false);
        if (gameDocument.isActive()) {
            componentSelectionList.setEnabled(true);
        } else {
            componentSelectionList.setEnabled(false);
        }
        componentSelectionList.clearSelection();
        // Clearing these returns the panel to create mode, so the next createType adds rather than
        // updates.
        currentLayout = null;
        update = false;
        pnlCompLayout.resetPanel();
    }//------------------------------------resetPanel

    @Override
    public void selected(Stored stored) {
        // Only component selections reach the layout panel. Other stored types are ignored.
        if (Stored.STORED_TYPE.COMPONENT.equals(stored.getStoredType())) {
            pnlCompLayout.setCurrentComponent((StoredComponent) stored);
        }
    }//------------------------------------selected

    @Override
    public void selectType(String newType) {
    }//------------------------------------selectType

    @Override
    public void setColor(Color color) {
        // Applied only while colorChanging is 0, the outline button. changeColor(0) is the only
        // caller shown that sets it.
        if (colorChanging == 0) {
            btnOutlineColor.setBackground(color);
            pnlCompLayout.setOutlineColor(color);
        }
    }//------------------------------------setColor

    public void setCursorLocation(int x, int y, int xWidth, int yHeight) {
        lblXLocation.setText(Integer.toString(x));
        lblYLocation.setText(Integer.toString(y));
        lblWidthLocation.setText(Integer.toString(xWidth));
        lblHeightLocation.setText(Integer.toString(yHeight));
    }//------------------------------------setCursorLocation

    /**
     * Every child view that reads the document gets the new one, so they stay consistent.
     */
    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        storedLayoutCombo.setGameDocument(gameDocument);
        pnlCompLayout.setGameDocument(gameDocument);
        componentSelectionList.setGameDocument(gameDocument);
    }//-----------------------------------setGameDocument

    public void setOpen(boolean open) {
        pnlCompLayout.setOpen(open);
        if (open) {
            // Reloads the component list from the current document whenever it is opened.
            componentSelectionList.setGameDocument(gameDocument);
        }
    }//------------------------------------setOpen

    @Override
    public void setType(String newType) {
        // The provisional id is the current count of stored layouts, so with 3 stored the new id
        // is "3".
        String tempId = Integer.toString(storedLayoutCombo.getNumberOfStored());
        // A new StoredLayout is built only outside update mode. While editing, the loaded layout
        // is kept.
        if (!update) {
            GameDesignProperties designProperties = GameDesignProperties.getInstance();           
            // The chosen display value is mapped back to its name under "layout models" before it
            // becomes the layout type.
            String layoutType = designProperties.getNameForValue("layout models", newType );           
            currentLayout = new StoredLayout(tempId, layoutType);
        }
        creationPanel.updateId(tempId);
        componentSelectionList.clearSelection();
        setGuiEnabled(true);
        revalidate();
    }//------------------------------------setType

    private void btnSelect_actionPerformed(ActionEvent e) {
        GuiDesign gd = GuiDesign.getInstance();
        // updateSelect flips the select tool. The button stays green while the tool is on.
        boolean select = pnlCompLayout.updateSelect();
        if (select) {
            btnSelect.setBackground(Color.GREEN);
        } else {
            btnSelect.setBackground(gd.getButtonColor());
        }
        pnlCompLayout.setEnableSelectTool(select);

    }//------------------------------------btnSelect_actionPerformed

    private void btnSetScreenSize_actionPerformed() {
        // Empty or non-numeric input becomes 0.
        int width = NumberUtils.toInt(txtScreenWidth.getText(), 0);
        int height = NumberUtils.toInt(txtScreenHeight.getText(), 0);
        // Both sides must be positive, otherwise the previous screen size stays. The repaint below
        // still runs.
        if (width > 0 && height > 0) {
            pnlCompLayout.setScreenSize(width, height);
        }
        pnlCompLayout.repaint();
        pnlCompLayout.revalidate();
        revalidate();
    }//------------------------------------btnSetScreenSize_actionPerformed

    private void changeColor(int button) {
        // Records which button opened the chooser, so setColor knows where to apply the picked
        // color.
        colorChanging = button;
        try {
            // The chooser is built once, on first use, and reused after that.
            if (colorChooser == null) {
                colorChooser = new ColorChooser(this, "Choose Background Color");
                colorChooser.validate();
            }
            colorChooser.setToDisplay();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), "Exception thrown loading Color Chooser.");
            GameLog.log(this.getClass(), ex);
        }
    }//-----------------------------------changeColor

    private void setGuiEnabled(boolean enable) {
        txtScreenWidth.setEnabled(enable);
        txtScreenHeight.setEnabled(enable);
        btnSetScreenSize.setEnabled(enable);
        btnSelect.setEnabled(enable);
        componentSelectionList.setEnabled(enable);
        pnlCompLayout.setEnabled(enable);
        btnOutlineColor.setEnabled(enable);
    }//------------------------------------setGuiEnabled

    private void initComponents() {
        this.setLayout(new GridBagLayout());
        // Minimum and preferred sizes match, which keeps the panel from shrinking below 700 by
        // 500.
        this.setMinimumSize(new Dimension(700, 500));
        this.setPreferredSize(new Dimension(700, 500));

        JLabel lblLayouts = gd.buildHeading("Layouts");
        JLabel lblScreenWidth = gd.buildLabel("Screen Width", 75);
        JLabel lblScreenHeight = gd.buildLabel("Screen Height", 75);
        // Buttons start disabled until a type is chosen.
        creationPanel = new CreationPanel(this, "Layout", "layout models", true);
        creationPanel.setEnabledButtons(false);
        txtScreenWidth = gd.buildTextInputFieldForNumbers(40);
        txtScreenHeight = gd.buildTextInputFieldForNumbers(40);
        btnSetScreenSize = gd.buildButton("Set Screen Size", 120);
        btnSetScreenSize.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnSetScreenSize_actionPerformed();
            }
        });
        JLabel lblX = gd.buildLabel("Location X:", 75);
        JLabel lblY = gd.buildLabel("Location Y:", 75);
        lblXLocation = gd.buildLabelOutput("0", 40);
        lblYLocation = gd.buildLabelOutput("0", 40);
        JLabel lblWidth = gd.buildLabel("To X:", 75);
        JLabel lblHeight = gd.buildLabel("To Y:", 75);
        lblWidthLocation = gd.buildLabelOutput("0", 40);
        lblHeightLocation = gd.buildLabelOutput("0", 40);
        btnOutlineColor = gd.buildButton("  ", 20);
        btnOutlineColor.setToolTipText("Click to set color");
        btnOutlineColor.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                changeColor(0);
            }
        });
        btnSelect = gd.buildButton("Select", 60);
        btnSelect.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnSelect_actionPerformed(e);
            }
        });

        ckbPreventOverlap = new JCheckBox("Prevent Over-lapping");
        ckbPreventOverlap.addItemListener(this);
        ckbShowOutline = new JCheckBox("Show outlines");
        ckbShowOutline.addItemListener(this);

        JLabel lblOutlineColor = gd.buildLabel("Outline Color", 95);

        scrlPane = new JScrollPane(pnlCompLayout);
        // Cached so getViewStartPosition can report the scrolled position.
        viewport = scrlPane.getViewport();

        JPanel pnlScreenSize = new JPanel(new GridBagLayout());
        pnlScreenSize.add(lblScreenWidth, gd.buildGBConstraints(0, 0, 1, 1));
        pnlScreenSize.add(txtScreenWidth, gd.buildGBConstraints(1, 0, 1, 1));
        pnlScreenSize.add(lblScreenHeight, gd.buildGBConstraints(0, 1, 1, 1));
        pnlScreenSize.add(txtScreenHeight, gd.buildGBConstraints(1, 1, 1, 1));
        pnlScreenSize.add(btnSetScreenSize, gd.buildGBConstraints(0, 2, 2, 1));
        pnlScreenSize.add(lblX, gd.buildGBConstraints(0, 4, 1, 1));
        pnlScreenSize.add(lblXLocation, gd.buildGBConstraints(1, 4, 1, 1));
        pnlScreenSize.add(lblY, gd.buildGBConstraints(0, 5, 1, 1));
        pnlScreenSize.add(lblYLocation, gd.buildGBConstraints(1, 5, 1, 1));
        pnlScreenSize.add(lblWidth, gd.buildGBConstraints(0, 6, 1, 1));
        pnlScreenSize.add(lblWidthLocation, gd.buildGBConstraints(1, 6, 1, 1));
        pnlScreenSize.add(lblHeight, gd.buildGBConstraints(0, 7, 1, 1));
        pnlScreenSize.add(lblHeightLocation, gd.buildGBConstraints(1, 7, 1, 1));

        JPanel pnlLeft = new JPanel(new GridBagLayout());
        this.add(lblLayouts, gd.buildGBConstraints(0, 0, 1, 1));
        pnlLeft.add(storedLayoutCombo, gd.buildGBConstraints(0, 1, 2, 1));
        pnlLeft.add(pnlScreenSize, gd.buildGBConstraints(0, 2, 2, 1));
        pnlLeft.add(ckbShowOutline, gd.buildGBConstraints(0, 3, 2, 1));
        pnlLeft.add(lblOutlineColor, gd.buildGBConstraints(0, 4, 1, 1));
        pnlLeft.add(btnOutlineColor, gd.buildGBConstraints(1, 4, 1, 1));
        this.add(pnlLeft, gd.buildGBConstraints(0, 1, 1, 5));
        this.add(creationPanel, gd.buildGBConstraints(1, 1, 2, 3));
        this.add(btnSelect, gd.buildGBConstraints(3, 1, 1, 1));
        this.add(ckbPreventOverlap, gd.buildGBConstraints(3, 2, 1, 1));
        this.add(componentSelectionList, gd.buildGBConstraints(1, 4, 1, 1));
        // Only the scroll pane gets weight 1.0 in both directions, so it takes all extra space
        // when the panel grows.
        this.add(scrlPane, new GridBagConstraints(2, 4, 2, 2, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(4, 4, 6, 6), 0, 0));

    }//------------------------------------initComponents
}
