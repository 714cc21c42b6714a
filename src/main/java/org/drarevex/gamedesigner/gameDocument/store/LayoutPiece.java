package org.drarevex.gamedesigner.gameDocument.store;

/**
 * A layout piece describes a portion of a layout. This takes part of a component
 * and locates it within a layout.
 * 
 */
public class LayoutPiece {
	
	/** The component id. */
	private String componentId;
	
	/** The x location. */
	private int xLocation;
	
	/** The y location. */
	private int yLocation;
	
	/**
	 * Instantiates a new layout piece.
	 *
	 * @param componentId the component id
	 * @param xLocation the x location
	 * @param yLocation the y location
	 */
	public LayoutPiece(String componentId, int xLocation, int yLocation){
		// Nothing can change these fields after construction. To move a piece, make a new one.
		this.componentId = componentId;
		this.xLocation = xLocation;
		this.yLocation = yLocation;
	}
	
	/**
	 * No setters exist, so the copy always holds the same id and location as this piece and the
	 * two never drift apart.
	 */
	public LayoutPiece copy(){
		return new LayoutPiece(componentId, xLocation, yLocation);
	}
	
	/**
	 * Gets the component id.
	 *
	 * @return the component id
	 */
	public String getComponentId(){
		return componentId;
	}
	
	/**
	 * Gets the x location.
	 *
	 * @return the x location
	 */
	public int getxLocation(){
		return xLocation;
	}
	
	/**
	 * Gets the y location.
	 *
	 * @return the y location
	 */
	public int getyLocation(){
		return yLocation;
	}
	
}
