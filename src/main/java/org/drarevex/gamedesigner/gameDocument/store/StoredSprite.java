/*
 * Holds a sprite built either from animations keyed by piece name or from motions keyed by a
 * caller's key, plus its size, bounding box and offset, and writes it into a dom4j XML tree. The
 * adders fill the two maps, and addStoredAnimation also fills any unset icon or image from the
 * piece. isAnimation, true once the animation map has an entry, picks which map addElement writes.
 * copy rebuilds a sprite through the same adders.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.awt.Point;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.dom4j.Element;

/**
 * A sprite is made up of various pieces. Typically pieces make up animations.
 * @see org.drarevex.gamedesigner.gameDocument.store.StoredAnimation
 */
public class StoredSprite extends Stored {
	
	/**
	 * A non-empty map makes isAnimation true, which decides what addElement writes.
	 */
	private HashMap<String, StoredAnimation> storedAnimations = new HashMap<String, StoredAnimation>();
	private HashMap<String, SpriteMotion> spriteMotions = new HashMap<String, SpriteMotion>();
	private String animationMotionType;
	private int height;
	private int width;
	private Bounds bounds = new Bounds();
	/**
	 * Overwritten by every added animation, so it holds the offsets of the last one added.
	 */
	private Point offset = new Point();
	
	public StoredSprite(String id, String type){
		super(id, type);
	}

	/**
	 * Add a xml element describing an instance of this {@link Stored}.
	 * @param element
	 */
	public void addElement(Element element, int currentVersion){
		Element spriteNode = element.addElement("s");
		addIdClass(spriteNode);
		// The switch has only a default branch, so every version number writes the same layout.
		switch (currentVersion) {
			default:
				// Height comes before width, so height 32 and width 16 give "32/16".
				spriteNode.addAttribute("sz", Integer.toString(getHeight()) + "/" +
						Integer.toString(getWidth()));
				Element boundingRectangle = spriteNode.addElement("BB");
				boundingRectangle.addAttribute("BL", bounds.getLeftSt());
				boundingRectangle.addAttribute("BT", bounds.getTopSt());
				boundingRectangle.addAttribute("BR", bounds.getRightSt());
				boundingRectangle.addAttribute("BB", bounds.getBottomSt());
				
				// If any animation exists, only animations are written and motions are skipped,
				// even when motions are present.
				if(isAnimation()){
					Element animationsElement = spriteNode.addElement("as");
					for(Iterator<Map.Entry<String, StoredAnimation>> iter = getAllStoredAnimations().entrySet().iterator();iter.hasNext();){
						Element animElement = animationsElement.addElement("a");
						Map.Entry<String, StoredAnimation> entry = iter.next();
						// The attribute carries the map key, while the text carries the
						// animation's own id.
						animElement.addAttribute("id", entry.getKey());
						animElement.addText(entry.getValue().getId());
					}
				} else {
					Element motionsElement = spriteNode.addElement("ms");
					for(Iterator<Map.Entry<String, SpriteMotion>> iter = getAllSpriteMotions().entrySet().iterator();iter.hasNext();){
						Element motionElement = motionsElement.addElement("m");
						Map.Entry<String, SpriteMotion> entry = iter.next();
						motionElement.addAttribute("id", entry.getKey());
						// The text is the id of the wrapped motion, not of the SpriteMotion.
						motionElement.addText(entry.getValue().getMotion().getId());
						Bounds bounds = entry.getValue().getBounds();
						// A motion's own box is written only when its bounds flag is set;
						// otherwise the m element has no BB child.
						if(entry.getValue().isBoundsSet()){
							Element boundingBoxMotion = motionElement.addElement("BB");
							boundingBoxMotion.addAttribute("BL", bounds.getLeftSt());
							boundingBoxMotion.addAttribute("BT", bounds.getTopSt());
							boundingBoxMotion.addAttribute("BR", bounds.getRightSt());
							boundingBoxMotion.addAttribute("BB", bounds.getBottomSt());
						}
					}
				}
				break;
		}
	}
	
