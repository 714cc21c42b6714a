/*
 * Swing panel where a user loads an image, sets a grid cut (cell width and height plus a start
 * offset), picks cells by number or by clicking, chooses a quarter-turn rotation, and sends the
 * resulting ImageCell to the parent animations panel. Load Image resets the panel, asks the
 * ImageLoader for a LoadedImage, then enables the controls. Set Cut pushes sizes into the
 * WorkingImage, which calls back into addCell, setCellSize and finishCut. Animate copies the
 * WorkingImage's cell, fills it with sliced images and passes it to parent.setUpAnimation. The
 * loadedImage field and the cell held by pnlWorkingImage are shared by these steps, and both must
 * be set by a load before Animate or New Static.
 */
package org.drarevex.gamedesigner.panels.animations;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.drarevex.game.images.ImageFX;
import org.drarevex.game.images.ImageFactory;
import org.drarevex.game.images.Measurements;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.store.ImageCell;
import org.drarevex.gamedesigner.panels.helpers.ImageLoader;
import org.drarevex.gamedesigner.panels.helpers.LoadedImage;
import org.drarevex.gamedesigner.utils.ImageUtils;

/**
 * Acts both as the WorkingImage's callback target and as the rotation slider's change listener.
 */
public class WorkingPanel extends JPanel implements WorkingImageListener, ChangeListener {
	/**
	 * Created at field initialisation, so it already exists when initComponents wraps it in the
	 * scroll pane and the constructor registers it.
	 */
	private WorkingImage pnlWorkingImage = new WorkingImage();
	private JButton btnLoadImage;
	private JButton btnSendAnimate;
	private JButton btnSplit;
	private JButton btnClear;
	private JButton btnCut;
	private JButton btnNewStatic;
	private MainAnimationsPanel parent;
	private JTextField txtCellUse;
	private JTextField txtCells;
	private JTextField txtX;
	private JTextField txtY;
	private JTextField txtXStart;
	private JTextField txtYStart;
	private JLabel lblRotation;
	private JSlider sldRotation;
	private JLabel lblImageSize;
	/**
	 * True while Draw Cut mode is on; btnSplit toggles it and finishCut clears it.
	 */
	private boolean drawSplit = false;
	/**
	 * Null until an image is loaded and set back to null by resetPanel; the buttons that read it
	 * are disabled while it is null.
	 */
	private LoadedImage loadedImage;
	/**
	 * Built lazily on the first load, then reused with the current game document.
	 */
	private ImageLoader imageLoader;
	private ImageFX imageFX;

	public WorkingPanel(MainAnimationsPanel parent) {
		this.parent = parent;
		// ImageFX is given this panel, and getSingleImage later uses it to rotate images.
		imageFX = new ImageFX(this);
		// Any failure while building components is only logged, so the panel may show partly
		// built.
		try {
			initComponents();
			Designer.getDesignerThread().addUpdateablePanel(pnlWorkingImage);
			// The listener is set after initComponents, so callbacks always find the text fields
			// already created.
			pnlWorkingImage.setListener(this);
		} catch (Exception exception) {
			GameLog.log(getClass(), exception);
		}
	}
	
	@Override
	public void addCell(int x, int y) {
		String cellUse = txtCellUse.getText();
		// Turns a grid column and row into a row-major cell index. Example: a 256-pixel-wide image
		// with 64-pixel cells gives 4 cells per row, so x=1, y=2 gives 4*2+1 = 9. Integer division
		// drops a partial last column.
		int rowAddition = ((pnlWorkingImage.getImageWidth() / pnlWorkingImage.getCell().getCellWidth()) * y);
		int cellNumber = rowAddition + x;
		// Appends with a comma, so repeated clicks build a list such as "0,1,2,1", and duplicates
		// are kept.
		if (StringUtils.isNotBlank(cellUse)){
			cellUse = cellUse + "," + Integer.toString(cellNumber);
		}
		else {
			cellUse = Integer.toString(cellNumber);
		}
		txtCellUse.setText(cellUse);
	}
	
