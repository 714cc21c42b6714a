package org.drarevex.gamedesigner.panels.sprites;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.store.SpriteMotion;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;
import org.drarevex.gamedesigner.panels.helpers.TypeListPanel;
import org.drarevex.gamedesigner.panels.helpers.TypeListPanelParent;
import org.drarevex.gamedesigner.utils.NameValue;
import org.drarevex.gamedesigner.utils.TextValidator;

/**
 * Form that creates or edits one sprite. CreationPanel calls back through Creator, and
 * typeListPanel calls back through TypeListPanelParent.
 */
public class SpriteTypePanel extends JPanel implements Creator, TypeListPanelParent {

    
    /**
     * GUI designer object
     */
    private GuiDesign gd;
    /**
     * flag animation or motion part panel
     */
    private String animationMotionType = "";
    /**
     * default sprite type
     */
    private String type = "";
    /**
     * true for update false for create
     */
    private boolean update = false;
    /**
     * creation panel used for naming and creating sprite
     */
    private CreationPanel creationPanel;
    /**
     * stored sprite that is being created or edited
     */
    private StoredSprite currentSprite;
    /**
     * main sprite panel
     */
    private MainSpritesPanel parent;
    private JTextField txtHeight;
    private JTextField txtWidth;
    private TypeListPanel typeListPanel;
    private BoundingBoxPanel pnlBoundingBox;

    /**
     * constructor
     *
     * @param parent parent panel
     */
    public SpriteTypePanel(MainSpritesPanel parent) {
        super();
        this.parent = parent;
        try {
            typeListPanel = new TypeListPanel(this, true, TypeListPanel.TYPE.SPRITE);
            pnlBoundingBox = new BoundingBoxPanel(typeListPanel);
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }

    }

    @Override
    public void addTypeToCurrent(String typeId) {
        // The part comes from whichever tab's selection matches the sprite model. currentSprite
        // must be set and a selection must exist.
        if ("Animation".equals(animationMotionType)) {
            StoredAnimation stored = parent.getCurrentAnimation();
            currentSprite.addStoredAnimation(typeId, stored);
            // Size is filled only when the field has no int yet, so the first part sets the
            // default size and typed sizes are kept.
            if (!TextValidator.isIntValueSet(txtHeight.getText())) {
                txtHeight.setText(Integer.toString(stored.getHeight()));
            }
            if (!TextValidator.isIntValueSet(txtWidth.getText())) {
                txtWidth.setText(Integer.toString(stored.getWidth()));
            }
            // The bounding box panel shows the sprite once it has the animation under key "0".
            if (currentSprite.getStoredAnimation("0") != null) {
                pnlBoundingBox.setStored(currentSprite);
            }
        } else {
            StoredMotion stored = parent.getCurrentMotion();
            // Motions are wrapped in a SpriteMotion so each one can carry its own bounds.
            SpriteMotion spriteMotion = new SpriteMotion(stored);
            currentSprite.addSpriteMotion(typeId, spriteMotion);
            if (!TextValidator.isIntValueSet(txtHeight.getText())) {
                txtHeight.setText(Integer.toString(stored.getHeight()));
            }
            if (!TextValidator.isIntValueSet(txtWidth.getText())) {
                txtWidth.setText(Integer.toString(stored.getWidth()));
            }
            // Refreshes the bounding box panel so the new motion key shows up in its motion list.
            pnlBoundingBox.setStored(currentSprite);
        }
    }

    @Override
    public void clearEdit() {
        resetPanel();
        revalidate();
    }

    /**
     * sets values up from the panel and returns the sprite back to the parent
     * panel
     *
     * @param selectedType
     */
    @Override
    public void createType(String selectedType) {
        currentSprite.setId(creationPanel.getId());
        // Only all-digit text is applied. Anything else leaves the sprite's stored size unchanged.
        if (NumberUtils.isDigits(txtHeight.getText())) {
            currentSprite.setHeight(Integer.parseInt(txtHeight.getText()));
        }
        if (NumberUtils.isDigits(txtWidth.getText())) {
            currentSprite.setWidth(Integer.parseInt(txtWidth.getText()));
        }
        if (update) {
            parent.updateSprite(currentSprite);
        } else {
            parent.addGamePiece(currentSprite);
        }
        // resetPanels ends by resetting this panel, which drops currentSprite, so the saved sprite
        // is no longer edited here.
        parent.resetPanels();
    }

