package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.drarevex.game.utils.GameSetupException;
import org.drarevex.gameDoc.utils.StringUtils;
import org.dom4j.Element;

/**
 * Super class to all of the stored pieces
 * 
 */
public abstract class Stored {

	/** The actual image for this.
	 * Not all Stored have an image (Audio for example). */
	private Image actualImage;

	/** The icon. */
	private ImageIcon icon;

	/** The unique id. */
	private String id;

	/** The smallIcon. */
	private ImageIcon smallIcon;

	/** The type. */
	private String type;

	/**
	 * Instantiates a new stored.
	 *
	 * @param id the id for this stored.
	 * @param type the type of class that this is for.
	 */
	public Stored(final String id, final String type){
		this.id = id;
		this.type = type;
	}

	/**
	 * Adds the element.
	 *
	 * @param element the game document element
	 */
	public abstract void addElement(Element element, final int version) throws GameSetupException;
	
	/**
	 * Copy this Stored item.
	 * @return
	 */
	public abstract Stored copy();
	
	/**
	 * Copy the original Stored.
	 * @param original
	 */
	public void copyOriginal(final Stored original){
		// Only references are copied, so this item and the original share the same icon and image
		// objects.
		smallIcon = original.getSmallIcon();
		icon = original.getIcon();
		actualImage = original.getActualImage();
	}
	
	/**
	 * Gets the actual image.
	 *
	 * @return the actual image
	 */
	public Image getActualImage() {
		return actualImage;
	}

	/**
	 * Gets the type that is to be displayed.
	 *
	 * @return the display type
	 */
	public String getDisplayType() {
		if (StringUtils.isNotBlank(type)){
			// The text after the last dot is returned. For example, "a.b.Sprite" gives "Sprite".
			// With no dot, lastIndexOf returns -1, cut is 0, and the whole type is returned.
			final int cut = type.lastIndexOf(".")+1;
			return type.substring(cut);
		} else {
			return "";
		}
	}

	/**
	 * Gets the icon.
	 *
	 * @return the icon
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * Gets the unique id.
	 *
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * Gets the smallIcon.
	 *
	 * @return the smallIcon
	 */
	public ImageIcon getSmallIcon() {
		return smallIcon;
	}

	/**
	 * Gets the stored type.
	 *
	 * @return the stored type
	 */
	public abstract STORED_TYPE getStoredType();

	/**
	 * Gets the type.
	 *
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the actual image.
	 *
	 * @param actualImage the new actual image
	 */
	public void setActualImage(Image actualImage) {
		this.actualImage = actualImage;
	}

	/**
	 * Sets the icon.
	 *
	 * @param imageIcon the new icon
	 */
	public void setIcon(final ImageIcon imageIcon) {
		this.icon = imageIcon;
	}

	/**
	 * Sets the icons.
	 *
	 * @param stored the new icons
	 */
	public void setIcons(final Stored stored) {
		// Only empty slots are filled, so the first item that supplies an icon or image keeps it.
		// Later calls never overwrite it.
		if (icon == null){
			icon = stored.getIcon();
		}

		if (smallIcon == null){
			smallIcon = stored.getSmallIcon();
		}
		
		if (actualImage == null){
			actualImage = stored.getActualImage();
		}
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(final String id) {
		this.id = id;
	}

	/**
	 * Sets the smallIcon.
	 *
	 * @param imageIcon the new smallIcon
	 */
	public void setSmallIcon(final ImageIcon imageIcon) {
		this.smallIcon = imageIcon;
	}

	/**
	 * Sets the type.
	 *
	 * @param type the new type
	 */
	public void setType(final String type) {
		this.type = type;
	}
	
	/**
	 * Adds the element id and class to the given element.
	 * @param element
	 */
	protected void addIdClass(Element element){
		element.addAttribute("id", getId());
		// The id goes in as an attribute and the type as a child "class" element. A null id or
		// type reaches dom4j as it is.
		element.addElement("class").addText(getType());
	}
	
	/**
	 * Sets the arg to 0 if it's blank
	 * @param arg
	 * @return
	 */
	public static String defaultToZero(final String arg){
		// Blank here means null, empty or whitespace, and any of these becomes "0".
		if (StringUtils.isNotBlank(arg)){
			return arg;
		} else {
			return "0";
		}
	}
	
	/**
	 * Combine all of the arguments into a string on each object delimited by /.
	 * @param args
	 * @return
	 */
	public static String combine(final String... args){
		StringBuilder str = new StringBuilder();
		for (int i = 0; i < args.length; i++){
			// Each value gets a trailing "/", and the last one is trimmed below. For example,
			// ("1","2","3") gives "1/2/3".
			str.append(args[i]).append("/");
		}
		// This needs at least one argument. With none, deleteCharAt(-1) throws
		// StringIndexOutOfBoundsException.
		str.deleteCharAt(str.length()-1);
		return str.toString();
	}
	
	/**
	 * Only AUDIO, MAP and LAYOUT are shown by their name rather than their type.
	 */
	public enum STORED_TYPE {
		ANIMATION(false), 
		SOUND(false), 
		AUDIO(true), 
		MOTION(false), 
		SPRITE(false), 
		COMPONENT(false), 
		BACKGROUND(false), 
		MAP(true), 
		LAYOUT(true);
		
		/** If the name and not the type is be displayed. */
		private boolean displayAsName = false;
		
		/**
		 * Build the STORED_TYPE
		 * @param displayAsName
		 */
		private STORED_TYPE(final boolean displayAsName){
			this.displayAsName = displayAsName;
		}
		
		/**
		 * True when the name and not the type should be displayed. 
		 * @return
		 */
		public boolean isDisplayAsName(){
			return this.displayAsName;
		}
	}
	
}