	@Override
	public void finishCut(){
		btnSplit.setBackground(GuiDesign.getInstance().getButtonColor());
		drawSplit = false;
	}

	/**
	 * Returns every control to the disabled, empty state used before any image is loaded.
	 */
	public void resetPanel() {
		pnlWorkingImage.resetPanel();
		// The image panel leaves draw mode, so the Draw Cut toggle goes off with it.
		finishCut();
		btnSplit.setEnabled(false);
		btnClear.setEnabled(false);
		btnCut.setEnabled(false);
		btnSendAnimate.setEnabled(false);
		btnNewStatic.setEnabled(false);
		txtCells.setText("");
		txtCells.setEnabled(false);
		loadedImage = null;
		// Loading is only offered while the parent's game document is active.
		if (parent.getGameDocument().isActive()) {
			btnLoadImage.setEnabled(true);
		} else {
			btnLoadImage.setEnabled(false);
		}
		txtCellUse.setText("");
		txtCellUse.setEnabled(false);
		txtX.setText("");
		txtX.setEnabled(false);
		txtY.setText("");
		txtY.setEnabled(false);
		txtXStart.setText("");
		txtXStart.setEnabled(false);
		txtYStart.setText("");
		txtYStart.setEnabled(false);
		lblRotation.setText("0");
		lblRotation.setEnabled(false);
		sldRotation.setValue(0);
		sldRotation.setEnabled(false);
	}

	public void setOpen(boolean open) {
		pnlWorkingImage.setOpen(open);
	}

	@Override
	public void setCellSize(int width, int height) {
		txtX.setText(Integer.toString(width));
		txtY.setText(Integer.toString(height));
		txtCells.setText("");
		txtCellUse.setText("");
	}
	
	@Override
	public void stateChanged(ChangeEvent e) {
		JSlider source = (JSlider) e.getSource();
        // Updates the label only once the user releases the slider. Slider values 0 to 3 show as
        // 0, 90, 180 or 270 degrees.
        if (!source.getValueIsAdjusting()) {
            int rotate = source.getValue();
            lblRotation.setText(Integer.toString(rotate*90));
        }
	}

	private void btnClear_actionPerformed(ActionEvent e) {
		resetPanel();
	}

	private void btnCut_actionPerformed(ActionEvent e) {
		// Acts only when both width and height are plain digit strings. Otherwise the click does
		// nothing.
		if (StringUtils.isNotBlank(txtX.getText()) && StringUtils.isNotBlank(txtY.getText()) &&
				NumberUtils.isDigits(txtX.getText())
				&& NumberUtils.isDigits(txtY.getText())) {
			int x = Integer.parseInt(txtX.getText());
			int y = Integer.parseInt(txtY.getText());
			// Clamps the cell size to the image and writes the clamped value back. Example: width
			// 500 on a 320-pixel image becomes 320.
			if (x > pnlWorkingImage.getImageWidth()){
				x = pnlWorkingImage.getImageWidth();
				txtX.setText(Integer.toString(x));
			}
			if (y > pnlWorkingImage.getImageHeight()){
				y = pnlWorkingImage.getImageHeight();
				txtY.setText(Integer.toString(y));
			}
			int xStart = 0;
			int yStart = 0;
			// Offsets are used only when both are digits. If either is blank, both fields are
			// reset to "0". If either holds non-digits, the text stays as typed but 0 is used.
			if (StringUtils.isNotBlank(txtXStart.getText()) && StringUtils.isNotBlank(txtYStart.getText())){
				if (NumberUtils.isDigits(txtXStart.getText()) && NumberUtils.isDigits(txtYStart.getText())){
					xStart = Integer.parseInt(txtXStart.getText());
					yStart = Integer.parseInt(txtYStart.getText());
				}
			}
			else {
				txtXStart.setText("0");
				txtYStart.setText("0");
			}
			pnlWorkingImage.setCut(new Point(x, y), new Point(xStart, yStart));
		}
	}