    /**
     * Disables creating until resetPanel enables it again.
     */
    public void disableAll() {
        creationPanel.setEnabled(false);
    }

    /**
     * sets the panel back to a default state
     */
    public void resetPanel() {
        creationPanel.resetPanel();
        creationPanel.setEnabled(true);
        // Clearing update makes the next setType create a new blank sprite instead of editing one.
        currentSprite = null;
        update = false;
        txtWidth.setText("");
        txtWidth.setEnabled(false);
        txtHeight.setText("");
        txtHeight.setEnabled(false);
        parent.clearSelections();
        typeListPanel.resetPanel();
        pnlBoundingBox.resetPanel();
    }

    @Override
    public void selectType(String newType) {
        // not used
    }

    /**
     * returns the current selected stored
     *
     * @param type animation or motion
     * @return current stored
     */
    @Override
    public Stored getCurrentStored(String type) {
        // Returns null for any type other than "Animation" or "Motion".
        if ("Animation".equals(type)) {
            return parent.getCurrentAnimation();
        } else if ("Motion".equals(type)) {
            return parent.getCurrentMotion();
        }
        return null;
    }

    /**
     * current stored animation
     *
     * @return
     */
    public StoredAnimation getCurrentAnimation() {
        return parent.getCurrentAnimation();
    }

    /**
     * current stored motion
     *
     * @return
     */
    public StoredMotion getCurrentMotion() {
        return parent.getCurrentMotion();
    }

    /**
     * All required fields have to be set
     *
     * @return true if all fields are correctly set false if not
     */
    @Override
    public boolean isComplete() {
        if (currentSprite == null) {
            return false;
        }
        // Both the sprite's own checks and a non-empty id are needed before create or update is
        // allowed.
        return (currentSprite.isComplete() && creationPanel.getId().length() > 0);
    }

    /**
     * used to edit a pre existing sprite
     *
     * @param stored
     */
    public void setEditSprite(StoredSprite stored) {
        // update and currentSprite are set first because setupAnimationMotionPanel uses both to
        // load the existing parts.
        update = true;
        currentSprite = stored;
        creationPanel.setSelectedType(stored.getDisplayType());
        setUpSprite(stored.getDisplayType());
        setupAnimationMotionPanel(stored);
        creationPanel.updateId(stored.getId());
        creationPanel.changeToUpdate();
        creationPanel.setEnabledButtons(true);
        txtHeight.setText(Integer.toString(stored.getHeight()));
        txtWidth.setText(Integer.toString(stored.getWidth()));
        // This runs after the parts are in typeListPanel, because setStored builds its motion list
        // from them.
        pnlBoundingBox.setStored(stored);
    }

    /**
     * sets thread status
     *
     * @param open true activates threads false deactivates threads
     */
    public void setOpen(boolean open) {
        pnlBoundingBox.setOpen(open);
    }

    /**
     * used to set the sprite type when a new sprite is being created
     *
     * @param newType
     */
    @Override
    public void setType(String newType) {
        setUpSprite(newType);
        // The null argument is read only when update is true.
        setupAnimationMotionPanel(null);
        if (!update) {
            creationPanel.changeToCreate();
        }
        revalidate();
    }

    /**
     * sets up panel
     *
     * @param key
     */
    public void setUpSprite(String key) {
        GameDesignProperties designProperties = GameDesignProperties.getInstance();
        // The "sprite models" property maps a display type to a NameValue. The value is the sprite
        // type and the name is the part kind. key must be present in the map.
        Map map = (Map) designProperties.getProperty("sprite models");
        NameValue sprite = (NameValue) map.get(key);
        type = (String) sprite.getValue();
        animationMotionType = sprite.getName();
        txtWidth.setEnabled(true);
        txtHeight.setEnabled(true);
        // Switches the parent to the matching tab so the right part list is selected.
        parent.setPartPanel(animationMotionType);
        pnlBoundingBox.enableAll();
    }

