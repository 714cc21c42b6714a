package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Image;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.ReplicateScaleFilter;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.sound.AdjustableTimeListeningSound;
import org.dom4j.Element;

/**
 * A stored animation. Contains the animation data as well as the dimensions to show it
 * on the screen.
 * Holds either one animation with its cell, or a list of other stored animations with no animation
 * or cell. The constructor used decides which form it is.
 */
public class StoredAnimation extends Stored implements StoredFileName{
	
	/** The animation. */
	private AdjustableLoopedAnimation animation;
	
	/** The animations. */
	private List<StoredAnimation> animations;
	
	/** The cell. */
	private ImageCell cell;
	
	/** The duration of each frame. */
	private long frameDuration;
	
	/** The height of the sprite on the screen. */
	private int height;
	
	/** The image folder. */
	private String imageFolder;
	
	/** The width of the sprite on the screen. */
	private int width;
	
	/** The x offset for this image. */
	private int xOffset;
	
	/** The y offset for this image. */
	private int yOffset;
	
	/** The rotation of the cells, in degrees. */
	private double rotation;
	
	/**
	 * Instantiates a new stored animation.
	 * The animation must have a frame 0. The icons are 100x100 and 50x50 copies of that frame,
	 * made through a JButton that is never shown.
	 *
	 * @param id the id
	 * @param type the type
	 * @param animation the animation
	 */
	public StoredAnimation(final String id, final String type, final AdjustableLoopedAnimation animation){
		super(id, type);
		this.animation = animation;
		this.cell = animation.getCell();
		this.frameDuration = animation.getDuration();
		
		// Frame 0 must exist. It is the source for the actual image and for both icons.
		Image image = animation.getFrame(0);
		setActualImage(image);
		
		// ReplicateScaleFilter stretches the frame to exactly 100x100 (and 50x50 below), whatever
		// its aspect ratio.
		// ReplicateScaleFilter repeats or drops pixels, so the icon is forced square whatever the
		// frame's aspect ratio.
		ImageFilter replicate = new ReplicateScaleFilter(100, 100);
		ImageProducer prod = new FilteredImageSource(image.getSource(), replicate);
		
		// The button is never shown. It is used only for Component.createImage to turn the
		// filtered producer into an Image.
		JButton button = new JButton();
		Image newImage = button.createImage(prod);
		this.setIcon(new ImageIcon(newImage));
		
		replicate = new ReplicateScaleFilter(50, 50);
		prod = new FilteredImageSource(image.getSource(), replicate);
		this.setSmallIcon(new ImageIcon(button.createImage(prod)));
	}
	
	/**
	 * Instantiates a new stored animation.
	 * Images and icons come from the first entry, so an empty list throws here. The cell stays
	 * null in this form.
	 * @param id
	 * @param type
	 * @param animations
	 */
	public StoredAnimation(final String id, final String type, final List<StoredAnimation> animations){
		super(id, type);
		// The list is kept by reference and not copied, so later changes to it show up here.
		this.animations = animations;
		
		// The list must hold at least one entry, or get(0) throws. The first animation supplies
		// the image and both icons.
		StoredAnimation stored = animations.get(0);
		this.setActualImage(stored.getActualImage());
		this.setIcon(stored.getIcon());
		this.setSmallIcon(stored.getSmallIcon());
	}
	
	@Override
	public void addElement(final Element element, final int version){
		Element animationEl = element.addElement("a");
		addIdClass(animationEl);
		if ( animations == null || animations.isEmpty()){
			StringBuilder file = new StringBuilder(getFileName());
			// The folder name and one separator are cut from the front. For example, the folder
			// "images" and the file "images/run.png" give "run.png". The folder must be set first,
			// because a null folder throws here.
			file.delete(0, imageFolder.length()+1);
			animationEl.addElement("f").addText(file.toString());
			Element cellEle = animationEl.addElement("c");
			// cells
			if (cell != null){
				StringBuilder cells = new StringBuilder();
				// Cell indexes are joined with "/", for example {0,1,2} gives "0/1/2". An empty
				// array writes empty text.
				for (int i = 0; i < cell.getCells().length; i++){
					if (cells.length() > 0){
						cells.append("/");
					}
					cells.append(cell.getCells()[i]);
				}
				cellEle.addText(cells.toString());
			}
			switch (version){
			default:
				// image height /cell width
				animationEl.addAttribute("s", Integer.toString(cell.getCellHeight()) + "/" + Integer.toString(cell.getCellWidth()));
				// image x start / y start
				String start = Integer.toString(cell.getxStart()) + "/" + Integer.toString(cell.getyStart());
				cellEle.addAttribute("st", start);
				// image x offset/ y offset
				String offset = Integer.toString(xOffset) + "/" + Integer.toString(yOffset);
				cellEle.addAttribute("o", offset);
				cellEle.addAttribute("r", Double.toString(cell.getRotate()));
				// duration
				animationEl.addElement("d").addText(Long.toString(getAnimation().getDuration()));
				// sound
				AdjustableTimeListeningSound sound = getAnimation().getSound();
				if (sound != null){
					animationEl.addElement("sd").addText(sound.getId());
					// sound play times
					long[] playTimes = sound.getPlayTimes();
					StringBuilder str = new StringBuilder();
					// The play times are joined as "t1/t2/...". An empty playTimes array makes
					// deleteCharAt(-1) throw.
					for (int i = 0; i < playTimes.length; i++){
						str.append(playTimes[i]).append("/");
					}
					// Drops the trailing "/". This needs at least one play time, because an
					// empty array makes deleteCharAt(-1) throw.
					str.deleteCharAt(str.length()-1);
					animationEl.addElement("spt").addText(str.toString());
				}
			}
		} else {
			// The "a" attribute set to "ac" marks the list form. Each child "a" element holds a
			// member's id, and its "i" attribute holds the member's position.
			animationEl.addAttribute("a", "ac");
			int i = 0;
			int cellHeight = 0;
			int cellWidth = 0;
			for (Iterator<StoredAnimation> iter = animations.iterator(); iter.hasNext();){
				StoredAnimation animation = iter.next();
				Element elAnim = animationEl.addElement("a");
				elAnim.addText(animation.getId());
				elAnim.addAttribute("i", Integer.toString(i));
				ImageCell animationCell = animation.getCell();
				// These are overwritten on each pass, so only the last child's cell size ends up
				// in "s". With no children the loop never runs and the size stays at "0/0".
				cellHeight = animationCell.getCellHeight();
				cellWidth = animationCell.getCellWidth();
				i++;
			}
			switch (version){
			default:
				// image height /cell width
				animationEl.addAttribute("s", Integer.toString(cellHeight) + "/" + Integer.toString(cellWidth));
			}
		}
	}
	