	private void btnNewStatic_actionPerformed(ActionEvent e) {
		// The file is copied into the project before the static animation is created from the
		// whole image.
		imageLoader.copyImageFileToProject(loadedImage);
		imageLoader.createStaticAnimation(loadedImage);
	}

	private void btnLoadImage_actionPerformed(ActionEvent e) {
		resetPanel();
		if (imageLoader == null) {
			imageLoader = new ImageLoader(parent.getGameDocument(), this, parent.getStoredCombo());
		}
		// It is handed the current document at each load, so images go into that design's folder.
		imageLoader.setGameDocument(parent.getGameDocument());
		loadedImage = imageLoader.loadLoadedImage();
		loadImageFile();
	}

	private void btnSendAnimate_actionPerformed(ActionEvent e) {
		try {
			// The cell's file location is set to the loaded file's absolute path before the copy,
			// so the copy carries it.
			imageLoader.copyImageFileToProject(loadedImage);
			pnlWorkingImage.getCell().setFileLocation(loadedImage.getImageFile().getAbsolutePath());
			ImageCell cell = pnlWorkingImage.getCell().copy();
			// The slider value 0 to 3 is multiplied by 90 to give a rotation in degrees.
			cell.setRotate(sldRotation.getValue() * 90); // can be 90, 180, 270
			// or 0
			if (cell.getCellHeight() != 0) {
				getMultipleImages(cell);
			} else if (pnlWorkingImage.getCurrentImage() != null) {
				getSingleImage(cell);
			}
			parent.setUpAnimation(cell);
		} catch (RuntimeException ex) {
			GameLog.log(getClass(), "Exception thrown getting images.");
			GameLog.log(getClass(), ex);
		}
		txtCells.setText("");
		txtCellUse.setText("");
		// Only the cell selection is cleared; the loaded image stays so more animations can be cut
		// from it.
		pnlWorkingImage.partialResetPanel();
	}

	private void btnSplit_actionPerformed(ActionEvent e) {
		// Toggles WorkingImage's drawing mode; a green background marks it as on.
		if (drawSplit) {
			drawSplit = false;
			btnSplit.setBackground(GuiDesign.getInstance().getButtonColor());
			pnlWorkingImage.editImage(drawSplit);
		} else {
			drawSplit = true;
			btnSplit.setBackground(Color.GREEN);
			pnlWorkingImage.editImage(drawSplit);
		}
	}

	private void getSingleImage(ImageCell cell) {
		Image[] images = new Image[1];
		Image im = pnlWorkingImage.getCurrentImage();
		// The rotation is taken from the label text in degrees. When it parses as a number, it
		// replaces the rotation set from the slider and the image is rotated through ImageFX.
		if (NumberUtils.isNumber(lblRotation.getText())){
			double rot = Double.valueOf(lblRotation.getText());
			im = imageFX.getRotatedImage(ImageFX.toBufferedImage(im), rot);
			cell.setRotate(rot);
		}
		images[0] = im;
		// The cell size comes from the final, possibly rotated, image, and its only cell index is
		// 0.
		cell.setCellHeight(images[0].getHeight(this));
		cell.setCellWidth(images[0].getWidth(this));
		cell.setImages(images);
		cell.setCells(new int[] { 0 });
	}

