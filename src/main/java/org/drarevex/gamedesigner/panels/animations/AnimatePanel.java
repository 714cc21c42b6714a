/*
 * Editor panel for previewing an animation and turning it into a StoredAnimation. setAnimation or
 * setEditAnimation loads a preview and enables the rate, offset and run controls. The button
 * handlers change the shared rate and offset on the AnimatedImage. createType, called through the
 * Creator interface, packages the preview with its id, type, size, offsets and rotation. It then
 * hands the result to the parent as a new or an updated animation and resets every control to its
 * disabled start state. The update flag decides which of the two parent calls is used.
 */
package org.drarevex.gamedesigner.panels.animations;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;
import org.drarevex.gamedesigner.utils.NameValue;

public class AnimatePanel extends JPanel implements Creator
{
	private GuiDesign gd = GuiDesign.getInstance();
	/**
	 * Preview surface shared by every handler. It is never replaced, and only its animation
	 * changes.
	 */
	private AnimatedImage pnlAnimated = new AnimatedImage();
	private GameDesignDocument gameDocument;
	/**
	 * Frame duration in ms shown in the rate label. 100 is the default, and -1 means the animation
	 * model does not use a constant duration.
	 */
	private long rate = 100L;
	private boolean running = false;
	/**
	 * True while an existing StoredAnimation is being edited. createType then calls
	 * updateAnimation instead of storeAnimation.
	 */
	private boolean update = false;
	
	private JButton btnSetOffset;
	private JButton btnFaster;
	private JButton btnRunStop;
	private JButton btnSetRate;
	private JButton btnSlower;
	private CreationPanel creationPanel;
	private JLabel lblRate;
	private JLabel lblTotalTime;
	private MainAnimationsPanel parent;
	/**
	 * Captured once in initComponents, so selectType always compares against the type that was
	 * selected first.
	 */
	private String selectedAnimationType;
	private JTextField txtRate;
	private JTextField txtXOffset;
	private JTextField txtYOffset;
	private AnimateSoundPanel pnlAnimateSound;
	private JLabel lblImageSize;
	
	
	public AnimatePanel(MainAnimationsPanel parent)
	{
		super();
		this.parent = parent;
		try
		{
			// The sound panel must exist before initComponents, which initialises it and adds it
			// as a tab. The preview is registered with the designer thread so it gets periodic
			// updates. Any failure is only logged and can leave controls null.
			this.pnlAnimateSound = new AnimateSoundPanel(this);
			Designer.getDesignerThread().addUpdateablePanel(pnlAnimated);
			initComponents();
		}
		catch (Exception ex) {GameLog.log(this.getClass(), ex);}	
	}

	/**
	 * Required due to Creator Interface.
	 */
	@Override
	public void clearEdit()
	{
		resetPanel();
	}
	
	@Override
	public void createType(String selectedType)
	{
		GameDesignProperties designProperties = GameDesignProperties.getInstance();
		// Turns the displayed type into its name in the "animation models" property map.
		String animationType = designProperties.getNameForValue("animation models", selectedType);
		// An animation must already be loaded with setAnimation, because every step below reads it
		// from the preview.
		StoredAnimation stored = new StoredAnimation(creationPanel.getId(), animationType, pnlAnimated.getAnimation());
		
		stored.setHeight(pnlAnimated.getAnimation().getHeight());
		stored.setWidth(pnlAnimated.getAnimation().getWidth());
		// An offset is set only when its field is non-blank and numeric, so an empty field leaves
		// the StoredAnimation's own value.
		if ( StringUtils.isNotBlank(txtXOffset.getText()) && NumberUtils.isNumber(txtXOffset.getText()))
		{
			stored.setxOffset(Integer.parseInt(txtXOffset.getText()));
		}
		if ( StringUtils.isNotBlank(txtYOffset.getText()) && NumberUtils.isNumber(txtYOffset.getText()))
		{
			stored.setyOffset(Integer.parseInt(txtYOffset.getText()));
		}
		// Rotation is copied only when positive, so zero or negative values are not stored.
		if (pnlAnimated.getAnimation().getCell().getRotate() > 0)
		{
			stored.setRotation(pnlAnimated.getAnimation().getCell().getRotate());
		}
		
		if (update)
		{
			parent.updateAnimation(stored);
			// After an update the creation panel goes back to create mode before the reset clears
			// the update flag.
			creationPanel.changeToCreate();
		}
		else
		{
			parent.storeAnimation(stored);
		}
		resetPanel();
	}
	
