package org.drarevex.gamedesigner.panels.sprites;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.game.utils.GameLog;
import org.drarevex.game.utils.StringUtils;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.store.Bounds;
import org.drarevex.gamedesigner.gameDocument.store.SpriteMotion;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.drarevex.gamedesigner.panels.helpers.TypeListPanel;
import org.drarevex.gamedesigner.panels.helpers.TypePanel;

/**
 * Edits either the sprite-wide bounds or the bounds of one motion. editSprite picks which one the
 * fields and Set Bounds act on.
 * Edits the bounding box of a StoredSprite, either for the whole sprite or for one of its sprite
 * motions. editSprite decides which one Set Bounds writes to.
 */
public class BoundingBoxPanel extends JPanel implements ActionListener {

    /**
     * GUI designer object
     */
    private GuiDesign gd;
    /**
     * Tells which object bounds will be adjusted the Sprite or the Motions
     */
    private JLabel lblEditFor;
    private JButton btnSprite;
    private JButton btnMotion;
    private JButton btnSetBounds;
    private JTextField txtLeft;
    private JTextField txtTop;
    private JTextField txtRight;
    private JTextField txtBottom;
    /**
     * True means Set Bounds writes to the sprite's own Bounds. False means it writes to the motion
     * named by currentKeyId.
     */
    private boolean editSprite = true;
    private BoundingImage pnlBoundingImage;
    private TypeListPanel typeListPanel;
    private StoredSprite stored;
    private JComboBox<String> cbxMotions = new JComboBox<>();
    /**
     * Starts empty so the first real combo selection always counts as a change.
     */
    private String currentKeyId = "";

