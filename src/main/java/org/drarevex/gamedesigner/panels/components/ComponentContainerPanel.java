package org.drarevex.gamedesigner.panels.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.ColorChooser;
import org.drarevex.gamedesigner.ColorChooserListener;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.SelectedFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;

/**
 * Edits a container component. Column 0 holds the stored-component selection list. Columns 1-4
 * hold the justification, background, spacing and inset controls, and below them one ContainedComp
 * row per member starting at grid row MENU_ITEM_START.
 * Edits the contained components, justification, background, spacing and inset of a container-type
 * component. Contained component rows sit in grid column 1 from row MENU_ITEM_START down, in
 * compItems order.
 */
public class ComponentContainerPanel extends JPanel implements SelectedFeatures, ColorChooserListener {

    private final static String INVALID = "Invalid Component Type";
    private StoredSelectionList componentSelectionList;
    private ComponentPanel parent;
    private GameDesignDocument gameDocument;
    private String type;
    private StoredComponent currentComponent;
    private JLabel lblValid;
    private JustificationPanel justifyPanel = new JustificationPanel();
    private List<ContainedComp> compItems = new ArrayList<ContainedComp>();
    private GuiDesign gd = GuiDesign.getInstance();
    private ColorChooser colorChooser;
    private Color backGroundColor;
    private JButton btnAdd;
    private JButton btnBackgroundColor;
    private JButton btnRemoveBackground;
    private JTextField txtSpacing;
    private JTextField txtInset;
    /**
     * Rows 0 to 4 hold the justification panel (0), background (1), spacing and inset (2) and the
     * add button with the validity label (4). Contained rows start below them.
     * Grid row of the first ContainedComp, just below the Add button on row 4. Row N of compItems
     * sits at grid row N + MENU_ITEM_START.
     */
    final private static int MENU_ITEM_START = 5;

