package org.drarevex.gamedesigner.gameDocument.store;

/**
 * Holds data for a random object being positioned in a map.
 * 
 */
public class MapPiece {
	
	/** The controller for this map piece. */
	private String controller;
	
	/** Determines if the map piece is solid or is just seen visually. */
	private boolean solid = true;
	
	/** The sprite being placed on the map. */
	private StoredSprite sprite;
	
	/** The x location. */
	private int xLocation;
	
	/** The y location. */
	private int yLocation;
	
	/** The z location. */
	private int zLocation;
	
	/**
	 * Instantiates a new map piece.
	 *
	 * @param xLocation the x location
	 * @param yLocation the y location
	 * @param zLocation the z location
	 * @param sprite the sprite
	 */
	public MapPiece(int xLocation, int yLocation, int zLocation, StoredSprite sprite){
		this.xLocation = xLocation;
		this.yLocation = yLocation;
		this.zLocation = zLocation;
		// Solid starts as true and the controller as null until a setter changes them.
		this.sprite = sprite;
	}
	
	/**
	 * Duplicate a map piece.
	 * @return
	 */
	public MapPiece copy(){
		// The sprite is passed by reference, so the copy and this piece share one StoredSprite
		// object. Only the ints, the flag and the controller string are copied by value.
		MapPiece newMapPiece = new MapPiece(xLocation, yLocation, zLocation, sprite);
		// The constructor does not take solid or controller. Without these two calls the copy
		// would fall back to solid = true and a null controller.
		newMapPiece.setSolid(solid);
		newMapPiece.setController(controller);
		return newMapPiece;
	}
	
	/**
	 * Gets the controller.
	 *
	 * @return the controller
	 */
	public String getController() {
		return controller;
	}
	
	/**
	 * Gets the sprite.
	 *
	 * @return the sprite
	 */
	public StoredSprite getSprite() {
		return sprite;
	}
	
	/**
	 * Gets the x location.
	 *
	 * @return the x location
	 */
	public int getXLocation(){
		return xLocation;
	}
	
	/**
	 * Gets the y location.
	 *
	 * @return the y location
	 */
	public int getYLocation(){
		return yLocation;
	}
	
	/**
	 * Gets the z location.
	 *
	 * @return the z location
	 */
	public int getZLocation(){
		return zLocation;
	}
	
	/**
	 * Checks if is solid.
	 *
	 * @return true, if is solid
	 */
	public boolean isSolid(){
		return solid;
	}
	
	/**
	 * Sets the controller.
	 *
	 * @param controller the new controller
	 */
	public void setController(final String controller){
		this.controller = controller;
	}
	
	/**
	 * Sets the solid.
	 *
	 * @param solid the new solid
	 */
	public void setSolid(final boolean solid){
		this.solid = solid;
	}
	
	/**
	 * Sets the sprite.
	 *
	 * @param sprite the new sprite
	 */
	public void setSprite(final StoredSprite sprite){
		this.sprite = sprite;
	}
	
	/**
	 * Sets the x location.
	 *
	 * @param xLocation the new x location
	 */
	public void setXLocation(final int xLocation){
		this.xLocation = xLocation;
	}
	
	/**
	 * Sets the y location.
	 *
	 * @param yLocation the new y location
	 */
	public void setYLocation(final int yLocation){
		this.yLocation = yLocation;
	}
	
	/**
	 * Sets the z location.
	 *
	 * @param zLocation the new z location
	 */
	public void setZLocation(final int zLocation){
		this.zLocation = zLocation;
	}
	
}
