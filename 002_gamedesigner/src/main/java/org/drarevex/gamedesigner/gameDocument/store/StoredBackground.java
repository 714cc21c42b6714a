package org.drarevex.gamedesigner.gameDocument.store;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.drarevex.gameDoc.utils.StringUtils;
import org.dom4j.Element;

/**
 * A stored background.
 * 
 */
public class StoredBackground extends Stored{

	/** The size of the color buttons. */
	public final static int COLOR_SIZE = 80;

	/** The attribute for this component. */
	private String attribute;

	/** The value for the attribute for this component. */
	private String attributeValue;

	/** The stored animations in this background. */
	private Map<String, StoredAnimation> storedAnimations = new TreeMap<String, StoredAnimation>();

	/**
	 * Instantiates a new stored background.
	 *
	 * @param id the id
	 * @param type the type
	 */
	public StoredBackground(final String id, final String type){
		super(id, type);
	}

	@Override
	public void addElement(final Element element, final int version){
		Element background = element.addElement("b");
		addIdClass(background);
		Element animations = background.addElement("bas");
		// TreeMap iteration writes the "ba" entries in sorted key order, not in the order they
		// were added.
		for (final Iterator<Map.Entry<String, StoredAnimation>> iter = storedAnimations.entrySet().iterator(); iter.hasNext();){
			final Map.Entry<String, StoredAnimation> entry = iter.next();
			final StoredAnimation storedAnimation = entry.getValue();
			Element animation = animations.addElement("ba");
			animation.addAttribute("id", entry.getKey());
			animation.addText(storedAnimation.getId());
		}
		// The value is written only when the attribute is also non-blank. A value with no
		// attribute is dropped from the output.
		if (StringUtils.isNotBlank(attribute)){
			Element attEl = background.addElement("at");
			attEl.setText(attribute);
			if (StringUtils.isNotBlank(attributeValue)){
				attEl.addAttribute("atV", attributeValue);
			}
		}
	}

	/**
	 * Adds a stored animation.
	 * @param storedAnimation the stored animation
	 */
	public void addStoredAnimation(final String backgroundName, final StoredAnimation storedAnimation){
		// A repeated background name replaces the earlier animation under that name.
		storedAnimations.put(backgroundName, storedAnimation);
		// Only icons that are still null are filled, so the first animation added decides the
		// background's icons.
		setIcons(storedAnimation);
	}

	public StoredBackground copy(){
		StoredBackground newStored = new StoredBackground(this.getId(), this.getType());
		newStored.copyOriginal(this);
		newStored.setActualImage(this.getActualImage());
		newStored.setId(this.getId());
		// animations
		for (final Iterator<Map.Entry<String, StoredAnimation>> iter = storedAnimations.entrySet().iterator(); iter.hasNext();){
			final Map.Entry<String, StoredAnimation> entry = iter.next();
			// Each animation is copied through addStoredAnimation. This deep-copies it and fills
			// the copy's icons only where copyOriginal left them null.
			newStored.addStoredAnimation(entry.getKey(), entry.getValue().copy());
		}
		
		// attributes
		newStored.setAttribute(this.getAttribute());
		newStored.setAttributeValue(this.getAttributeValue());
		return newStored;
	}

	/**
	 * Gets the attribute.
	 * @return the attribute
	 */
	public String getAttribute() {
		return attribute;
	}

	/**
	 * Gets the attribute value.
	 * @return the attributeValue
	 */
	public String getAttributeValue() {
		return attributeValue;
	}

	/**
	 * Gets the stored animation associated with this background name.
	 * @param backgroundName 
	 * @return
	 */
	public StoredAnimation getAnimation(final String backgroundName){
		return storedAnimations.get(backgroundName);
	}

	/**
	 * Gets the stored animations.
	 * @return
	 */
	public Map<String, StoredAnimation> getAnimations(){
		// This returns the live map itself, so changes made by callers change this background.
		return storedAnimations;
	}

	@Override
	public STORED_TYPE getStoredType() {
		return STORED_TYPE.BACKGROUND;
	}

	/**
	 * Gets if this background is completed successfully.
	 * @return
	 */
	public boolean isComplete(){
		// A background counts as complete once it has at least one animation.
		return !storedAnimations.isEmpty();
	}

	/**
	 * Sets the attribute.
	 * @param attribute the attribute to set
	 */
	public void setAttribute(final String attribute) {
		this.attribute = attribute;
	}

	/**
	 * Sets the attribute value.
	 * @param attributeValue the attributeValue to set
	 */
	public void setAttributeValue(final String attributeValue) {
		this.attributeValue = attributeValue;
	}

}