	public void resetPanel()
	{
		btnSetOffset.setEnabled(false);
		btnRunStop.setEnabled(false);
		btnRunStop.setText("Run");
		this.pnlAnimated.setIsPaused(true);
		running = false;
		update = false;
		creationPanel.resetPanel();
		lblRate.setText("0");
		txtRate.setText("100");
		txtRate.setEnabled(false);
		txtXOffset.setText("0");
		txtXOffset.setEnabled(false);
		txtYOffset.setText("0");
		txtYOffset.setEnabled(false);
		pnlAnimated.setOffset(0,0);
		btnFaster.setEnabled(false);
		btnSlower.setEnabled(false);
		btnSetRate.setEnabled(false);
		pnlAnimated.setAnimation(null);
		pnlAnimateSound.resetPanel();
		setImageSizeText(0,0);
	}
	
	/**
	 * Required due to Creator Interface.
	 */
	@Override
	public void selectType(String newType)
	{
		// Does nothing when the new type equals the initially captured type.
		if(selectedAnimationType != null && !selectedAnimationType.equals(newType))
		{
			GameDesignProperties designProperties = GameDesignProperties.getInstance();
			@SuppressWarnings("unchecked")
			Map<String,NameValue> map = (Map<String,NameValue>) designProperties.getProperty("animation models");
			NameValue animate = map.get(newType);
			// Need to set constant duration animation refresh rate
			setDuration(animate.getValue());
		}
	}

	/**
	 * Required due to Creator Interface.
	 */
	@Override
	public void setType(String newType){}
	
	/**
	 * Required due to Creator Interface.
	 */
	@Override
	public boolean isComplete()
	{
		// Nothing is validated before creation. Completeness always counts as met.
		return true;
	}
	
	public void setAnimation(AdjustableLoopedAnimation animation)
	{
		pnlAnimated.setAnimation(animation);
		// The animation's own duration becomes the starting rate. For example, 120 fills the rate
		// field and label with "120" and sets the preview's rate to 120.
		rate = animation.getDuration();
		txtRate.setText(Long.toString(rate));
		lblRate.setText(Long.toString(rate));
		pnlAnimated.setRate(rate);
		lblTotalTime.setText(Long.toString(animation.getTotalDuration()));
		txtRate.setEnabled(true);
		btnSetOffset.setEnabled(true);
		txtXOffset.setEnabled(true);
		txtYOffset.setEnabled(true);
		btnRunStop.setEnabled(true);
		btnSetRate.setEnabled(true);
		btnSlower.setEnabled(true);
		btnFaster.setEnabled(true);
		// A new animation gets the parent's current animation count as its proposed id.
		// setEditAnimation overwrites this with the stored id.
		creationPanel.updateId(Integer.toString(parent.getNumberOfAnimation()));
		this.pnlAnimateSound.setAnimation(animation);	
		setImageSizeText(animation.getWidth(), animation.getHeight());
		if (animation.getNumberOfFrames() == 1) // If it's simply 1 frame it's a StaticAnimation
		{
			creationPanel.setSelectedType("StaticAnimation");
		}
	}
	