    /**
     * used to add the default/primary part to the panel for the sprite model
     * selected
     *
     * @param stored
     */
    private void setupAnimationMotionPanel(StoredSprite stored) {
        typeListPanel.setAddEnable(true);
        List<NameValue> keyLabels = new ArrayList<>();
        if (update) {
            if (stored.isAnimation()) {
                Iterator<String> iter = currentSprite.getAllStoredAnimations().keySet().iterator();
                String key;
                while (iter.hasNext()) {
                    key = iter.next();
                    keyLabels.add(new NameValue(key, key));
                }
                // Keys are registered with setupType before the parts are added under them.
                typeListPanel.setupType(keyLabels, animationMotionType);
                Iterator<Map.Entry<String, StoredAnimation>> animationIter = currentSprite.getAllStoredAnimations().entrySet().iterator();
                Map.Entry<String, StoredAnimation> entry;
                while (animationIter.hasNext()) {
                    entry = animationIter.next();
                    typeListPanel.addTypeToList(entry.getKey(), entry.getValue());
                }
            } else {
                Iterator<String> iter = currentSprite.getAllSpriteMotions().keySet().iterator();
                String key;
                while (iter.hasNext()) {
                    key = iter.next();
                    keyLabels.add(new NameValue(key, key));
                }
                typeListPanel.setupType(keyLabels, animationMotionType);
                Iterator<Map.Entry<String, SpriteMotion>> spriteMotionIter = currentSprite.getAllSpriteMotions().entrySet().iterator();
                Map.Entry<String, SpriteMotion> entry;
                SpriteMotion spriteMotion;
                while (spriteMotionIter.hasNext()) {
                    entry = spriteMotionIter.next();
                    spriteMotion = entry.getValue();
                    // The list receives the underlying StoredMotion, not the SpriteMotion wrapper.
                    typeListPanel.addTypeToList(entry.getKey(), spriteMotion.getMotion());
                }
            }
        } else {
            // create a blank sprite
            currentSprite = new StoredSprite("", type);
            currentSprite.setAnimationMotionType(animationMotionType);
            
            // "0" is the first part key, and BoundingBoxPanel.setStored reads that key.
            String partKey = "0";
            keyLabels.add(new NameValue(partKey, partKey));
            typeListPanel.setupType(keyLabels, animationMotionType);
            pnlBoundingBox.setStored(currentSprite);
        }
    }

    /**
     * initializes panel
     *
     * @throws Exception
     */
    private void initComponents() throws Exception {

        gd = GuiDesign.getInstance();
        
        setLayout(new GridBagLayout());
        // tell the panel to draw a line around it
        setBorder(BorderFactory.createLineBorder(Color.black));

        // ---------------Create Components and set propertys---------------------------
        JLabel lblSize = gd.buildLabel(" Sprite Size", 100);
        JLabel lblWidth = gd.buildLabel(" Width", 50);
        JLabel lblHeight = gd.buildLabel(" Height", 50);
        JLabel lblSpace = new JLabel(" ");

        // Uses the same "sprite models" property key as setUpSprite, so the displayed types match
        // the map keys.
        creationPanel = new CreationPanel(this, "Sprite", "sprite models", true);
        creationPanel.setEnabled(false);

        txtWidth = gd.buildTextInputFieldForNumbers(50);
        txtWidth.setEnabled(false);

        txtHeight = gd.buildTextInputFieldForNumbers(50);
        txtHeight.setEnabled(false);
        // Stays disabled until a sprite model is chosen. setupAnimationMotionPanel then enables
        // adding.
        typeListPanel.setEnabled(false);

        // ---------------Place Components---------------------------
        // add type panel
        add(creationPanel, gd.buildGBConstraints(0, 0, 1, 4));

        // add size panel
        add(lblSpace, gd.buildGBConstraints(1, 0, 1, 1));
        add(lblSize, gd.buildGBConstraints(1, 1, 2, 1, 1, 0));
        add(lblWidth, gd.buildGBConstraints(1, 2, 1, 1));
        add(txtWidth, gd.buildGBConstraints(2, 2, 1, 1));
        add(lblHeight, gd.buildGBConstraints(1, 3, 1, 1));
        add(txtHeight, gd.buildGBConstraints(2, 3, 1, 1));

        // add motion panel
        // One column only: the bounding box panel beside it starts at column 1.
        add(typeListPanel, gd.buildGBConstraints(0, 4, 1, 1));
        add(pnlBoundingBox, gd.buildGBConstraints(1, 4, 2, 1, 0, 1));
    }

    
}
