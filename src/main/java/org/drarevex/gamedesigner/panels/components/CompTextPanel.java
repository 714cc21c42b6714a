/*
 * A Swing editing panel for the text settings of a stored game component: font, style, size, font
 * and background colors, extra effect colors, margins and the text itself. setType lays out the
 * widgets for the component type, adds one extra color row per level above 1, then loads the
 * stored values through setEditText. Every edit, whether a combo action, a document change or a
 * picked color, calls updateComponentVisual. That method builds a GText preview and passes it to
 * the ComponentVisual, but only once isComplete holds. updateStoredComponent writes the panel
 * state back into a StoredComponent. resetPanel removes the type-specific widgets so setType can
 * lay them out again.
 */
package org.drarevex.gamedesigner.panels.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.drarevex.game.component.GText;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.ColorChooser;
import org.drarevex.gamedesigner.ColorChooserListener;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.ComponentType;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;

public class CompTextPanel extends JPanel implements ColorChooserListener, ActionListener,
		DocumentListener {
	/**
	 * Receives every GText preview built by updateComponentVisual.
	 */
	private ComponentVisual compVisual;
	private JTextArea txtLongText = new JTextArea(6, 40);
	private JTextField txtShortText = new JTextField(40);
	private DefaultComboBoxModel cbxStyleModel;
	private FontsRepository fontsRepository;
	private JComboBox cbxStyle = new JComboBox();
	private JButton btnFontColor;
	private JButton btnBackgroundColor;
	private JButton btnRemoveBackground;
	private JTextField txtFontSize;
	private JTextField txtXMargin;
	private JTextField txtYMargin;
	private JTextField txtHeight;
	private JTextField txtWidth;
	private JTextField txtPrghWidth;
	private JLabel lblRollover;
	private JLabel lblPressed;
	private JLabel lblDisabled;
	private JLabel lblWidth;
	private JPanel pnlTextSize;

	private JScrollPane scrlText = new JScrollPane(txtLongText);
	private ColorChooser colorChooser;
	/**
	 * Target of the next color picked in the shared chooser: 0 is the font color, 1 is the
	 * background, and n >= 2 is extra button n - 2. For example, 3 targets
	 * additionalButtons.get(1), the pressed color.
	 */
	private int colorChanging = 0;
	private Color fontColor;
	private Color backGroundColor;

	/**
	 * This list, additionalRemoves and additionalColors stay index-aligned: entry i of each refers
	 * to the same extra color level.
	 */
	private List<JButton> additionalButtons = new ArrayList<JButton>();
	private List<JButton> additionalRemoves = new ArrayList<JButton>();

	/**
	 * Stays null until setType runs with a level above 1. A null element means that level has no
	 * color or its color was removed.
	 */
	private Color[] additionalColors;
	/**
	 * Set by setType from the component type. It selects which text widget is shown and listened
	 * to, and which fields are loaded and stored.
	 */
	private boolean shortText = false;
	private GText gText;

	public CompTextPanel(FontsRepository fontsRepository,
			ComponentVisual componentVisual) {
		this.compVisual = componentVisual;
		this.fontsRepository = fontsRepository;
		// Setup failures are logged rather than thrown, so the panel may be only partly built.
		try {
			initComponents();
		} catch (Exception ex) {
			GameLog.log(getClass(), ex);
		}
	}

	@Override
	// this is fired when an action is rendered against the font or style combobox
	public void actionPerformed(ActionEvent e) {
		updateComponentVisual();
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		updateComponentVisual();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		updateComponentVisual();
	}

	/**
	 * Runs every check without stopping early. Font, style, font size and font color are always
	 * required. Short text needs its text; paragraph text needs both the text and the paragraph
	 * width. Margins, height, width and background are optional.
	 */
	public boolean isComplete() {
		boolean complete = true;
		if (StringUtils.isBlank(fontsRepository.getSelectedFont())) {
			complete = false;
		}
		if (StringUtils.isBlank((String) cbxStyle.getSelectedItem())) {
			complete = false;
		}
		if (StringUtils.isBlank(txtFontSize.getText())) {
			complete = false;
		}

		if (shortText) {
			if (StringUtils.isEmpty(txtShortText.getText())) {
				complete = false;
			}
		} else {
			if (StringUtils.isEmpty(txtLongText.getText())
					|| StringUtils.isEmpty(txtPrghWidth.getText())) {
				complete = false;
			}
		}
		if (fontColor == null) {
			complete = false;
		}
		return complete;
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updateComponentVisual();
	}

	/**
	 * Restores defaults and disables the color buttons and font size field. It also removes every
	 * widget that setType adds, so the next setType call does not add duplicates.
	 */
	public void resetPanel() {
		fontsRepository.resetPanel();
		cbxStyle.setEnabled(true);
		cbxStyle.setSelectedIndex(0);
		fontColor = Color.BLACK;
		btnFontColor.setBackground(fontColor);
		btnFontColor.setEnabled(false);

		backGroundColor = null;
		btnBackgroundColor.setEnabled(false);
		btnBackgroundColor.setBackground(GuiDesign.getInstance().getButtonColor());


		txtFontSize.setEnabled(false);
		txtFontSize.setText("");
		txtLongText.setText("");
		txtXMargin.setText("");
		txtYMargin.setText("");
		txtHeight.setText("");
		txtWidth.setText("");
		txtPrghWidth.setText("");
		txtShortText.setText("");
		// The extra buttons and their lists are cleared together, which keeps the index alignment
		// that setColor and removeColor rely on.
		Iterator<JButton> iter = additionalButtons.iterator();
		while (iter.hasNext()) {
			remove(iter.next());
		}

		additionalButtons.clear();

		Iterator<JButton> removeIter = additionalRemoves.iterator();
		while (removeIter.hasNext()) {
			remove(removeIter.next());
		}
		additionalRemoves.clear();
		additionalColors=null;

		// Container.remove does nothing for a child that is not present, so this is fine whichever
		// text mode was active.
		remove(lblRollover);
		remove(lblPressed);
		remove(lblDisabled);
		remove(scrlText);
		remove(txtPrghWidth);
		remove(lblWidth);
		remove(pnlTextSize);
		remove(txtShortText);

		revalidate();
		repaint();
	}

	/**
	 * Toggles only the font color button, the background button and the font size field. The
	 * combos and text fields keep their state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		btnFontColor.setEnabled(enabled);
		btnBackgroundColor.setEnabled(enabled);
		txtFontSize.setEnabled(enabled);
	}

	@Override
	public void setColor(Color color) {
		if (colorChanging == 0) {
			btnFontColor.setBackground(color);
			fontColor = color;
		} else if (colorChanging == 1) {
			btnBackgroundColor.setBackground(color);
			backGroundColor = color;
		} else {
			int btnToChange = colorChanging - 2;
			JButton btn = additionalButtons.get(btnToChange);
			btn.setBackground(color);
			additionalColors[btnToChange] = color;
		}

		updateComponentVisual();
	}

	/**
	 * Each setText on a listened field fires updateComponentVisual. Extra buttons must already
	 * exist, which is why setType adds them before calling this.
	 */
	public void setEditText(StoredComponent storedComponent) {
		fontsRepository.setFont(storedComponent.getFont());
		cbxStyle.setSelectedItem(storedComponent.getStyle());
		// A stored style that is not in the model leaves index -1, so the selection falls back to
		// the first entry, Plain.
		if (cbxStyle.getSelectedIndex() == -1) {
			cbxStyle.setSelectedIndex(0);
		}
		if (StringUtils.isNotBlank(storedComponent.getSize())) {
			txtFontSize.setText(storedComponent.getSize());
		}

		if (shortText) {
			txtShortText.setText(storedComponent.getText());
			if (StringUtils.isNotBlank(storedComponent.getxMargin())) {
				txtXMargin.setText(storedComponent.getxMargin());
			}

			if (StringUtils.isNotBlank(storedComponent.getyMargin())) {
				txtYMargin.setText(storedComponent.getyMargin());
			}

			if (StringUtils.isNotBlank(storedComponent.getHeight())) {
				txtHeight.setText(storedComponent.getHeight());
			}

			if (StringUtils.isNotBlank(storedComponent.getPrghWidth())) {
				// In short text mode the stored paragraph width is shown in the Width field of the
				// margins panel.
				txtWidth.setText(storedComponent.getPrghWidth());
			}

		} else {
			txtLongText.setText(storedComponent.getText());
			txtPrghWidth.setText(storedComponent.getPrghWidth());
		}

		// Copied without a null check; a null font color keeps isComplete false.
		Color color = storedComponent.getFontColor();
		btnFontColor.setBackground(color);
		fontColor = color;

		Color bgColor = storedComponent.getBackgroundColor();
		// A null stored background leaves the current background as it was.
		if (bgColor != null) {
			btnBackgroundColor.setBackground(bgColor);
			backGroundColor = bgColor;
		}

		// set the additional colors for rollover etc
		StoredComponent.Colors[] colorsList = storedComponent
				.getAllFontColors();
		// Entry 0 is skipped, and entry i goes to extra button i - 1. This needs at least length -
		// 1 extra buttons, otherwise get throws.
		for (int i = 1; i < colorsList.length; i++) {
			StoredComponent.Colors colors = colorsList[i];
			if (colors != null) {
				Color clr = colors.getColor();
				JButton btn = additionalButtons.get(i - 1);
				btn.setBackground(clr);
				additionalColors[i - 1] = clr;
			}
		}
	}

	// prepares the panel for the given component type.
	public void setType(boolean active, ComponentType compType,
			StoredComponent currentComponent) {
		// this number represents the number of color pickers needed.
		int level = compType.getLevel();
		GuiDesign gd = GuiDesign.getInstance();
		btnFontColor.setEnabled(active);
		btnBackgroundColor.setEnabled(active);
		txtFontSize.setEnabled(active);
		// Must be set before the layout branch and before setEditText, since both depend on it.
		shortText = compType.isShortText();

		// These can be overwritten by setEditText when the stored margins are not blank.
		txtXMargin.setText((currentComponent.getxMargin()));
		txtYMargin.setText((currentComponent.getyMargin()));

		if (level > 1) {
			// build the additional colors needed for the easy text.
			for (int i = 1; i < level; i++) {
				// add the color picker
				JButton btnAdditional = gd.buildButton("  ", 20);
				buildColorButton(btnAdditional, GuiDesign.getInstance()
						.getButtonColor());
				additionalButtons.add(btnAdditional);
				int row = i - 1;
				this.add(btnAdditional, gd.buildGBConstraints(6, row, 1, 1));

				// add the label
				switch (i) {
				case 1:
					add(lblRollover, gd.buildGBConstraints(5, row, 1, 1));
					break;
				case 2:
					add(lblPressed, gd.buildGBConstraints(5, row, 1, 1));
					break;
				case 3:
					add(lblDisabled, gd.buildGBConstraints(5, row, 1, 1));
					break;
				}

				JButton btnAdtRemove = gd.buildButton("Remove Color", 110);
				btnAdtRemove.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						removeColor(e.getSource());
					}
				});
				add(btnAdtRemove, gd.buildGBConstraints(7, row, 1, 1));
				additionalRemoves.add(btnAdtRemove);
			}

			// One slot per extra row, all null until a color is loaded or picked.
			additionalColors = new Color[level - 1];
		}

		// Only the visible text widget's document is listened to, so edits to the hidden one
		// cannot trigger a preview.
		if (shortText) {
			this.add(txtShortText, gd.buildGBConstraints(0, 3, 5, 1));
			this.add(pnlTextSize, gd.buildGBConstraints(0, 5, 5, 1));
			txtShortText.getDocument().addDocumentListener(this);
			txtLongText.getDocument().removeDocumentListener(this);
		} else {
			this.add(scrlText, gd.buildGBConstraints(0, 3, 5, 5));
			this.add(lblWidth, gd.buildGBConstraints(2, 2, 1, 1));
			this.add(txtPrghWidth, gd.buildGBConstraints(3, 2, 1, 1));
			txtLongText.getDocument().addDocumentListener(this);
			txtShortText.getDocument().removeDocumentListener(this);
		}

		setEditText(currentComponent);

		// Renders once more so the preview matches the loaded state even if no document change
		// fired.
		updateComponentVisual();
		revalidate();
	}

	/**
	 * In short text mode, blank margin, height and width fields leave the component's earlier
	 * values untouched. In paragraph mode the paragraph width is always written, even when empty.
	 */
	public void updateStoredComponent(StoredComponent component) {
		component.setFont(fontsRepository.getSelectedFont());
		component.setStyle((String) cbxStyle.getSelectedItem());
		component.setSize(txtFontSize.getText());
		if (shortText) {
			// for short text, the text used is from txtShortText
			component.setText(txtShortText.getText());
			component.setParagraph(false);

			// other fonts don't have the margins.
			if (StringUtils.isNotBlank(txtXMargin.getText())) {
				component.setxMargin(txtXMargin.getText());
			}
			if (StringUtils.isNotBlank(txtYMargin.getText())) {
				component.setyMargin(txtYMargin.getText());
			}
			if (StringUtils.isNotBlank(txtHeight.getText())) {
				component.setHeight(txtHeight.getText());
			}
			if (StringUtils.isNotBlank(txtWidth.getText())) {
				component.setPrghWidth(txtWidth.getText());
			}
		} // if short text check

		else {
			// for all other fonts the text used is from: txtLongText
			component.setText(txtLongText.getText());
			component.setPrghWidth(txtPrghWidth.getText());
			component.setParagraph(true);

		}

		// fontColor is dereferenced here, so it must be non-null when this is called.
		int red = fontColor.getRed();
		int green = fontColor.getGreen();
		int blue = fontColor.getBlue();
		component.setFontColor(red, green, blue);

		// set background color.
		if (backGroundColor != null) {
			int bRed = backGroundColor.getRed();
			int bGreen = backGroundColor.getGreen();
			int bBlue = backGroundColor.getBlue();
			component.setBackgroundColor(bRed, bGreen, bBlue);
		} else {
			// Without a background color, only the flag is cleared.
			component.setBackgroundSet(false);
		}

		// set the additional colors for the effects
		if (additionalColors != null && additionalColors.length > 0) {
			for (int i = 0; i < additionalColors.length; i++) {
				Color color = additionalColors[i];
				if (color != null) {
					component.addAdditionalColor(i + 1, color.getRed(),
							color.getGreen(), color.getBlue());
				} else {
					// the color was removed.
					component.clearAdditionalColor(i + 1);
				}
			}
		}
	}

	/**
	 * @return the last text built by this panel, or null if none has been built yet
	 */
	GText getGText() {
		return gText;
	}

	/**
	 * One listener serves the font color button and every extra button. The source is matched at
	 * click time: the font button maps to 0, and extra button i maps to i + 2. That is why it
	 * works even though setType adds the button to the list after this call.
	 */
	private void buildColorButton(JButton button, Color color) {
		button.setBackground(color);
		button.setToolTipText("Click to set color");
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				Object src = e.getSource();
				if (src.equals(btnFontColor)) {
					changeColor(0);
				}

				for (int i = 0; i < additionalButtons.size(); i++) {
					JButton jButton = additionalButtons.get(i);
					if (src.equals(jButton)) {
						changeColor(i + 2);
					}
				}
			}
		});
	}

	/**
	 * A single ColorChooser is created lazily and reused. The picked color comes back through
	 * setColor, which reads the target stored here. Failures are logged, not thrown.
	 */
	private void changeColor(int button) {
		colorChanging = button;
		try {
			if (colorChooser == null) {
				colorChooser = new ColorChooser(this, "Choose Background Color");
				colorChooser.validate();
			}

			colorChooser.setToDisplay();

		} catch (Exception ex) {
			GameLog.log(getClass(),
					"Exception thrown loading Color Chooser.");
			GameLog.log(getClass(), ex);
		}
	}

	/**
	 * Builds the fixed widgets in rows 0 to 2, columns 0 to 4. The type-specific widgets, such as
	 * the text area, short text field, margins panel and effect labels, are created here but only
	 * added by setType.
	 */
	private void initComponents() throws Exception {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createLineBorder(Color.black));
		setMinimumSize(new Dimension(600, 450));
		setPreferredSize(new Dimension(600, 450));

		// start building all the components.
		initFontCombobox();
		GuiDesign gd = GuiDesign.getInstance();

		JLabel lblFontColor = gd.buildLabel("Font Color", 95);
		JLabel lblBackGroundColor = gd.buildLabel("Background Color", 95);
		JLabel lblFontSize = gd.buildLabel("Font Size", 60);
		JLabel lblXMargin = gd.buildLabel("X Margins", 85);
		JLabel lblYMargin = gd.buildLabel("Y Margins", 85);
		JLabel lblHeight = gd.buildLabel("Height", 85);
		JLabel lblPnlWidth = gd.buildLabel("Width", 85);


		// Black is the default, so the font color check in isComplete passes from the start.
		fontColor = Color.BLACK;
		btnFontColor = gd.buildButton("  ", 20);
		btnFontColor.setEnabled(false);
		buildColorButton(btnFontColor, fontColor);

		btnBackgroundColor = gd.buildButton("  ", 20);
		btnBackgroundColor.setEnabled(false);
		btnBackgroundColor.setToolTipText("Click to set color");
		btnBackgroundColor.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				changeColor(1);
			}
		});

		btnRemoveBackground = gd.buildButton("Remove Background", 110);
		btnRemoveBackground.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent event) {
				removeBackgroundColor();

			}
		});

		lblRollover = gd.buildLabel("Rollover Color", 95);
		lblPressed = gd.buildLabel("Pressed Color", 95);
		lblDisabled = gd.buildLabel("Disabled Color", 95);
		lblWidth = gd.buildLabel("Width", 95);

		txtFontSize = gd.buildTextInputFieldForNumbers(40);
		txtFontSize.setEnabled(false);
		txtXMargin = gd.buildTextInputField(40);
		txtYMargin = gd.buildTextInputField(40);
		txtHeight = gd.buildTextInputField(40);
		txtWidth = gd.buildTextInputField(40);

		txtPrghWidth = gd.buildTextInputFieldForNumbers(40);
		txtLongText.setLineWrap(true);

		// text margins panel
		pnlTextSize = new JPanel(new GridBagLayout());
		// row 0
		pnlTextSize.add(lblXMargin, gd.buildGBConstraints(0, 0, 1, 1));
		pnlTextSize.add(txtXMargin, gd.buildGBConstraints(1, 0, 1, 1));
		pnlTextSize.add(lblYMargin, gd.buildGBConstraints(2, 0, 1, 1));
		pnlTextSize.add(txtYMargin, gd.buildGBConstraints(3, 0, 1, 1));
		// row 1
		pnlTextSize.add(lblHeight, gd.buildGBConstraints(0, 1, 1, 1));
		pnlTextSize.add(txtHeight, gd.buildGBConstraints(1, 1, 1, 1));
		pnlTextSize.add(lblPnlWidth, gd.buildGBConstraints(2, 1, 1, 1));
		pnlTextSize.add(txtWidth, gd.buildGBConstraints(3, 1, 1, 1));

		// register listeners
		fontsRepository.getCbxFont().addActionListener(this);
		fontsRepository.getCbxFont().setEnabled(false);
		cbxStyle.addActionListener(this);
		txtFontSize.getDocument().addDocumentListener(this);
		txtXMargin.getDocument().addDocumentListener(this);
		txtYMargin.getDocument().addDocumentListener(this);
		txtHeight.getDocument().addDocumentListener(this);
		txtWidth.getDocument().addDocumentListener(this);
		txtPrghWidth.getDocument().addDocumentListener(this);

		// begin adding all the componenets.
		this.add(fontsRepository.getCbxFont(), gd.buildGBConstraints(0, 0, 2, 1));
		this.add(lblFontColor, gd.buildGBConstraints(2, 0, 1, 1));
		this.add(btnFontColor, gd.buildGBConstraints(3, 0, 1, 1));
		this.add(cbxStyle, gd.buildGBConstraints(0, 1, 1, 1));
		this.add(lblFontSize, gd.buildGBConstraints(0, 2, 1, 1));
		this.add(txtFontSize, gd.buildGBConstraints(1, 2, 1, 1));
		this.add(lblBackGroundColor, gd.buildGBConstraints(2, 1, 1, 1));
		this.add(btnBackgroundColor, gd.buildGBConstraints(3, 1, 1, 1));
		this.add(btnRemoveBackground, gd.buildGBConstraints(4, 1, 1, 1));
		// A filler label in the far cell (8, 8).
		this.add(new JLabel(" "), gd.buildGBConstraints(8, 8, 1, 1, 1.0, 1.0));
	}

	private void initFontCombobox() {
		// These strings must match the "Bold" and "Italic" checks in updateComponentVisual; any
		// other value renders as plain.
		String[] styles = { "Plain", "Bold", "Italic" };
		cbxStyleModel = new DefaultComboBoxModel(styles);
		cbxStyle.setModel(cbxStyleModel);
		cbxStyle.setEnabled(false);
	}

	private void removeBackgroundColor() {
		// Clears only the stored color and resets the button's look. The background is left out of
		// the next GText built.
		backGroundColor = null;
		btnBackgroundColor.setBackground(GuiDesign.getInstance().getButtonColor());

	}

	/**
	 * Finds the position of the clicked remove button, then clears the color and resets the look
	 * of the extra button at that same index. The null slot later makes updateStoredComponent
	 * clear that level.
	 */
	private void removeColor(Object o) {
		Iterator<JButton> it = additionalRemoves.iterator();
		int i = 0;
		while (it.hasNext()) {
			JButton btn = it.next();
			if (o.equals(btn)) {
				additionalColors[i] = null;
				additionalButtons.get(i).setBackground(GuiDesign.getInstance().getButtonColor());
			}
			i++;
		}
	}

	/**
	 * Updates the component visual with the selected font, style, size and text.
	 */
	private void updateComponentVisual() throws UnsupportedOperationException {
		// make sure all fields are filled out before proceeding.
		if (isComplete()) {
			// Runs only when isComplete passes, so a font, style, size, font color and the
			// required text are present.
			String name = null;
			String text = "";
			int size = 0;
			int style = Font.PLAIN;

			// Maps the style name to a Font constant: "Bold" gives Font.BOLD and "Italic" gives
			// Font.ITALIC.
			String s = (String) cbxStyle.getSelectedItem();
			// Any other selection stays plain.
			if ("Bold".equals(s)) {
				style = Font.BOLD;
			} else if ("Italic".equals(s)) {
				style = Font.ITALIC;
			}

			if (StringUtils.isNotBlank(fontsRepository.getSelectedFont())) {
				name = fontsRepository.getSelectedFont();
			}

			if (StringUtils.isNotBlank(txtFontSize.getText())) {
				size = NumberUtils.toInt(txtFontSize.getText());
			}

			if (shortText) {
				if (StringUtils.isNotEmpty(txtShortText.getText())) {
					text = txtShortText.getText();
				}
			} else {
				if (StringUtils.isNotEmpty(txtLongText.getText())) {
					text = txtLongText.getText();
				} else if (StringUtils.isNotEmpty(txtPrghWidth.getText())) {
				}
			}

			// we have a font and the text can be rendered.
			if (name != null) {
				// A new GText is built on each call and kept in gText, so getGText returns the
				// latest preview.
				Font font = new Font(name, style, size);
				gText = new GText(text, font, fontColor);
				if (backGroundColor != null) {
					gText.setBackgroundColor(backGroundColor);
				}
				// Margins are applied only when their fields are not blank.
				if (StringUtils.isNotBlank(txtXMargin.getText())) {
					gText.setXMargin(NumberUtils.toInt(txtXMargin.getText()));
				}
				if (StringUtils.isNotBlank(txtYMargin.getText())) {
					gText.setYMargin(NumberUtils.toInt(txtYMargin.getText()));
				}
				compVisual.setGText(gText);
			}
		}
	}

}
