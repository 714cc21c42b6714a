package org.drarevex.gamedesigner.gameDocument.store;

/**
 * Stores the bounds for the motion.
 * 
 */
public class Bounds {

	/** The left. */
	private int left;
	
	/** The top. */
	private int top;
	
	/** The right. */
	private int right;
	
	/** The bottom. */
	private int bottom;
	
	/**
	 * Gets the bottom.
	 *
	 * @return the bottom
	 */
	public int getBottom() {
		return bottom;
	}
	
	/**
	 * Gets the bottom st.
	 *
	 * @return the bottom st
	 */
	public String getBottomSt(){
		// String forms of each edge are plain decimal text, for example a bottom of -5 gives "-5".
		return Integer.toString(bottom);
	}
	
	/**
	 * Gets the left.
	 *
	 * @return the left
	 */
	public int getLeft() {
		return left;
	}
	
	public String getLeftSt() {
		return Integer.toString(left);
	}
	
	/**
	 * Gets the right.
	 *
	 * @return the right
	 */
	public int getRight() {
		return right;
	}
	
	public String getRightSt() {
		return Integer.toString(right);
	}
	
	/**
	 * Gets the top.
	 *
	 * @return the top
	 */
	public int getTop() {
		return top;
	}
	
	public String getTopSt() {
		return Integer.toString(top);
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
		// The edges are stored exactly as given, with no check that left is below right or top
		// below bottom. Before this is called, all four are 0.
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
}