    public ComponentContainerPanel(ComponentPanel parent) {
        this.parent = parent;
        componentSelectionList = new StoredSelectionList(StoredList.TYPE.COMPONENTS, this);
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(getClass(), ex);
        }
    }

    /**
     * The list size is read before the add, so the new row goes right after the last one. With 2
     * rows present it lands at grid row 2 + 5 = 7.
     */
    public void btnAdd_actionPerformed() {
        int index = compItems.size();
        ContainedComp comp = new ContainedComp(this);
        compItems.add(comp);
        add(comp, gd.buildGBConstraints(1, index + MENU_ITEM_START, 4, 1));
        revalidate();
    }

    public StoredComponent getCurrentComponent() {
        return currentComponent;
    }

    /**
     * Requires setGameDocument to have been called first, because gameDocument is dereferenced
     * below.
     */
    public void resetPanel() {
        componentSelectionList.clearSelection();
        Iterator<ContainedComp> iter = compItems.iterator();
        // The first row is kept as the placeholder and relabelled. updateComponent skips any row
        // still holding this text, so the placeholder text must match there.
        // Keeps only the first row, relabelled as the placeholder, and removes the rest from both
        // the Swing container and compItems. If compItems is empty, no row is added back.
        if (iter.hasNext()) {
            ContainedComp containComp = iter.next();
            containComp.setId("Add new component");
            while (iter.hasNext()) {
                containComp = iter.next();
                remove(containComp);
                iter.remove();
            }
        }
        if (gameDocument.isActive()) {
            componentSelectionList.setEnabled(true);
        } else {
            componentSelectionList.setEnabled(false);
        }

        justifyPanel.setJustification(null);
        btnAdd.setEnabled(true);
        // The colour button stays disabled until setActive or setEnabled turns it back on.
        btnBackgroundColor.setEnabled(false);
        btnBackgroundColor.setBackground(GuiDesign.getInstance().getButtonColor());
        btnRemoveBackground.setEnabled(true);
        backGroundColor = null;
        txtSpacing.setText("");
        txtSpacing.setEnabled(true);
        txtInset.setText("");
        txtInset.setEnabled(true);
        revalidate();
        repaint();
    }

    @Override
    public void selected(Stored stored) {
        // A GMenu accepts only GButton, GLabel and GToggleButton entries. Any other type only
        // shows INVALID and leaves currentComponent unchanged.
        if ("GMenu".equals(type)) {
            if (!("org.drarevex.game.component.GButton".equals(stored.getType()))
                    && !("org.drarevex.game.component.GLabel".equals(stored.getType()))
                    && !("org.drarevex.game.component.GToggleButton".equals(stored.getType()))) {
                lblValid.setText(INVALID);
            } else {
                lblValid.setText(" ");
                currentComponent = (StoredComponent) stored;
                // Swing's add moves a component that is already in this container instead of
                // duplicating it, so repeated selections keep one justification panel at row 0.
                add(justifyPanel,
                        gd.buildGBConstraints(1, 0, 4, 1));
            }
        } else {
            lblValid.setText(" ");
            currentComponent = (StoredComponent) stored;
        }
    }

    /**
     * Prepares the panel for the selected container type.
     *
     * @param active
     * @param type
     * @param stored
     */
    public void setActive(boolean active, String type, StoredComponent stored) {
        // resetPanel runs first so the values from the stored component below overwrite the
        // cleared fields, not the other way round. stored must not be null.
        this.type = type;
        resetPanel();
        // Overrides the document-based enabled state that resetPanel just set.
        componentSelectionList.setEnabled(active);
        if ("GMenu".equals(type)) {
            add(justifyPanel,
                    gd.buildGBConstraints(1, 0, 4, 1));
            justifyPanel.setJustification(stored.getJustify());
        }
        btnBackgroundColor.setEnabled(active);
        // Only an explicitly set background is shown. Otherwise the button keeps the default
        // button colour.
        // The background is applied only when the stored component marks it as set. Spacing and
        // inset stay empty from the reset when they are null.
        if (stored.isBackgroundSet()) {
            setColor(stored.getBackgroundColor());
        }
        if (stored.getSpacing() != null) {
            txtSpacing.setText(stored.getSpacing());
        }
        if (stored.getInset() != null) {
            txtInset.setText(stored.getInset());
        }
    }

    @Override
    public void setColor(Color color) {
        btnBackgroundColor.setBackground(color);
        backGroundColor = color;
    }

    /**
     * Every row is removed, including the placeholder, then one row is built per id from row
     * MENU_ITEM_START. An empty list leaves no rows until Add is pressed.
     */
    public void setEditContainer(List<String> ids, String justify) {
        justifyPanel.setJustification(justify);
        Iterator<ContainedComp> it = compItems.iterator();
        while (it.hasNext()) {
            ContainedComp comp = it.next();
            remove(comp);
            it.remove();
        }
        Iterator<String> iter = ids.iterator();
        int i = MENU_ITEM_START;
        while (iter.hasNext()) {
            String id = iter.next();
            ContainedComp comp = new ContainedComp(this);
            comp.setId(id);
            compItems.add(comp);
            add(comp, gd.buildGBConstraints(1, i, 4, 1));
            i++;
        }
        revalidate();
    }

    /**
     * Does not call super.setEnabled. Only the selection list and the colour button change state.
     */
    @Override
    public void setEnabled(boolean enabled) {
        componentSelectionList.setEnabled(enabled);
        btnBackgroundColor.setEnabled(enabled);
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        componentSelectionList.setGameDocument(gameDocument);
    }

    /**
     * Passing the document again makes the selection list reload from it when the designer opens.
     */
    public void setOpen() {
        if (gameDocument != null) {
            componentSelectionList.setGameDocument(gameDocument);
        }
    }

    /**
     * Copies the panel settings into the given component.
     *
     * @param stored
     * @return StoredComponent for ComponentPanel to complete storing
     */
    public StoredComponent updateComponent(StoredComponent stored) {
        // Rows still showing the placeholder text are not saved. Ids are appended, so the caller
        // clears old components first when updating.
        Iterator<ContainedComp> it = compItems.iterator();
        while (it.hasNext()) {
            String id = it.next().getId();
            if (!("Add new component".equals(id))) {
                stored.addComponent(id);
            }
        }
        stored.setJustify(justifyPanel.getJustification());
        // A null colour, after a reset or Remove Background, stores the background as unset
        // instead of keeping an old colour.
        // A null colour means no background. Only red, green and blue are stored; alpha is not kept.
        if (backGroundColor != null) {
            stored.setBackgroundColor(backGroundColor.getRed(),
                    backGroundColor.getGreen(),
                    backGroundColor.getBlue());
        } else {
            stored.setBackgroundSet(false);
        }
        // Text that is blank or fails isDigits is stored as an empty string rather than kept.
        // Text that is blank or fails NumberUtils.isDigits is stored as an empty string.
        if (StringUtils.isNotBlank(txtSpacing.getText()) && NumberUtils.isDigits(txtSpacing.getText())) {
            stored.setSpacing(txtSpacing.getText());
        } else {
            stored.setSpacing("");
        }
        if (StringUtils.isNotBlank(txtInset.getText()) && NumberUtils.isDigits(txtInset.getText())) {
            stored.setInset(txtInset.getText());
        } else {
            stored.setInset("");
        }
        return stored;
    }

    /**
     * Present color chooser to user, get preferred color
     */
    private void changeColor() {
        try {
            // The chooser is built once on first use and reused after that.
            if (colorChooser == null) {
                colorChooser = new ColorChooser(this, "Choose Background Color");
                colorChooser.validate();
            }
            colorChooser.setToDisplay();
        } catch (Exception ex) {
            GameLog.log(getClass(), "Exception thrown loading Color Chooser.");
            GameLog.log(getClass(), ex);
        }
    }

    /**
     * Component initialization
     */
    private void initComponents() {
        this.setLayout(new GridBagLayout());
        this.setBorder(BorderFactory.createLineBorder(Color.black));
        this.setMinimumSize(new Dimension(600, 450));
        this.setPreferredSize(new Dimension(600, 450));

        btnAdd = gd.buildButton(" Add Menu Item ", 100);
        btnAdd.setEnabled(false);
        btnAdd.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed();
            }
        });

        JLabel lblBackGroundColor = gd.buildLabel("Background Color", 95);
        JLabel lblSpacing = gd.buildLabel("Spacing", 50);
        JLabel lblInset = gd.buildLabel("Inset", 50);

        btnBackgroundColor = gd.buildButton("  ", 20);
        btnBackgroundColor.setEnabled(false);
        btnBackgroundColor.setToolTipText("Click to set color");
        btnBackgroundColor.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                changeColor();
            }
        });

        btnRemoveBackground = gd.buildButton("Remove Background", 110);
        btnRemoveBackground.setEnabled(false);
        btnRemoveBackground.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                removeBackgroundColor();
            }
        });

        JPanel pnlBackground = new JPanel(new GridBagLayout());

        txtSpacing = gd.buildTextInputField(40);
        txtSpacing.setEnabled(false);
        txtInset = gd.buildTextInputField(40);
        txtInset.setEnabled(false);

        lblValid = gd.buildGrayLabel(" ");

        // The initial placeholder row. resetPanel keeps index 0, so at least this row survives a
        // reset.
        ContainedComp comp = new ContainedComp(this);
        compItems.add(0, comp);

        // The selection list spans rows 0 to 9 of column 0 and takes all extra vertical space.
        add(componentSelectionList,
                gd.buildGBConstraints(0, 0, 1, 10, 0D, 1D));

        pnlBackground.add(btnBackgroundColor,
                gd.buildGBConstraints(0, 0, 1, 1));
        pnlBackground.add(lblBackGroundColor,
                gd.buildGBConstraints(1, 0, 1, 1));
        pnlBackground.add(btnRemoveBackground,
                gd.buildGBConstraints(2, 0, 1, 1));

        add(pnlBackground,
                gd.buildGBConstraints(1, 1, 4, 1));

        add(lblSpacing,
                gd.buildGBConstraints(1, 2, 1, 1));
        add(txtSpacing,
                gd.buildGBConstraints(2, 2, 1, 1));
        add(lblInset,
                gd.buildGBConstraints(3, 2, 1, 1));
        add(txtInset,
                gd.buildGBConstraints(4, 2, 1, 1, 1D, 0D));

        add(btnAdd,
                gd.buildGBConstraints(1, 4, 2, 1));
        add(lblValid,
                gd.buildGBConstraints(2, 4, 4, 1));
        add(comp,
                gd.buildGBConstraints(1, MENU_ITEM_START, 4, 1));

    }

    /**
     * Change button back to Button color
     */
    private void removeBackgroundColor() {
        // With a null colour, the next updateComponent marks the background as unset.
        backGroundColor = null;
        btnBackgroundColor.setBackground(GuiDesign.getInstance().getButtonColor());
    }
}