	private void getMultipleImages(ImageCell cell) throws NumberFormatException {
		ImageFactory imageFactory = ImageFactory.getInstance();
		int[] cells;
		Image[] images;
		// Clamps the cell size to the image before its measurements are read for slicing.
		validateCell(cell);
		Measurements m = cell.getMeasurements();
		// There are three sources in order: a digit count in Number Of Cells takes the first N
		// cells; otherwise the comma list is used; otherwise every cell in the image is used.
		if (NumberUtils.isDigits(txtCells.getText())) {
			// get the number from the number of cells text area
			cells = numberCells(0, Integer.parseInt(txtCells.getText()));
			images = imageFactory.getCellsFromImage(pnlWorkingImage
					.getCurrentImage(), m, Integer.parseInt(txtCells.getText()),
					ImageFX.Flipped.NONE);
		} else if (txtCellUse.getText().length() > 0) {
			// got to break the string up into cells
			StringTokenizer token = new StringTokenizer(txtCellUse.getText(), ",");
			// The array is sized by the token count. A token that is not digits leaves 0 in its
			// slot, so "0,a,3" gives {0,0,3}.
			cells = new int[token.countTokens()];
			int i = 0;
			while (token.hasMoreTokens()) {
				String num = token.nextToken();
				if (NumberUtils.isDigits(num)) {
					cells[i] = Integer.parseInt(num);
				}
				i++;
			}
			images = imageFactory.getCellsFromImage(pnlWorkingImage.getCurrentImage(), m, cells, ImageFX.Flipped.NONE);
		} else {
			// The cell total comes from ImageUtils, using the cell size and the image's pixel
			// size.
			int cellsTotal = ImageUtils.getTotalNumberOfCells(cell, pnlWorkingImage.getImageWidth(), pnlWorkingImage.getImageHeight());
			cells = numberCells(0, cellsTotal);
			images = imageFactory.getCellsFromImage(pnlWorkingImage.getCurrentImage(), m, cellsTotal, ImageFX.Flipped.NONE);
		}
		cell.setImages(images);
		cell.setCells(cells);
	}