	/**
	 * Duplicates this animation.
	 * The single form gets a copied animation and a copy of that animation's cell. The list form
	 * shares the same list object as the original.
	 * @return
	 */
	public StoredAnimation copy(){
		StoredAnimation newStored;
		if (animation != null){
			AdjustableLoopedAnimation newAnimation = animation.copy();
			newStored = new StoredAnimation(getId(), getType(), newAnimation);
			// copyOriginal swaps in this item's icon objects for the ones the constructor rebuilt,
			// so both items share the same icons.
			newStored.copyOriginal(this);
			newStored.frameDuration = this.frameDuration;
			// The constructor took newAnimation's own cell. This replaces it with a separate copy.
			newStored.cell = newAnimation.getCell().copy();
		} else {
			// The compound copy shares the same child list and child objects as this item. It does
			// not copy them.
			newStored = new StoredAnimation(getId(), getType(), animations);
		}
		// Size and offsets are carried over in both branches. The image folder is not carried
		// over, so it must be set again before addElement.
		newStored.setHeight(this.height);
		newStored.setWidth(this.width);
		newStored.setxOffset(this.xOffset);
		newStored.setyOffset(this.yOffset);
		newStored.setRotation(this.rotation);
		return newStored;
	}
	
	/**
	 * Gets the animation.
	 *
	 * @return the animation
	 */
	public AdjustableLoopedAnimation getAnimation(){
		return animation;
	}
	
	/**
	 * Gets the animations.
	 * @return the animations
	 */
	public List<StoredAnimation> getAnimations(){
		return animations;
	}
	
	/**
	 * Gets the cell.
	 *
	 * @return the cell
	 */
	public ImageCell getCell() {
		return cell;
	}
	
	@Override
	public String getFileName() {
		// In the compound form cell is null, so this throws unless setCell was called first.
		return cell.getFileLocation();
	}

	/**
	 * Gets the duration of each frame.
	 *
	 * @return the duration
	 */
	public long getFrameDuration() {
		return frameDuration;
	}
	
	/**
	 * Gets the height.
	 *
	 * @return the height
	 */
	public int getHeight() {
		return height;
	}
	
	@Override
	public STORED_TYPE getStoredType() {
		return STORED_TYPE.ANIMATION;
	}
	
	/**
	 * Gets the rotation.
	 *
	 * @return the rotation in degrees
	 */
	public double getRotation() {
		return rotation;
	}
	
	/**
	 * Gets the width.
	 *
	 * @return the width
	 */
	public int getWidth() {
		return width;
	}
	
	/**
	 * Gets the x offset.
	 *
	 * @return the x offset
	 */
	public int getxOffset() {
		return xOffset;
	}
	
	/**
	 * Gets the y offset.
	 *
	 * @return the y offset
	 */
	public int getyOffset() {
		return yOffset;
	}
	
	/**
	 * Sets the animation.
	 *
	 * @param animation the new animation
	 */
	public void setAnimation(final AdjustableLoopedAnimation animation) {
		this.animation = animation;
	}
	
	/**
	 * Sets the cell.
	 *
	 * @param cell the new cell
	 */
	public void setCell(final ImageCell cell) {
		this.cell = cell;
	}
	
	@Override
	public void setFileName(final String fileName) {
		cell.setFileLocation(fileName);
	}

	/**
	 * Sets the duration of each frame.
	 *
	 * @param frameDuration the frame duration
	 */
	public void setFrameDuration(final long frameDuration) {
		this.frameDuration = frameDuration;
	}
	
	/**
	 * Sets the height.
	 *
	 * @param height the new height
	 */
	public void setHeight(final int height) {
		this.height = height;
	}
	
	/**
	 * Sets the image folder in which the animations are contained.
	 *
	 * @param imageFolder the new image folder
	 */
	public void setImageFolder(final String imageFolder) {
		this.imageFolder = imageFolder;
	}
	
	/**
	 * Sets the rotation.
	 *
	 * @param rotation the rotation in degrees
	 */
	public void setRotation(final double rotation) {
		this.rotation = rotation;
	}
	
	/**
	 * Sets the width.
	 *
	 * @param width the new width
	 */
	public void setWidth(final int width) {
		this.width = width;
	}
	
	/**
	 * Sets the x offset.
	 *
	 * @param xOffset the new x offset
	 */
	public void setxOffset(final int xOffset) {
		this.xOffset = xOffset;
	}
	
	/**
	 * Sets the y offset.
	 *
	 * @param yOffset the new y offset
	 */
	public void setyOffset(final int yOffset) {
		this.yOffset = yOffset;
	}
	
}
