package org.drarevex.gamedesigner.gameDocument.store;

/**
 * Pairs a motion with bounds that the motion should be neutral. 
 * 
 */
public class SpriteMotion {

	/** The motion in this pair. */
	private StoredMotion motion;
	
	/** The bounds for this sprite. */
	private Bounds bounds= new Bounds();
	
	/** Indicates if the bounds has been set. */
	private boolean boundsSet = false;
	
	/**
	 * Instantiates a new sprite motion.
	 *
	 * @param motion the motion
	 */
	public SpriteMotion(final StoredMotion motion){
		this.motion = motion;
	}
	
	/**
	 * Copies this sprite motion.
	 * @return
	 */
	public SpriteMotion copy(){
		// The copy gets its own new Bounds object, so later edits to this motion's bounds do not
		// reach the copy.
		SpriteMotion newSpriteMotion = new SpriteMotion(motion.copy());
		// Bounds are copied only when they were set through either setter. If they were
		// never set, the copy keeps its default all-zero bounds and boundsSet stays false.
		if (boundsSet){
			newSpriteMotion.setBounds(bounds.getLeft(), bounds.getTop(), bounds.getRight(), bounds.getBottom());
		}
		return newSpriteMotion;
	}
	
	/**
	 * Gets the bounds.
	 *
	 * @return the bounds
	 */
	public Bounds getBounds(){
		return bounds;
	}
	
	/**
	 * Gets the motion in this pair.
	 *
	 * @return the motion
	 */
	public StoredMotion getMotion(){
		return motion;
	}
	
	/**
	 * Checks if the bounds is set.
	 *
	 * @return true, if bounds set
	 */
	public boolean isBoundsSet(){
		return boundsSet;
	}
	
	/**
	 * Sets the bounds.
	 *
	 * @param bounds the new bounds
	 */
	public void setBounds(final Bounds bounds){
		// This replaces the Bounds object itself and marks the bounds as set.
		this.bounds = bounds;
		boundsSet = true;
	}
	
	/**
	 * Sets the bounds.
	 *
	 * @param left the left
	 * @param top the top
	 * @param right the right
	 * @param bottom the bottom
	 */
	public void setBounds(final int left, final int top, final int right, final int bottom){
		bounds.setBounds(left, top, right, bottom);
		// This flag is the only thing copy() checks before copying the bounds.
		boundsSet = true;
	}
	
}