	public void setEditAnimation(StoredAnimation stored)
	{
		// The flag is set before setAnimation so that a later createType updates instead of
		// storing a new entry.
		update = true;
		creationPanel.changeToUpdate();
		this.setAnimation(stored.getAnimation());
		creationPanel.updateId(stored.getId());
		creationPanel.setSelectedType(stored.getDisplayType());
		txtXOffset.setText(Integer.toString(stored.getxOffset()));
		txtYOffset.setText(Integer.toString(stored.getyOffset()));
		// The stored frame duration replaces the duration that setAnimation just took from the
		// animation.
		rate = stored.getFrameDuration();
		txtRate.setText(Long.toString(rate));
		lblRate.setText(Long.toString(rate));
		pnlAnimated.setRate(rate);
		setImageSizeText(stored.getAnimation().getWidth(), stored.getAnimation().getHeight());
		// The sound panel is filled only when the stored animation has a sound. Otherwise it keeps
		// whatever it already shows.
		if (stored.getAnimation().getSound() != null)
		{
			pnlAnimateSound.setEditAnimation(stored);
		}
	}
	
	public void setGameDocument(GameDesignDocument gameDocument)
	{
		this.gameDocument = gameDocument;
		this.pnlAnimateSound.setGameDocument(gameDocument);
	}
	
	/**
	 * Passes the open state on to the animated image panel.
	 * @param open boolean
	 */
	public void setOpen(boolean open)
	{
		pnlAnimated.setOpen(open);
	}
	
	/*****************************
	 * Package-private Methods
	 ****************************/
	
	GameDesignDocument getGameDocument()
	{
		// Reads the document from the parent, not from the gameDocument field set by
		// setGameDocument.
		return parent.getGameDocument();
	}
	
	AnimatedImage getPanelAnimated()
	{
		return pnlAnimated;
	}
	
	/*******************************
	 * Event Handling Methods
	 ******************************/
	
	private void btnFaster_actionPerformed(ActionEvent e)
	{
		// Each click shortens the frame time by 1 ms, so 100 becomes 99. The total time is read
		// back from the animation after the new rate is passed to the preview.
		--rate;
		pnlAnimated.setRate(rate);
		lblRate.setText(Long.toString(rate));
		lblTotalTime.setText(Long.toString(this.pnlAnimated.getAnimation().getTotalDuration()));
	}

	private void btnRunStop_actionPerformed(ActionEvent e)
	{
		// Toggles between paused and playing, and the button label shows the action the next click
		// will take.
		if (running)
		{
			btnRunStop.setText("Run");
			pnlAnimated.setIsPaused(true);
			running = false;
		}
		else
		{
			btnRunStop.setText("Stop");
			this.pnlAnimated.setIsPaused(false);
			running = true;
		}
	}
	
	private void btnSetOffset_actionPerformed(ActionEvent e)
	{
		String offsetX = txtXOffset.getText();
		String offsetY = txtYOffset.getText();
		int x = 0;
		int y = 0;
		// A value that is not a number falls back to 0. For example, "abc" and "5" move the
		// preview by (0, 5).
		if (NumberUtils.isNumber(offsetX))
		{
			x = Integer.parseInt(offsetX);
		}
		if (NumberUtils.isNumber(offsetY))
		{
			y = Integer.parseInt(offsetY);
		}
		pnlAnimated.setOffset(x, y);
	}
	
	private void btnSetRate_actionPerformed(ActionEvent e)
	{
		// The field text is parsed as is and echoed to the label.
		rate = Long.parseLong(txtRate.getText());
		lblRate.setText(txtRate.getText());
		pnlAnimated.setRate(rate);
		lblTotalTime.setText(Long.toString(this.pnlAnimated.getAnimation().getTotalDuration()));
	}
	
	private void btnSlower_actionPerformed(ActionEvent e)
	{
		// Each click lengthens the frame time by 1 ms, so 100 becomes 101.
		++rate;
		pnlAnimated.setRate(rate);
		lblRate.setText(Long.toString(rate));
		lblTotalTime.setText(Long.toString(this.pnlAnimated.getAnimation().getTotalDuration()));
	}

	/**********************
	 * GUI initialization
	 **********************/
	
