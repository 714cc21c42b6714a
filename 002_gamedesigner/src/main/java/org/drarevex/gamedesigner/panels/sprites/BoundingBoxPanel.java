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
 */
public class BoundingBoxPanel extends JPanel implements ActionListener {

	private GuiDesign gd;
	private SpriteTypePanel parent;
	private JLabel lblEditFor;
	private JButton btnSprite, btnMotion, btnSetBounds;
	private JTextField txtLeft, txtTop, txtRight, txtBottom;
	private boolean editSprite = true;
	private BoundingImage pnlBoundingImage;
	private TypeListPanel typeListPanel;
	private StoredSprite stored;
	private JComboBox<String> cbxMotions = new JComboBox<String>();
	private String currentKeyId = "";

	public BoundingBoxPanel(SpriteTypePanel parent, TypeListPanel tlp) {
		this.parent = parent;
		typeListPanel = tlp;
		pnlBoundingImage = new BoundingImage();
		// The designer thread draws the preview, because BoundingImage ignores normal repaints.
		Designer.getDesignerThread().addUpdateablePanel(pnlBoundingImage);
		cbxMotions.addActionListener(this);
		initMotionComboBox();
		try {
			initComponents();
		} catch (Exception ex) {
			GameLog.log(this.getClass(), ex);
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Reloads only when the selection really changes, so picking the same motion again keeps
		// any unsaved field edits.
		String newId = (String) cbxMotions.getSelectedItem();
		if (!currentKeyId.equals(newId)) {
			currentKeyId = newId;
			updateBoundingBoxImage(currentKeyId);
		}
	}

	public void enableAll() {
		btnMotion.setEnabled(true);
		btnSprite.setEnabled(true);
		btnSetBounds.setEnabled(true);
		txtLeft.setEnabled(true);
		txtTop.setEnabled(true);
		txtRight.setEnabled(true);
		txtBottom.setEnabled(true);
	}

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

	public void setOpen(boolean open) {
		pnlBoundingImage.setOpen(open);
	}

	/**
	 * Animated sprites preview stored animation "0". Other sprites preview motion "0" through
	 * updateBoundingBoxImage. Either way the fields then show the sprite bounds.
	 */
	public void setStored(StoredSprite stored) {
		this.stored = stored;
		Bounds bounds = stored.getBounds();
		// update the bounding box
		if (stored.isAnimation()) {
			pnlBoundingImage.setAnimation(stored.getStoredAnimation("0").getAnimation());
		} else {
			updateBoundingBoxImage("0");
		}
		setBounds(bounds);
		// Rebuilding the combo resets currentKeyId to the first motion id, if there is one.
		initMotionComboBox();
	}

	public void updateMotions() {
		initMotionComboBox();
	}

	/**
	 * Motion mode shows the selected motion's bounds, or empty fields if that motion has none set
	 * yet.
	 */
	private void btnMotion_actionPerformed(ActionEvent e) {
		lblEditFor.setText(" Edit: Motion");
		editSprite = false;
		cbxMotions.setEnabled(true);
		updateBoundingBoxImage(currentKeyId);
	}

	/**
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
		pnlBoundingImage.setBoundingBox(left, top, right, bottom);
	}

	private void btnSprite_actionPerformed(ActionEvent e) {
		lblEditFor.setText(" Edit: Sprite");
		editSprite = true;
		cbxMotions.setEnabled(false);
		updateBoundingBoxImage("0");
	}

	/**
	 * Falls back to 0 instead of failing on empty or non-numeric text.
	 */
	private int getInt(JTextField txtFld) {
		String txt = txtFld.getText();
		if (StringUtils.isNotBlank(txt) && NumberUtils.isNumber(txt)) {
			return Integer.parseInt(txt);
		}
		return 0;

	}

	private void initComponents() {
		gd = GuiDesign.getInstance();
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createLineBorder(Color.black));
		JPanel pnlType = new JPanel(new GridBagLayout());
		JLabel lblBB = gd.buildHeading("Bounding Box");
		lblEditFor = gd.buildLabel("Edit: Sprite", 80);
		btnSprite = gd.buildButton("Sprite", 50);
		btnSprite.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				btnSprite_actionPerformed(e);
			}
		});
		btnMotion = gd.buildButton("Motion", 50);
		btnMotion.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				btnMotion_actionPerformed(e);
			}
		});
		btnSetBounds = gd.buildButton("Set Bounds", 70);
		btnSetBounds.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				btnSetBounds_actionPerformed(e);
			}
		});
		JLabel lblLeft = gd.buildLabel(" Left:", 50);
		JLabel lblTop = gd.buildLabel(" Top:", 50);
		JLabel lblRight = gd.buildLabel(" Right:", 50);
		JLabel lblBottom = gd.buildLabel(" Bottom:", 50);

		txtLeft = gd.buildTextInputField(40);

		txtTop = gd.buildTextInputField(40);
		txtRight = gd.buildTextInputField(40);
		txtBottom = gd.buildTextInputField(40);
		// Fixed at 220x220 so the layout cannot shrink it below the 200x200 area BoundingImage
		// paints.
		pnlBoundingImage.setPreferredSize(new Dimension(220, 220));
		pnlBoundingImage.setMinimumSize(new Dimension(220, 220));
		JLabel lblOriginNote = gd.buildGrayLabel(" Green Line is sprite Origins.");

		// ---- Setup panels -----------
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
		add(pnlBoundingImage, gd.buildGBConstraints(0, 5, 5, 1, 1.0, 1.0));
		add(lblOriginNote, gd.buildGBConstraints(0, 6, 5, 1));
	}

	/**
	 * Ids follow the iteration order of the type panels. The first id becomes currentKeyId. With
	 * no panels, currentKeyId keeps its previous value.
	 */
	private void initMotionComboBox() {
		String[] ids = new String[typeListPanel.getTypePanels().size()];
		Iterator<TypePanel> iter = typeListPanel.getTypePanels().values().iterator();
		int i = 0;
		while (iter.hasNext()) {
			ids[i] = iter.next().getKeyId();
			i++;
		}
		ComboBoxModel<String> model = new DefaultComboBoxModel<String>(ids);
		cbxMotions.setModel(model);
		if (ids.length > 0) {
			currentKeyId = ids[0];
		}
	}

	private void setBounds(Bounds bounds) {
		pnlBoundingImage.setBoundingBox(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
		txtLeft.setText(bounds.getLeftSt());
		txtTop.setText(bounds.getTopSt());
		txtRight.setText(bounds.getRightSt());
		txtBottom.setText(bounds.getBottomSt());
	}

	/**
	 * motionId picks the animation to preview even in sprite mode, so a motion with that id must
	 * exist.
	 */
	private void updateBoundingBoxImage(String motionId) {
		SpriteMotion spriteMotion = stored.getSpriteMotion(motionId);
		if (editSprite) {
			setBounds(stored.getBounds());
		} else {
			if (spriteMotion.isBoundsSet()) {
				setBounds(spriteMotion.getBounds());
			} else {
				// resetPanel also clears the animation. It is set again below, so the sprite still
				// shows with no box.
				pnlBoundingImage.resetPanel();
				txtLeft.setText("");
				txtTop.setText("");
				txtRight.setText("");
				txtBottom.setText("");
			}
		}
		// Runs after the reset so the preview keeps an animation.
		pnlBoundingImage.setAnimation(spriteMotion.getMotion().getDefaultAnimation().getAnimation());
	}
}
