/*
 * The user picks a motion model, and setType builds an empty StoredMotion whose directions become
 * the slots of typeListPanel. Picking an animation in the selection list makes it current through
 * selected, and addTypeToCurrent files that animation under a direction. createType then adds the
 * motion to motionCombo, or replaces it when update is set, and clears the panel. edit loads a
 * stored motion back into the same slots. currentMotion, currentAnimation and update are shared by
 * these methods and cleared together by resetPanel.
 */
package org.drarevex.gamedesigner.panels.motions;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;
import org.drarevex.gamedesigner.panels.helpers.StaticAnimationCreator;
import org.drarevex.gamedesigner.panels.helpers.StaticAnimationCreatorListener;
import org.drarevex.gamedesigner.panels.helpers.TypeListPanel;
import org.drarevex.gamedesigner.panels.helpers.TypeListPanelParent;
import org.drarevex.gamedesigner.utils.NameValue;

/**
 * Motions tab: a motion puts a stored animation in each direction of its motion model.
 */
public class MainMotionsPanel extends JPanel implements EditableFeatures, Creator, TypeListPanelParent,
        StaticAnimationCreatorListener {

    private GameDesignDocument gameDocument;
    private StoredComboList motionCombo;
    private StoredSelectionList animationSelectionList;
    private CreationPanel creationPanel;
    private TypeListPanel typeListPanel;
    private StaticAnimationCreator staticAnimCreator;
    private JLabel lblAnimationType;
    private StoredMotion currentMotion;
    private StoredAnimation currentAnimation;
    /**
     * True while a stored motion is being edited: Create then replaces it.
     */
    private boolean update = false;

    /**
     * @param animationCombo the Animations tab's list, where "New Static" adds its animation
     */
    public MainMotionsPanel(StoredComboList animationCombo) {
        motionCombo = new StoredComboList(StoredList.TYPE.MOTIONS, this);
        animationSelectionList = new StoredSelectionList(StoredList.TYPE.ANIMATIONS, this);
        typeListPanel = new TypeListPanel(this, false, TypeListPanel.TYPE.MOTION);
        // The creator gets the Animations tab list to add to and this panel as its listener;
        // updateAnimationList is the call that reloads the selection list afterwards.
        staticAnimCreator = new StaticAnimationCreator(null, this, animationCombo, this);
        try {
            // A failure here is logged, not rethrown, so the constructor still returns.
            initComponents();
        } catch (Exception ex) {
            GameLog.log(getClass(), ex);
        }
    }

    @Override
    public void addTypeToCurrent(String typeId) {
        // Needs currentMotion from setType or edit. The animation filed is whichever one selected
        // last made current, or null if none has been picked since the reset.
        currentMotion.addStoredAnimation(typeId, currentAnimation);
    }

    @Override
    public void clearEdit() {
        resetPanel();
    }

    @Override
    public void createType(String selectedType) {
        // The id is read at Create time, so in edit mode a changed id goes into updateStored along
        // with the new animations.
        currentMotion.setId(creationPanel.getId());
        if (update) {
            motionCombo.updateStored(currentMotion);
        } else {
            motionCombo.addNewStored(currentMotion);
        }
        resetPanel();
    }

    @Override
    public void delete() {
        resetPanel();
    }

    /**
     * Shows the motion's animations in their directions; Create then replaces it.
     */
    @Override
    public void edit(Stored stored) {
        // resetPanel clears update, so update must be set to true after it and not before.
        resetPanel();
        update = true;
        currentMotion = (StoredMotion) stored;
        creationPanel.setSelectedType(stored.getDisplayType());
        creationPanel.updateId(stored.getId());
        creationPanel.changeToUpdate();
        // setupType builds the empty slots before the loop fills them. A direction with no stored
        // animation is skipped, so its slot stays empty and isComplete stays false until it is
        // filled.
        typeListPanel.setupType(currentMotion.getDirections(), "Animation");
        for (NameValue direction : currentMotion.getDirections()) {
            StoredAnimation animation = currentMotion.getAnimation((String) direction.getValue());
            if (animation != null) {
                typeListPanel.addTypeToList(direction.getName(), animation);
            }
        }
    }

    @Override
    public Stored getCurrentStored(String type) {
        // The type argument is not used; the animation last picked is returned for any type.
        return currentAnimation;
    }

    /**
     * Complete once every direction has an animation.
     */
    @Override
    public boolean isComplete() {
        // currentMotion is null until a model is chosen or a motion is edited, so nothing counts
        // as complete before then.
        return currentMotion != null && typeListPanel.isComplete();
    }

    public void resetPanel() {
        creationPanel.resetPanel();
        typeListPanel.resetPanel();
        animationSelectionList.clearSelection();
        lblAnimationType.setText("None");
        currentMotion = null;
        currentAnimation = null;
        update = false;
        // The type chooser is enabled only when a document is set and active. setGameDocument
        // calls this method so the chooser follows the new document.
        boolean active = gameDocument != null && gameDocument.isActive();
        creationPanel.setEnableType(active);
    }

    @Override
    public void selected(Stored stored) {
        // Other stored types are ignored and leave currentAnimation and the label as they were.
        if (Stored.STORED_TYPE.ANIMATION.equals(stored.getStoredType())) {
            currentAnimation = (StoredAnimation) stored;
            lblAnimationType.setText(stored.getDisplayType());
        }
    }

    @Override
    public void selectType(String newType) {
        // nothing to do until the type is set
    }

    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
        motionCombo.setGameDocument(gameDocument);
        animationSelectionList.setGameDocument(gameDocument);
        staticAnimCreator.setGameDocument(gameDocument);
        resetPanel();
    }

    /**
     * Opening the tab reloads the animations, so those made since show up.
     */
    public void setOpen(boolean open) {
        if (open && gameDocument != null) {
            // Passing the same document again is what reloads the list, as updateAnimationList
            // also does.
            animationSelectionList.setGameDocument(gameDocument);
        }
    }

    /**
     * Starts a motion of the model, with one empty slot a direction.
     */
    @Override
    public void setType(String newType) {
        // The property maps a type name to a NameValue whose name is the motion type and whose
        // value is the direction list. newType must be a key of this map.
        Map<String, NameValue> models = (Map<String, NameValue>) GameDesignProperties.getInstance()
                .getProperty("motion models");
        NameValue model = models.get(newType);
        update = false;
        typeListPanel.resetPanel();
        // The id stays empty until createType copies it from the creation panel.
        currentMotion = new StoredMotion("", model.getName());
        currentMotion.setDirections((List<NameValue>) model.getValue());
        typeListPanel.setupType(currentMotion.getDirections(), "Animation");
        // update was cleared above, so Create adds a new motion here.
        creationPanel.changeToCreate();
    }

    @Override
    public void updateAnimationList() {
        animationSelectionList.setGameDocument(gameDocument);
    }

    private void initComponents() throws Exception {
        GuiDesign gd = GuiDesign.getInstance();
        setLayout(new GridBagLayout());
        setMinimumSize(new Dimension(700, 500));
        setPreferredSize(new Dimension(700, 500));
        // Uses the same "motion models" property key that setType reads.
        creationPanel = new CreationPanel(this, "Motion", "motion models", true);
        creationPanel.setEnabled(false);
        lblAnimationType = gd.buildLabelOutput("None", 115);
        add(gd.buildHeading("Motions"), gd.buildGBConstraints(0, 0, 1, 1));
        add(motionCombo, gd.buildGBConstraints(0, 1, 1, 5));
        add(creationPanel, gd.buildGBConstraints(1, 1, 1, 1));
        add(staticAnimCreator, gd.buildGBConstraints(1, 2, 1, 1));
        add(animationSelectionList, gd.buildGBConstraints(1, 3, 1, 1));
        add(gd.buildLabel("Animation Type:", 115), gd.buildGBConstraints(1, 4, 1, 1));
        add(lblAnimationType, gd.buildGBConstraints(1, 5, 1, 1));
        add(typeListPanel, gd.buildGBConstraints(2, 1, 1, 5));
        // A filler takes the spare space, so the content stays packed top left.
        add(new JLabel(" "), gd.buildGBConstraints(3, 6, 1, 1, 1.0, 1.0));
    }
}