	/**
	 * Interior Component Initialization method.
	 */
	 private void initComponents() throws Exception
	 {
		 this.setLayout(new java.awt.GridBagLayout());
		 this.setBorder(BorderFactory.createLineBorder(Color.black));
		 this.setMinimumSize(new Dimension(280, 269));
		 this.setPreferredSize(new Dimension(280, 269));
		
		 JLabel lblAnimated = gd.buildHeading("Image Animation");
		
		 JTabbedPane tabPnl = new JTabbedPane();
		 // The constant-frames tab creates the rate controls that resetPanel, setAnimation and
		 // setDuration rely on.
		 tabPnl.add("Constant Frames", initPnlConstantFrames());
		 tabPnl.add("Variable Frames", initPnlVariableFrames());
		 pnlAnimateSound.initComponents();
		 tabPnl.add("Sound", pnlAnimateSound);
		
		 JLabel lblXOffset = gd.buildLabel("X Offset:", 60);
		 JLabel lblYOffset = gd.buildLabel("Y Offset:", 60);
		 // The creation panel lists its types from the same "animation models" property that
		 // createType and selectType read.
		 creationPanel = new CreationPanel(this, "Animation", "animation models", false);
		 creationPanel.setEnabled(false);
		 txtXOffset = gd.buildTextInputField(50);
		 txtXOffset.setText("0");
		 txtXOffset.setEnabled(false);
		 txtYOffset = gd.buildTextInputField(50);
		 txtYOffset.setText("0");
		 txtYOffset.setEnabled(false);
		 btnSetOffset = gd.buildButton("Set Offset", 60);
		 btnSetOffset.setEnabled(false);
		 btnSetOffset.addActionListener(new java.awt.event.ActionListener()
		 {
			 public void actionPerformed(ActionEvent e)
			 {
				 btnSetOffset_actionPerformed(e);
			 }
		 } );
		
		 pnlAnimated.setBorder(BorderFactory.createLineBorder(Color.black));
		 pnlAnimated.setMinimumSize(new Dimension(200, 200));
		 pnlAnimated.setPreferredSize(new Dimension(800, 800));
		
		 selectedAnimationType = creationPanel.getSelectedType(); 
		 JLabel lblImgSize = gd.buildLabel("Image Size:", 65);
		 lblImageSize = gd.buildLabelOutput("", 70);
		
		 this.add(lblAnimated, gd.buildGBConstraints(0, 0, 2, 1));
		 this.add(creationPanel, gd.buildGBConstraints(0, 1, 4, 1));
		 this.add(lblXOffset, gd.buildGBConstraints(0, 2, 1, 1));
		 this.add(txtXOffset, gd.buildGBConstraints(1, 2, 1, 1));
		 this.add(lblYOffset, gd.buildGBConstraints(0, 3, 1, 1));
		 this.add(txtYOffset, gd.buildGBConstraints(1, 3, 1, 1));
		 this.add(btnSetOffset, gd.buildGBConstraints(2, 2, 1, 1));
		 this.add(tabPnl, gd.buildGBConstraints(0, 4, 4, 1));
		 // The preview takes all spare space in both directions, anchored top-left with no fill,
		 // so it keeps its own size inside a 6-pixel margin.
		 this.add(pnlAnimated, new GridBagConstraints(0, 8, 4, 1, 1.0, 1.0
	             ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(6, 6, 6, 6), 0, 0));
		 this.add(lblImgSize, gd.buildGBConstraints(0, 9, 1, 1));
		 this.add(lblImageSize, gd.buildGBConstraints(1, 9, 2, 1));
	 }
	 
