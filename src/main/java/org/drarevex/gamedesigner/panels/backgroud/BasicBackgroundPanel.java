/*
 * Builds and edits a basic background. The user picks a background type through the creation
 * panel, selects an animation from a stored list, and assigns it to the single slot in the type
 * list. The user then fills any extra attribute fields that the type defines and saves. setType or
 * edit prepares currentBackground and rebuilds the slot and attribute panels, selected records the
 * chosen animation, and addTypeToCurrent attaches it. createType copies the id and attribute
 * values in and hands the background to the parent's stored combo. The update flag, set only by
 * edit, decides whether that save replaces an existing entry or adds a new one.
 */
package org.drarevex.gamedesigner.panels.backgroud;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.BackgroundAttribute;
import org.drarevex.gamedesigner.gameDocument.BackgroundType;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.Attribute;
import org.drarevex.gamedesigner.gameDocument.store.SelectedFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;
import org.drarevex.gamedesigner.panels.helpers.StaticAnimationCreator;
import org.drarevex.gamedesigner.panels.helpers.StaticAnimationCreatorListener;
import org.drarevex.gamedesigner.panels.helpers.TypeListPanel;
import org.drarevex.gamedesigner.panels.helpers.TypeListPanelParent;
import org.drarevex.gamedesigner.utils.AttributePanel;
import org.drarevex.gamedesigner.utils.NameValue;