	private void initComponents() throws Exception {
		GuiDesign gd = GuiDesign.getInstance();
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createLineBorder(Color.black));
		// components
		JLabel lblWorking = gd.buildHeading("Image Workspace");
		btnLoadImage = gd.buildButton("Load Image",70);
		// Every action button starts disabled; loadImageFile enables them once an image exists.
		// Load Image itself is enabled by resetPanel when the document is active.
		btnLoadImage.setEnabled(false);
		btnLoadImage.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnLoadImage_actionPerformed(e);
			}
		});
		btnClear = gd.buildButton("Clear",50);
		btnClear.setEnabled(false);
		btnClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnClear_actionPerformed(e);
			}
		});
		btnSendAnimate = gd.buildButton("Animate",70);
		btnSendAnimate.setEnabled(false);
		btnSendAnimate.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSendAnimate_actionPerformed(e);
			}
		});
		btnSendAnimate.setToolTipText("Sends cells to the Image Animate window.");
		btnNewStatic = gd.buildButton("New Static",70);
		btnNewStatic.setEnabled(false);
		btnNewStatic.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnNewStatic_actionPerformed(e);
			}
		});
		btnNewStatic.setToolTipText("Creates a StaticAnimation from the entire image.");
		btnSplit = gd.buildButton("Draw Cut",70);
		btnSplit.setToolTipText("Drag size to Divide the image into cells.");
		btnSplit.setEnabled(false);
		btnSplit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSplit_actionPerformed(e);
			}
		});
		JPanel pnlCut = initCutPanel(gd);
		JPanel pnlCells = initCellsPanel(gd);
		pnlWorkingImage.setBorder(BorderFactory.createLineBorder(Color.black));
		JScrollPane scrllPn = new JScrollPane(pnlWorkingImage);
		// info
		JLabel lblImageInfo = gd.buildLabel("Image Size: ", 65);
		lblImageSize = gd.buildLabelOutput("", 70);
		// layout
		add(lblWorking, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(4, 6, 0, 6), 0, 0));
		add(btnLoadImage, gd.buildGBConstraints(0, 1, 1, 1));
		add(btnClear, gd.buildGBConstraints(1, 1, 1, 1));
		add(pnlCut, gd.buildGBConstraints(2, 1, 1, 3));
		add(btnSendAnimate, gd.buildGBConstraints(0, 2, 1, 1));
		add(btnSplit, gd.buildGBConstraints(1, 2, 1, 1));
		add(btnNewStatic, gd.buildGBConstraints(0, 3, 1, 1));
		add(pnlCells, gd.buildGBConstraints(0, 4, 3, 1));
		// The scroll pane alone takes weight 1.0 and fills both ways, so extra window space goes
		// to the image view.
		add(scrllPn, new GridBagConstraints(0, 5, 6, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(6, 6, 6, 6), 0, 0));
		add(lblImageInfo, gd.buildGBConstraints(0, 6, 1, 1));
		add(lblImageSize, gd.buildGBConstraints(1, 6, 1, 1));
	}

	private JPanel initCutPanel(GuiDesign gd) {
		JPanel pnlCut = new JPanel(new GridBagLayout());
		JLabel lblY = gd.buildLabel("Height",50);
		txtY = gd.buildTextInputFieldForNumbers(50);
		txtY.setToolTipText("Y (up - down) pixel size");
		txtY.setEnabled(false);
		JLabel lblX = gd.buildLabel("Width",50);
		txtX = gd.buildTextInputFieldForNumbers(50);
		txtX.setToolTipText("X (right - left) pixel size");
		txtX.setEnabled(false);
		JLabel lblXStart = gd.buildLabel("Start X",50);
		txtXStart = gd.buildTextInputFieldForNumbers(50);
		txtXStart.setToolTipText("Starting X (right - left) position (zero base)");
		txtXStart.setEnabled(false);
		JLabel lblYStart = gd.buildLabel("Start Y",50);
		txtYStart = gd.buildTextInputFieldForNumbers(50);
		txtYStart.setToolTipText("Starting Y (up - down) position (zero base)");
		txtYStart.setEnabled(false);
		btnCut = gd.buildButton("Set Cut",50);
		btnCut.setEnabled(false);
		btnCut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCut_actionPerformed(e);
			}
		});
		JLabel lblRotationLabel = gd.buildLabel("Rotation: ",80);
		lblRotation = gd.buildLabelOutput("0",40);
		lblRotationLabel.setEnabled(false);

		// Four positions, 0 to 3, one per quarter turn, with a tick at each.
		sldRotation = new JSlider(JSlider.HORIZONTAL, 0, 3, 0);
		sldRotation.setMajorTickSpacing(1);
		sldRotation.setPaintTicks(true);
		sldRotation.addChangeListener(this);
		sldRotation.setPreferredSize(new Dimension(80, 20));
		sldRotation.setEnabled(false);
		// layout
		pnlCut.add(lblX, gd.buildGBConstraints(0, 0, 1, 1));
		pnlCut.add(txtX, gd.buildGBConstraints(1, 0, 1, 1));
		pnlCut.add(lblY, gd.buildGBConstraints(2, 0, 1, 1));
		pnlCut.add(txtY, gd.buildGBConstraints(3, 0, 1, 1));
		pnlCut.add(btnCut, gd.buildGBConstraints(4, 0, 1, 1));
		pnlCut.add(lblRotationLabel, gd.buildGBConstraints(5, 0, 2, 1));
		pnlCut.add(lblXStart, gd.buildGBConstraints(0, 1, 1, 1));
		pnlCut.add(txtXStart, gd.buildGBConstraints(1, 1, 1, 1));
		pnlCut.add(lblYStart, gd.buildGBConstraints(2, 1, 1, 1));
		pnlCut.add(txtYStart, gd.buildGBConstraints(3, 1, 1, 1));
		pnlCut.add(sldRotation, gd.buildGBConstraints(5, 1, 2, 1));
		pnlCut.add(lblRotation, gd.buildGBConstraints(5, 2, 1, 1));
		return pnlCut;
	}

	private JPanel initCellsPanel(GuiDesign gd) {
		JPanel pnlCells = new JPanel(new GridBagLayout());
		JLabel lblNumberOfCells = gd.buildLabel("Number Of Cells",90);
		txtCells = gd.buildTextInputFieldForNumbers(50);
		txtCells.setToolTipText("Number of cells to use, including the selected cell.");
		txtCells.setEnabled(false);
		JLabel lblOptionCells = gd.buildGrayLabel("(Optional. Defaults to all)");
		JLabel lblSetCells = gd.buildLabel("Set Cells to Use",90);
		txtCellUse = gd.buildTextInputField(140);
		txtCellUse.setToolTipText("Selected cells.");
		txtCellUse.setEnabled(false);
		JLabel lblExample = gd.buildGrayLabel("(Example: 0,1,2,1) Or select cells.");
		// layout
		pnlCells.add(lblNumberOfCells, gd.buildGBConstraints(0, 0, 1, 1));
		pnlCells.add(txtCells, gd.buildGBConstraints(1, 0, 1, 1));
		pnlCells.add(lblOptionCells, gd.buildGBConstraints(2, 0, 1, 1));
		pnlCells.add(lblSetCells, gd.buildGBConstraints(0, 1, 1, 1));
		pnlCells.add(txtCellUse, gd.buildGBConstraints(1, 1, 1, 1));
		pnlCells.add(lblExample, gd.buildGBConstraints(2, 1, 1, 1));
		return pnlCells;
	}

	/**
	 * Needs loadedImage set, since it reads the image, its size and its file.
	 */
	private void loadImageFile() {
		setImageInWorkingPanel(loadedImage.getImage());
		btnSplit.setEnabled(true);
		btnClear.setEnabled(true);
		btnCut.setEnabled(true);
		btnSendAnimate.setEnabled(true);
		btnNewStatic.setEnabled(true);
		sldRotation.setEnabled(true);
		txtCells.setEnabled(true);
		txtCellUse.setEnabled(true);
		txtX.setEnabled(true);
		txtY.setEnabled(true);
		txtXStart.setEnabled(true);
		txtYStart.setEnabled(true);
		lblRotation.setEnabled(true);
	}

	private void setImageInWorkingPanel(Image image) {
		pnlWorkingImage.addImage(image);
		// Sizing the image panel to the picture's dimensions lets the scroll pane show scroll bars
		// for large images.
		pnlWorkingImage.setMinimumSize(loadedImage.getImageDimension());
		pnlWorkingImage.setPreferredSize(loadedImage.getImageDimension());
		pnlWorkingImage.setSize(loadedImage.getImageDimension());
		// Stores the file path in the cell, so copies made later by Animate already carry it.
		pnlWorkingImage.getCell().setFileLocation(loadedImage.getImageFile().getAbsolutePath());
		int x = pnlWorkingImage.getImageWidth();
		int y = pnlWorkingImage.getImageHeight();
		lblImageSize.setText("" + x + " X " + y);
	}

	/**
	 * Fills the array with consecutive indices from 0. With start 0, as in every call here, total
	 * 4 gives {0,1,2,3}.
	 */
	private int[] numberCells(int start, int total) throws NumberFormatException {
		int[] cells = new int[total];
		int max = start + total;
		for (int i = 0; i < max; i++) {
			cells[i] = i;
		}
		return cells;
	}

	/**
	 * Caps the cell width and height at the image's size, so slicing never asks for a cell larger
	 * than the image.
	 */
	private void validateCell(ImageCell cell) {
		if (cell.getCellWidth() > pnlWorkingImage.getImageWidth()){
			cell.setCellWidth(pnlWorkingImage.getImageWidth());
		}
		if (cell.getCellHeight() > pnlWorkingImage.getImageHeight()){
			cell.setCellHeight(pnlWorkingImage.getImageHeight());
		}
	}
}