	/**
	 * Add a stored animation for this sprite with the given piece name. 
	 * @param pieceName the key used by the original sprite creator to get the piece from the sprite.
	 * @param storedAnimation the stored animation to add.
	 */
	public void addStoredAnimation(String pieceName, StoredAnimation storedAnimation){
		storedAnimations.put(pieceName, storedAnimation);
		offset.x = storedAnimation.getxOffset();
		offset.y = storedAnimation.getyOffset();
		// Only the first non-null icon, small icon and image are kept; later animations do not
		// replace them.
		if(getSmallIcon() == null){
			setSmallIcon(storedAnimation.getSmallIcon());
		}
		if(getIcon() == null){
			setIcon(storedAnimation.getIcon());
		}
		if(getActualImage() == null){
			setActualImage(storedAnimation.getActualImage());
		}
	}
	
	/**
	 * Creates a copy of this {@link StoredSprite}.
	 */
	public StoredSprite copy(){
		StoredSprite newStored = new StoredSprite(getId(), getType());
		// This runs before pieces are added, so the null checks in addStoredAnimation see whatever
		// copyOriginal set.
		newStored.copyOriginal(this);
		newStored.setAnimationMotionType(animationMotionType);
		// Animations are re-added in HashMap order, so the copy's offset comes from whichever
		// entry the map yields last.
		for(String key : storedAnimations.keySet()){
			StoredAnimation newAnimation = storedAnimations.get(key).copy();
			newStored.addStoredAnimation(key, newAnimation);
		}
		for(String key : spriteMotions.keySet()){
			SpriteMotion newSpriteMotion = spriteMotions.get(key).copy();
			newStored.addSpriteMotion(key, newSpriteMotion);
		}
		newStored.setHeight(height);
		newStored.setWidth(width);
		// Values are copied into the new sprite's own Bounds object instead of sharing this one.
		newStored.setBounds(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
		return newStored;
	}
	
	/**
	 * Add the given {@link SpriteMotion} to this sprite under the given key.
	 * @param key the key used by the original sprite creator.
	 * @param spriteMotion the sprite motion to add.
	 */
	public void addSpriteMotion(String key, SpriteMotion spriteMotion){
		spriteMotions.put(key, spriteMotion);
		setIcons(spriteMotion.getMotion());
	}
	
	public void addStoredMotion(String key, StoredMotion storedMotion){
		// Wraps the motion in a new SpriteMotion, replacing any entry under the same key.
		spriteMotions.put(key, new SpriteMotion(storedMotion));
		setIcons(storedMotion);
	}
	
	/**
	 * Returns the live map, so changes made through it change this sprite.
	 */
	public HashMap<String, StoredAnimation> getAllStoredAnimations(){
		return this.storedAnimations;
	}
	
	public HashMap<String, SpriteMotion> getAllSpriteMotions(){
		return spriteMotions;
	}
	
	public String getAnimationMotionType() {
		return animationMotionType;
	}
	
	public Bounds getBounds() {
		return bounds;
	}
	
	public int getHeight() {
		return height;
	}
	
	public StoredAnimation getStoredAnimation(String pieceName){
		return storedAnimations.get(pieceName);
	}
	
	public SpriteMotion getSpriteMotion(String key){
		return spriteMotions.get(key);
	}

	public STORED_TYPE getStoredType() {
		return STORED_TYPE.SPRITE;
	}

	public int getWidth() {
		return width;
	}
	
	public boolean isAnimation() {
		return !storedAnimations.isEmpty();
	}
	
	/**
	 * An Actor type needs at least one motion; any other type needs at least one animation.
	 */
	public boolean isComplete(){
		if("org.drarevex.game.sprites.Actor".equals(getType())){
			return spriteMotions.size() > 0;
		}
		return storedAnimations.size() > 0;
	}
	
	public void setAnimationMotionType(String animationMotionType) {
		this.animationMotionType = animationMotionType;
	}
	
	/**
	 * Replaces the held object, while the int overload mutates whichever object is held at the
	 * time.
	 */
	public void setBounds(Bounds bounds) {
		this.bounds = bounds;
	}
	
	public void setBounds(int left, int top, int right, int bottom){
		bounds.setBounds(left, top, right, bottom);
	}
	
	public void setHeight(int height){
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}
	
	/**
	 * Zero until an animation is added, then the last added animation's offset.
	 */
	public int getxOffset() {
		return offset.x;
	}
	
	public int getyOffset() {
		return offset.y;
	}

}