public class BasicBackgroundPanel extends JPanel implements Creator,
        SelectedFeatures, TypeListPanelParent, StaticAnimationCreatorListener {

    /**
     * Owner whose stored combo receives saved backgrounds and whose resetPanel is called after
     * each save.
     */
    private MainBackgroundsPanel parent;
    private GameDesignDocument gameDocument;
    private GuiDesign gd = GuiDesign.getInstance();
    private CreationPanel creationPanel;
    private StoredSelectionList animationSelectionList;
    private JLabel lblAnimationType;
    /**
     * Animation last picked in the selection list; handed to the type list through
     * getCurrentStored, attached in addTypeToCurrent, and cleared by resetPanel.
     */
    private StoredAnimation currentAnimation;
    /**
     * One input panel per attribute of the current background type, kept in the order the type
     * declares them; createType reads them and resetPanel removes them from both this list and the
     * container.
     */
    private List<AttributePanel> attributeValues = new ArrayList<AttributePanel>();
    /**
     * Background being built or edited; it stays null until setType or edit runs, which isComplete
     * checks for.
     */
    private StoredBackground currentBackground;
    private TypeListPanel typeListPanel;
    private StaticAnimationCreator staticAnimCreator;
    private boolean update = false;
    /**
     * Next grid row for an attribute panel; rows 0 and 1 of column 2 hold the spacer and the
     * "Additional Values" label, so attributes start at row 2.
     */
    private int attributeRow = 2;

    public BasicBackgroundPanel(MainBackgroundsPanel parent, StoredComboList animationStoredCombo) {
        this.parent = parent;

        animationSelectionList = new StoredSelectionList(StoredList.TYPE.ANIMATIONS, this);
        staticAnimCreator = new StaticAnimationCreator(null, this, animationStoredCombo, this);
        // Build failures are logged instead of thrown, so the panel can end up partly built.
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    @Override
    public void addTypeToCurrent(String typeId) {
        currentBackground.addStoredAnimation(typeId, currentAnimation);
        // Buttons are enabled only when the background is complete and an id has been typed; with
        // an empty id they keep whatever state they had.
        if (currentBackground.isComplete() && creationPanel.getId().length() > 0) {
            creationPanel.setEnabledButtons(true);
            creationPanel.setEnableType(true);
        }
    }

    @Override
    public void clearEdit() {
        resetPanel();
    }

    @Override
    public void createType(String selectedType) {

        currentBackground.setId(creationPanel.getId());
        //first do a brute force update of attributes
        currentBackground.getAttributes().clear();
        // Each panel adds its name, type and current value, so any stored attribute that has no
        // panel is dropped.
        Iterator<AttributePanel> iter = attributeValues.iterator();
        while (iter.hasNext()) {
            AttributePanel ap = iter.next();
            currentBackground.addAttribute(ap.getAttributeName(), ap.getType(), ap.getValue());
        }

        if (update) {
            parent.getStoredCombo().updateStored(currentBackground);
        } else {
            parent.getStoredCombo().addNewStored(currentBackground);
        }
        // The parent's reset calls back into this panel's resetPanel, clearing the update flag,
        // attribute panels and selection.
        parent.resetPanel();
    }

    /**
     * Call to disable the animation selection list
     */
    public void disableAll() {
        animationSelectionList.setEnabled(false);
    }

    public void edit(StoredBackground stored) {
        update = true;
        currentBackground = stored;
        // The creation panel is switched to show the stored type and id and put into update mode
        // before the slot and attribute panels are rebuilt.
        creationPanel.setSelectedType(stored.getDisplayType());
        creationPanel.updateId(stored.getId());
        creationPanel.changeToUpdate();

        // Looks the type up by the stored display type in the "background models" property map.
        BackgroundType backType = getBackgroundType(stored.getDisplayType());

        setupTypeList();
        // Copies only the first animation entry, if there is one, matching the single slot that
        // setupTypeList creates.
        Iterator<Map.Entry<String, StoredAnimation>> iter2 = stored.getAnimations().entrySet().iterator();
        if (iter2.hasNext()) {
            Map.Entry<String, StoredAnimation> entry = iter2.next();
            typeListPanel.addTypeToList(entry.getKey(), entry.getValue());
        }

        // Attribute panels are built from the type first so that editAttributes has panels to fill
        // with the stored values.
        if (backType.isAttributesAvailable()) {
            setupAttributes(backType);
            editAttributes(stored);
        }
        this.repaint();
    }

    @Override
    public Stored getCurrentStored(String type) {
        // Ignores the requested type and returns the last selected animation, which may be null.
        return currentAnimation;
    }

    @Override
    public boolean isComplete() {
        if (currentBackground == null) {
            return false;
        }
        return typeListPanel.isComplete();
    }

    public void resetPanel() {
        update = false;
        creationPanel.resetPanel();
        creationPanel.setEnableType(true);
        attributeRow = 2;

        // Iterator.remove takes each panel out of the list while it is removed from the container,
        // avoiding a ConcurrentModificationException.
        Iterator<AttributePanel> iter = attributeValues.iterator();
        while (iter.hasNext()) {
            AttributePanel ap = iter.next();
            this.remove(ap);
            iter.remove();
        }
        // Revalidate before repaint so the layout drops the removed attribute panels.
        this.revalidate();
        this.repaint();
        animationSelectionList.clearSelection();
        animationSelectionList.setEnabled(true);
        typeListPanel.resetPanel();
        currentAnimation = null;
    }

    @Override
    public void selected(Stored stored) {
        //called when the animation list selects an animation
        lblAnimationType.setText(stored.getDisplayType());
        // The cast relies on the list having been built with StoredList.TYPE.ANIMATIONS.
        currentAnimation = (StoredAnimation) stored;
    }

    @Override
    public void selectType(String newType) {
        //do nothing
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        animationSelectionList.setGameDocument(gameDocument);
        staticAnimCreator.setGameDocument(gameDocument);
        // The panel is reset only when the document reports itself active.
        if (gameDocument.isActive()) {
            resetPanel();
        }
    }

    public void setOpen(boolean open) {
        // Opening with a document refreshes the animation list; closing does nothing here.
        if (open && gameDocument != null) {
            animationSelectionList.setGameDocument(gameDocument);
        }
    }

    @Override
    public void setType(String newType) {
        update = false;
        animationSelectionList.clearSelection();
        BackgroundType backType = getBackgroundType(newType);
        setupTypeList();
        if (backType.isAttributesAvailable()) {
            setupAttributes(backType);
        }
        // The new background gets an empty id; createType fills it in later from the creation
        // panel.
        currentBackground = new StoredBackground("", (String) backType.getValue());
    }

    @Override
    public void updateAnimationList() {
        animationSelectionList.setGameDocument(gameDocument);
    }

    private void editAttributes(StoredBackground stored) {
        //loop through attributes and set values
        Iterator<AttributePanel> iter = attributeValues.iterator();
        // For each panel, the first stored attribute with the same name supplies the value; panels
        // with no match keep their current value.
        while (iter.hasNext()) {
            AttributePanel ap = iter.next();

            Iterator<Attribute> iter1 = stored.getAttributes().iterator();
            while (iter1.hasNext()) {
                Attribute at = iter1.next();
                if (ap.getAttributeName().equals(at.getName())) {
                    ap.setValue(at.getValue());
                    break;
                }
            }
        }
    }

    private void setupTypeList() {
        List<NameValue> labels = new ArrayList<NameValue>();
        // A single slot named "0" is created, and adding further slots is switched off.
        labels.add(new NameValue("0", "0"));
        typeListPanel.setupType(labels, "Animation");
        typeListPanel.setAddEnable(false);
    }

    private void setupAttributes(BackgroundType backType) {
        Iterator<BackgroundAttribute> iter = backType.getAttributes().iterator();
        while (iter.hasNext()) {
            BackgroundAttribute ba = iter.next();
            AttributePanel ap = new AttributePanel(ba.getName(), ba.getType());
            attributeValues.add(ap);
            // Each attribute takes the next row in column 2; for example, two attributes after a
            // reset go to rows 2 and 3 and leave attributeRow at 4.
            this.add(ap, gd.buildGBConstraints(2, attributeRow, 1, 1));
            attributeRow++;
        }
    }

    private BackgroundType getBackgroundType(String newType) {
        GameDesignProperties designProperties = GameDesignProperties.getInstance();
        // The property holds a raw Map keyed by type name; an unknown name yields null.
        Map map = (Map) designProperties.getProperty("background models");
        return (BackgroundType) map.get(newType);
    }

    private void initComponents() {
        this.setLayout(new GridBagLayout());
        // Minimum and preferred sizes are both fixed at 700 by 600.
        this.setMinimumSize(new Dimension(700, 600));
        this.setPreferredSize(new Dimension(700, 600));

        creationPanel = new CreationPanel(this, "Background", "background models", true);
        creationPanel.setEnabled(false);
        typeListPanel = new TypeListPanel(this, true, TypeListPanel.TYPE.BACKGROUND);
        JLabel lblAnimaType = gd.buildLabel("Animation Type:", 115);
        lblAnimationType = gd.buildLabelOutput("None", 115);
        JLabel lblSpace = new JLabel(" ");
        JLabel lblAttributes = gd.buildLabel("Additional Values", 120);

        this.add(creationPanel, gd.buildGBConstraints(0, 0, 2, 3));
        this.add(lblSpace, gd.buildGBConstraints(2, 0, 1, 1));
        this.add(lblAttributes, gd.buildGBConstraints(2, 1, 1, 1));
        this.add(staticAnimCreator, gd.buildGBConstraints(0, 3, 1, 1));
        this.add(animationSelectionList, gd.buildGBConstraints(0, 4, 1, 1));
        this.add(typeListPanel, gd.buildGBConstraints(1, 4, 4, 2, 1.0, 0.0));
        this.add(lblAnimaType, gd.buildGBConstraints(0, 5, 1, 1));
        this.add(lblAnimationType, gd.buildGBConstraints(0, 6, 1, 1, 0.0, 1.0));
    }
}
