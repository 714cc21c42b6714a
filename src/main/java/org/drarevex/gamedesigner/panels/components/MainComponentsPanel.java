/*
 * Shows and edits the design document's stored components. A combo list of components sits beside
 * read-only font, size and width labels, and a ComponentPanel holds the editor. The combo list
 * reaches this panel through the EditableFeatures methods: selected fills the labels and forwards
 * the entry to the editor, and edit loads the entry for editing. setGameDocument must run before
 * resetPanel or disableAll, because both read the document's active state. It also passes the
 * document on to the editor and the combo list.
 */
package org.drarevex.gamedesigner.panels.components;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;

public class MainComponentsPanel extends JPanel implements EditableFeatures {

    private JLabel lblComponents;
    private StoredComboList storedCombo;
    private ComponentPanel pnlComponent;
    private GameDesignDocument gameDocument;
    private JLabel txtFont;
    private JLabel txtSize;
    private JLabel txtWidth;

    public MainComponentsPanel(FontsRepository fontsRepository) {
        // The combo list is given this panel as its EditableFeatures callback, so its selection
        // and edit calls come back here.
        storedCombo = new StoredComboList(StoredList.TYPE.COMPONENTS, this);
        pnlComponent = new ComponentPanel(this, fontsRepository);
        // A failure while building the layout is logged rather than thrown, so the panel is still
        // constructed.
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    public void addComponent(StoredComponent stored) {
        storedCombo.addNewStored(stored);
    }

    @Override
    public void delete() {
    }

    /**
     * resetPanel enables the editor when the document is active, so the disable has to come after
     * it to take effect.
     */
    public void disableAll() {
        resetPanel();
        pnlComponent.setEnabled(false);
    }

    @Override
    public void edit(Stored stored) {
        pnlComponent.resetPanel();
        // The entry is cast, so only StoredComponent values may be passed here.
        pnlComponent.setEditComponent((StoredComponent) stored);
        pnlComponent.repaint();
    }

    public void resetPanel() {
        pnlComponent.resetPanel();
        // gameDocument is read here, so setGameDocument must have been called first.
        if (gameDocument.isActive()) {
            pnlComponent.setEnabled(true);
        } else {
            pnlComponent.setEnabled(false);
        }
        revalidate();
    }

    @Override
    public void selected(Stored stored) {
        StoredComponent storedCmp = (StoredComponent) stored;
        pnlComponent.selected(stored);
        // A component with no font counts as image-based, with no size or width to show.
        if (storedCmp.getFont() == null) {
            txtFont.setText("image");
            txtSize.setText("");
            txtWidth.setText("");
        } else {
            txtFont.setText(storedCmp.getFont());
            txtSize.setText(storedCmp.getSize());
            // A null paragraph width is shown as the word nil rather than left blank.
            if (storedCmp.getPrghWidth() == null) {
                txtWidth.setText("nil");
            } else {
                txtWidth.setText(storedCmp.getPrghWidth());
            }
        }

    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        pnlComponent.setGameDocument(gameDocument);
        storedCombo.setGameDocument(gameDocument);
        // The panel is reset for an active document and disabled for any other.
        if (gameDocument.isActive()) {
            resetPanel();
        } else {
            disableAll();
        }
    }

    public void setOpen(boolean open) {
        pnlComponent.setOpen(open);
    }

    public void updateComponent(StoredComponent stored) {
        storedCombo.updateStored(stored);
    }

    /**
     * Columns 0 and 1 hold the heading, the combo list and three label pairs in rows 0 to 4. The
     * editor fills column 2 over rows 1 to 5, and its weights of 1.0 give it all spare space.
     */
    private void initComponents() throws Exception {
        final GuiDesign gd = GuiDesign.getInstance();
        setLayout(new GridBagLayout());

        lblComponents = gd.buildHeading("Components");
        final JLabel lblFont = gd.buildLabel("Font:", 40);
        final JLabel lblSize = gd.buildLabel("Size:", 40);
        final JLabel lblWidth = gd.buildLabel("Width:", 40);
        txtFont = gd.buildLabelOutput("", 70);
        txtSize = gd.buildLabelOutput("", 70);
        txtWidth = gd.buildLabelOutput("", 70);

        add(lblComponents, gd.buildGBConstraints(0, 0, 3, 1));
        add(storedCombo, gd.buildGBConstraints(0, 1, 2, 1));
        add(lblFont, gd.buildGBConstraints(0, 2, 1, 1));
        add(txtFont, gd.buildGBConstraints(1, 2, 1, 1));
        add(lblSize, gd.buildGBConstraints(0, 3, 1, 1));
        add(txtSize, gd.buildGBConstraints(1, 3, 1, 1));
        add(lblWidth, gd.buildGBConstraints(0, 4, 1, 1));
        add(txtWidth, gd.buildGBConstraints(1, 4, 1, 1));
        add(pnlComponent, gd.buildGBConstraints(2, 1, 1, 5, 1.0, 1.0));
    }
}