	 private JPanel initPnlConstantFrames()
	 {
		 JPanel pnlConstantFrames = new JPanel(new GridBagLayout());
		 JLabel lblFrameRate = gd.buildLabel("Frame Rate (ms):", 132);
		 JLabel lblTotal = gd.buildLabel("Total Time:", 60);
		 
		 // These rate controls are fields because other methods enable, disable and relabel them.
		 lblRate = gd.buildLabelOutput("", 50);	 
		 btnRunStop = gd.buildButton("Run", 60);
		 btnRunStop.addActionListener(new ActionListener()
		 {
			 public void actionPerformed(ActionEvent e)
			 {
				 btnRunStop_actionPerformed(e);
			 }
		 } );
		
		 btnFaster = gd.buildButton("Faster", 60);
		 btnFaster.setEnabled(false);
		 btnFaster.addActionListener(new ActionListener()
		 {
			 public void actionPerformed(ActionEvent e)
			 {
				 btnFaster_actionPerformed(e);
			 }
		 } );
		
		 btnSlower = gd.buildButton("Slower", 70);
		 btnSlower.setEnabled(false);
		 btnSlower.addActionListener(new ActionListener()
		 {
			 public void actionPerformed(ActionEvent e)
			 {
				 btnSlower_actionPerformed(e);
			 }
		 } );
		
		 txtRate = gd.buildTextInputField(50);
		 txtRate.setEnabled(false);
		 btnSetRate = gd.buildButton("Set Rate", 70);
		 btnSetRate.setEnabled(false);
		 btnSetRate.addActionListener(new ActionListener()
		 {
			 public void actionPerformed(ActionEvent e)
			 {
				 btnSetRate_actionPerformed(e);
			 }
		 } );
		
		 lblTotalTime = gd.buildLabelOutput("", 60);
		
		 pnlConstantFrames.add(lblFrameRate, gd.buildGBConstraints(0, 0, 2, 1));
		 pnlConstantFrames.add(lblRate, gd.buildGBConstraints(2, 0, 1, 1));
		 pnlConstantFrames.add(btnRunStop, gd.buildGBConstraints(3, 0, 1, 1));	 
		 pnlConstantFrames.add(btnFaster, gd.buildGBConstraints(0, 1, 1, 1));
		 pnlConstantFrames.add(btnSlower, gd.buildGBConstraints(1, 1, 1, 1));
		 pnlConstantFrames.add(txtRate, gd.buildGBConstraints(2, 1, 1, 1));
		 pnlConstantFrames.add(btnSetRate, gd.buildGBConstraints(3, 1, 1, 1));
		 pnlConstantFrames.add(lblTotal, gd.buildGBConstraints(0, 2, 1, 1));
		 pnlConstantFrames.add(lblTotalTime, gd.buildGBConstraints(1, 2, 1, 1, 1, 1));
		 
		 return pnlConstantFrames;
	 }
	
	 private JPanel initPnlVariableFrames()
	 {
		 // This tab holds only a label and has no inputs.
		 JPanel pnlVariableFrames = new JPanel(new GridBagLayout());
		 JLabel lblNumberFrames = gd.buildLabel("Number of Frames:", 100);
		 pnlVariableFrames.add(lblNumberFrames, gd.buildGBConstraints(0, 0, 1, 1, 1, 1));
		 return pnlVariableFrames;
	 }
	 
	/**
	 * Method for setting constant duration of animation and GUI settings. 
	 * @param checkValue Object
	 */
	private void setDuration(Object checkValue)
	{
		// A null model value means a constant frame duration: rate 100 and all rate controls
		// enabled. Any other value sets rate to -1 and shows "N/A" with the controls disabled.
		if (checkValue == null)
		{
			rate = 100;
			btnRunStop.setEnabled(true);
			btnSetRate.setEnabled(true);
			btnSlower.setEnabled(true);
			btnFaster.setEnabled(true);
			txtRate.setEnabled(true);
			txtRate.setText("100");
			lblRate.setText("100");
		}
		else
		{
			rate = -1;
			btnRunStop.setEnabled(false);
			btnSetRate.setEnabled(false);
			btnSlower.setEnabled(false);
			btnFaster.setEnabled(false);
			txtRate.setEnabled(false);
			txtRate.setText("N/A");
			lblRate.setText("N/A");
		}
		// The new rate reaches the animation only when one is loaded in the preview.
		if (pnlAnimated != null && pnlAnimated.getAnimation() != null)
		{
			pnlAnimated.getAnimation().setDuration(rate);
		}	
	}
	 
	 /**
	 * Shows the image size as "width X height".
	 * @param x int
	 * @param y int
	 */
	private void setImageSizeText(int x, int y)
	 {
		 // For example, a 32 by 48 image shows as "32 X 48", and after a reset the label shows "0
		 // X 0".
		 lblImageSize.setText("" + x + " X " + y);
	 } 
}