    /**
     * constructor
     *
     * @param tlp typelistPanel being used to edit the sprite
     */
    public BoundingBoxPanel(TypeListPanel tlp) {
        super();
        typeListPanel = tlp;
        pnlBoundingImage = new BoundingImage();
        // The image panel runs on the designer thread. setOpen turns its updates on or off.
        // The designer thread draws the preview, because BoundingImage ignores normal repaints.
        Designer.getDesignerThread().addUpdateablePanel(pnlBoundingImage);
        cbxMotions.addActionListener(this);
        initMotionComboBox();
        // initMotionComboBox enables the combo only in motion mode. The combo stays
        // disabled until motion editing is chosen.
        cbxMotions.setEnabled(false);
        // A failure here is only logged, not rethrown, so the panel can be left partly built.
        try {
            initComponents();
        } catch (Exception ex) {
            GameLog.log(this.getClass(), ex);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The image and fields are reloaded only when the key really changes, so picking the same
        // motion again keeps what was typed. stored must already be set by setStored.
        String newId = (String)cbxMotions.getSelectedItem();
        // Reloads only when the selection really changes, so picking the same motion again keeps
        // any unsaved field edits.
        if (!currentKeyId.equals(newId)) {
            currentKeyId = newId;
            updateBoundingBoxImage(currentKeyId);
        }
    }

    /**
     * Enables all of the panels components
     */
    public void enableAll() {
        btnMotion.setEnabled(true);
        btnSprite.setEnabled(true);
        btnSetBounds.setEnabled(true);
        txtLeft.setEnabled(true);
        txtTop.setEnabled(true);
        txtRight.setEnabled(true);
        txtBottom.setEnabled(true);
    }

    /**
     * Returns panel back to default state
     */
    public void resetPanel() {
        lblEditFor.setText(" Edit: Sprite");
        editSprite = true;
        btnMotion.setEnabled(false);
        btnSprite.setEnabled(false);
        btnSetBounds.setEnabled(false);
        txtLeft.setEnabled(false);
        txtTop.setEnabled(false);
        txtRight.setEnabled(false);
        txtBottom.setEnabled(false);
        cbxMotions.setEnabled(false);
        pnlBoundingImage.resetPanel();
    }

    /**
     * Make threads active
     *
     * @param open true turns panels threads on false turns them off
     */
    public void setOpen(boolean open) {
        pnlBoundingImage.setOpen(open);
    }

    /**
     * Sets the sprite thats bounds are being set
     * Animated sprites preview stored animation "0". Other sprites preview motion "0" through
     * updateBoundingBoxImage. Either way the fields then show the sprite bounds.
     *
     * @param stored sprite being edited
     */
    public void setStored(StoredSprite stored) {
        // Animation sprites show the stored animation under key "0". Other sprites show the image
        // of motion "0". Either way, key "0" must exist.
        this.stored = stored;
        Bounds bounds = stored.getBounds();
        if (stored.isAnimation()) {
            pnlBoundingImage.setAnimation(stored.getStoredAnimation("0").getAnimation());
        } else {
            updateBoundingBoxImage("0");
        }
        // This runs after updateBoundingBoxImage so the fields always end up showing the
        // sprite-level bounds.
        setBounds(bounds);
        // Rebuilds the motion list from typeListPanel, which resets currentKeyId to the first key.
        initMotionComboBox();
    }

    public void updateMotions() {
        initMotionComboBox();
    }

    /**
     * Calls when btnMotion is pressed and sets up so that the motion bounds can
     * be edited
     * Motion mode shows the selected motion's bounds, or empty fields if that motion has none set
     * yet.
     *
     * @param e event that called this action
     */
    private void btnMotion_actionPerformed(ActionEvent e) {
        lblEditFor.setText(" Edit: Motion");
        editSprite = false;
        cbxMotions.setEnabled(true);
        // Loads the selected motion's own bounds. The fields are left empty if that motion has
        // none yet.
        updateBoundingBoxImage(currentKeyId);
    }

    /**
     * Blank or non-numeric fields are stored as 0. For example, Left "5" and the other fields
     * blank gives (5, 0, 0, 0). In motion mode, currentKeyId must name an existing motion.
     * Blank or non-numeric fields are stored as 0. The values go to the sprite bounds or to the
     * current motion, depending on editSprite.
     */
    private void btnSetBounds_actionPerformed(ActionEvent e) {
        int left = getInt(txtLeft);
        int top = getInt(txtTop);
        int right = getInt(txtRight);
        int bottom = getInt(txtBottom);

        if (editSprite) {
            stored.getBounds().setBounds(left, top, right, bottom);
        } else {
            stored.getSpriteMotion(currentKeyId).setBounds(left, top, right, bottom);
        }
        // The image is redrawn from the same numbers that were stored, so the preview matches the
        // saved data.
        pnlBoundingImage.setBoundingBox(left, top, right, bottom);
    }

    /**
     * Calls when btnSprite is pressed and sets up so that the sprite bounds can
     * be edited
     *
     * @param e event that called this action
     */
    private void btnSprite_actionPerformed(ActionEvent e) {
        lblEditFor.setText(" Edit: Sprite");
        editSprite = true;
        cbxMotions.setEnabled(false);
        updateBoundingBoxImage("0");
    }

    /**
     * returns the value of the text field as an integer
     * Falls back to 0 instead of failing on empty or non-numeric text.
     *
     * @param txtFld to get the value of
     * @return value as an integer, 0 if the text is blank or not a number
     */
    private int getInt(JTextField txtFld) {
        // Returns 0 when the text is blank or fails NumberUtils.isNumber.
        String txt = txtFld.getText();
        int value = 0;
        if (StringUtils.isNotBlank(txt)) {
            if (NumberUtils.isNumber(txt)) {
                // A number that is not a whole int, such as 1.5, also gives 0.
                value = NumberUtils.toInt(txt);
            }
        }
        return value;
    }

    /**
     * sets up the Panel
     */
    private void initComponents() {

        gd = GuiDesign.getInstance();
        
        setLayout(new GridBagLayout());
        // tell the panel to draw a line around it
        setBorder(BorderFactory.createLineBorder(Color.black));

        JPanel pnlType = new JPanel(new GridBagLayout());
        JLabel lblBB = gd.buildHeading("Bounding Box");
        lblEditFor = gd.buildLabel("Edit: Sprite", 80);
        btnSprite = gd.buildButton("Sprite", 50);
        btnSprite.setEnabled(false);
        btnSprite.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnSprite_actionPerformed(e);
            }
        });
        btnMotion = gd.buildButton("Motion", 50);
        btnMotion.setEnabled(false);
        btnMotion.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnMotion_actionPerformed(e);
            }
        });
        btnSetBounds = gd.buildButton("Set Bounds", 70);
        btnSetBounds.setEnabled(false);
        btnSetBounds.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                btnSetBounds_actionPerformed(e);
            }
        });
        JLabel lblLeft = gd.buildLabel(" Left:", 50);
        JLabel lblTop = gd.buildLabel(" Top:", 50);
        JLabel lblRight = gd.buildLabel(" Right:", 50);
        JLabel lblBottom = gd.buildLabel(" Bottom:", 50);

        txtLeft = gd.buildTextInputField(40);
        txtLeft.setEnabled(false);
        txtTop = gd.buildTextInputField(40);
        txtTop.setEnabled(false);
        txtRight = gd.buildTextInputField(40);
        txtRight.setEnabled(false);
        txtBottom = gd.buildTextInputField(40);
        txtBottom.setEnabled(false);
        // A fixed 220x220 minimum keeps the preview from collapsing when the layout is tight.
        // Fixed at 220x220 so the layout cannot shrink it below the 200x200 area BoundingImage
        // paints.
        pnlBoundingImage.setPreferredSize(new Dimension(220, 220));
        pnlBoundingImage.setMinimumSize(new Dimension(220, 220));
        JLabel lblOriginNote = gd.buildGrayLabel(" Green Line is sprite Origins.");
        // ---------------Place Components---------------------------
        add(lblBB, gd.buildGBConstraints(0, 0, 2, 1));
        pnlType.add(lblEditFor, gd.buildGBConstraints(0, 0, 1, 1));
        pnlType.add(btnSprite, gd.buildGBConstraints(0, 1, 1, 1));
        pnlType.add(btnMotion, gd.buildGBConstraints(0, 2, 1, 1));
        pnlType.add(cbxMotions, gd.buildGBConstraints(1, 2, 1, 1));
        add(pnlType, gd.buildGBConstraints(0, 1, 4, 1));

        // The four fields are laid out like the box: Top above, Left and Right beside each other,
        // Bottom below.
        add(lblTop, gd.buildGBConstraints(1, 2, 1, 1));
        add(txtTop, gd.buildGBConstraints(2, 2, 1, 1));
        add(lblLeft, gd.buildGBConstraints(0, 3, 1, 1));
        add(txtLeft, gd.buildGBConstraints(1, 3, 1, 1));
        add(lblRight, gd.buildGBConstraints(2, 3, 1, 1));
        add(txtRight, gd.buildGBConstraints(3, 3, 1, 1));
        add(lblBottom, gd.buildGBConstraints(1, 4, 1, 1));
        add(txtBottom, gd.buildGBConstraints(2, 4, 1, 1));
        add(btnSetBounds, gd.buildGBConstraints(3, 4, 1, 1));

        // The preview spans all columns and takes every extra pixel, because both weights are 1.0.
        add(pnlBoundingImage, gd.buildGBConstraints(0, 5, 5, 1, 1.0, 1.0));
        add(lblOriginNote, gd.buildGBConstraints(0, 6, 5, 1));
    }
    
    
    private void initMotionComboBox() {
        // The array is sized from the map, and keys are copied in the map's iteration order. The
        // first key becomes currentKeyId. An empty map leaves currentKeyId unchanged.
        String [] ids = new String[typeListPanel.getTypePanels().size()];
        Iterator<TypePanel> iter = typeListPanel.getTypePanels().values().iterator();
        int i = 0;
        while(iter.hasNext()){
            ids[i] = iter.next().getKeyId();
            i++;
        }
        ComboBoxModel<String> model = new DefaultComboBoxModel<>(ids);
        cbxMotions.setModel(model);
        if(ids.length > 0){
            currentKeyId = ids[0];
        }
        // The combo is for motion mode only.
        cbxMotions.setEnabled(!editSprite);
    }
    
    /**
     * Sets the text fields to the values stored in bounds
     * @param bounds to get the information from
     */
    private void setBounds(Bounds bounds) {
        // The image gets the numeric values and the fields get the string forms, both from the
        // same Bounds.
        pnlBoundingImage.setBoundingBox(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
        txtLeft.setText(bounds.getLeftSt());
        txtTop.setText(bounds.getTopSt());
        txtRight.setText(bounds.getRightSt());
        txtBottom.setText(bounds.getBottomSt());
    }

    /**
     * Updates the BoundingImage panel with the current motion
     * @param motionId key of the sprite motion to show
     */
    private void updateBoundingBoxImage(String motionId) {
        // Does nothing when no motion is stored under motionId.
        SpriteMotion spriteMotion = stored.getSpriteMotion(motionId);
        if (spriteMotion != null) {
            // In sprite mode the sprite's bounds are shown, but the animation still comes from the
            // given motion.
            if (editSprite) {
                setBounds(stored.getBounds());
            } else if (spriteMotion.isBoundsSet()) {
                setBounds(spriteMotion.getBounds());
            } else {
                // The motion has no bounds of its own, so the preview and fields are cleared.
                // Pressing Set Bounds now stores zeros unless values are typed.
                pnlBoundingImage.resetPanel();
                txtLeft.setText("");
                txtTop.setText("");
                txtRight.setText("");
                txtBottom.setText("");
            }
            // resetPanel also clears the animation. It is set again below, so the sprite still
            // shows with no box.
            pnlBoundingImage.setAnimation(spriteMotion.getMotion().getDefaultAnimation().getAnimation());
        }
    }
}
