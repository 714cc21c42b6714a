/*
 * Renders a 200 by 200 preview that fills the background, draws an animation at an origin shifted
 * by the animation's negated offsets, then overlays solid green axes through that origin and
 * dashed lines for a bounding box measured from it. Callers set the animation and box before
 * drawing, and resetPanel clears both.
 */
package org.drarevex.gamedesigner.panels.sprites;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import org.drarevex.game.animation.Animation;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.utils.UpdateablePanel;

public class BoundingImage extends JPanel implements UpdateablePanel {
	private boolean open = false;
	private Animation animation;
	/**
	 * Dashed stroke with 3 pixels drawn and 3 skipped.
	 */
	private BasicStroke gridStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1f, new float[] { 3f, 3f }, 0f);
	private int left, top, right, bottom, adjustX, adjustY;
	private int panelWidth = 200, panelHeight = 200;

	public BoundingImage() {
		super();
		setSize(panelWidth, panelHeight);
		setIgnoreRepaint(true);
	}

	@Override
	public void update(long elapseTime) {
		// Nothing to update here
	}

	@Override
	public void draw(Graphics2D g2d) {
		g2d.setColor(GameDesignProperties.getInstance().getBackgroundColor());
		g2d.fillRect(0, 0, panelWidth, panelHeight);
		int defaultOffset = 10;
		// For example, an animation x offset of 4 gives adjustX -4, so displayX is 6.
		int displayX = defaultOffset + adjustX;
		int displayY = defaultOffset + adjustY;
		if (animation != null) {
			animation.draw(g2d, displayX, displayY);
		}
		g2d.setColor(Color.GREEN);
		g2d.drawLine(0, displayY, panelWidth, displayY);
		g2d.drawLine(displayX, 0, displayX, panelHeight);
		g2d.setColor(Color.DARK_GRAY);
		// The axes above stay solid because the dashed stroke is set only after them.
		g2d.setStroke(gridStroke);
		// draw grid bounding lines
		g2d.drawLine(0, displayY + top, panelWidth, displayY + top); // top
		// Box edges are relative to the origin, so left -8 draws at displayX - 8.
		g2d.drawLine(displayX + left, 0, displayX + left, panelHeight);// left
		g2d.drawLine(0, displayY + bottom, panelWidth, displayY + bottom); // bottom
		g2d.drawLine(displayX + right, 0, displayX + right, panelHeight);// right
	}

	@Override
	public boolean isOpen() {
		return open;
	}

	/**
	 * The open flag is left unchanged.
	 */
	public void resetPanel() {
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
		animation = null;
		adjustX = 0;
		adjustY = 0;
	}

	public void setAnimation(Animation animation) {
		this.animation = animation;
		// A null animation keeps the previous adjustments.
		if (animation != null) {
			adjustX = -animation.getXOffset();
			adjustY = -animation.getYOffset();
		}
	}

	public void setBoundingBox(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public void setOpen(boolean open) {
		this.open = open;
	}
}
