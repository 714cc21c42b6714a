package org.drarevex.gamedesigner.gameDocument.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.dom4j.Element;

/**
 * A stored background.
 * 
 */
public class StoredBackground extends Stored{

	/** The size of the color buttons. */
	public final static int COLOR_SIZE = 80;

	/**
	 * The stored animations in this background.
	 * A TreeMap, so animations are iterated and written in the order of their background names.
	 */
	private Map<String, StoredAnimation> storedAnimations = new TreeMap<String, StoredAnimation>();

	/** The attributes the background model asks for, with their values. */
	private List<Attribute> attributes = new ArrayList<Attribute>();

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
			// Each "ba" element has the background name as "id" and the animation's id as its
			// text.
			Element animation = animations.addElement("ba");
			animation.addAttribute("id", entry.getKey());
			animation.addText(storedAnimation.getId());
		}
		// Attributes are written in the order they were added, one "at" element each.
		for (final Iterator<Attribute> iterA = attributes.iterator(); iterA.hasNext();){
			Attribute att = iterA.next();
			Element attEl = background.addElement("at");
			attEl.setText(att.getValue());
			attEl.addAttribute("atN", att.getName());
			attEl.addAttribute("atT", att.getType());
		}
	}

	/**
	 * Adds an attribute.
	 * @param attribute the attribute
	 */
	public void addAttribute(final Attribute attribute){
		attributes.add(attribute);
	}

	/**
	 * Adds an attribute built from its name, type and value.
	 */
	public void addAttribute(final String name, final String type, final String value){
		attributes.add(new Attribute(name, type, value));
	}

	/**
	 * Adds a stored animation.
	 * @param storedAnimation the stored animation
	 */
	public void addStoredAnimation(final String backgroundName, final StoredAnimation storedAnimation){
		// A repeated background name replaces the earlier animation under that name.
		// Adding an animation under a background name that already exists replaces the earlier
		// one.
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
		
		// Animations are copied through their own copy(), and attributes are rebuilt as new
		// Attribute objects.
		for (final Iterator<Attribute> iterA = attributes.iterator(); iterA.hasNext();){
			Attribute att = iterA.next();
			newStored.addAttribute(att.getName(), att.getType(), att.getValue());
		}
		return newStored;
	}

	/**
	 * Gets the attributes.
	 * @return the attributes
	 */
	public List<Attribute> getAttributes() {
		return attributes;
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
	 * Complete once any animation is present. Attributes are not considered.
	 * @return
	 */
	public boolean isComplete(){
		// A background counts as complete once it has at least one animation.
		return !storedAnimations.isEmpty();
	}

}
