// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.sprites;

import java.awt.Graphics2D;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.map.GameLocation;

/**
 * Something drawn at a location in the game, through its animation.
 */
public abstract class Sprite {

    private GameLocation location = new GameLocation();
    private SpriteSize size = new SpriteSize();
    protected Animation animation;

    protected Sprite() {
    }

    protected Sprite(SpriteSize size) {
        this.size = size;
    }

    /**
     * Draws the animation at the location plus the given offsets.
     */
    public void draw(Graphics2D g, int offsetX, int offsetY) {
        if (animation != null) {
            animation.draw(g, (int) location.x + offsetX, (int) location.y + offsetY);
        }
    }

    public int getHeight() {
        return size.height;
    }

    /**
     * The live location: changing it moves the sprite.
     */
    public GameLocation getLocation() {
        return location;
    }

    public int getWidth() {
        return size.width;
    }

    public void setLocation(GameLocation location) {
        this.location = location;
    }

    public void setSize(SpriteSize size) {
        this.size = size;
    }

    public void update(long elapsedTime) {
        if (animation != null) {
            animation.update(elapsedTime);
        }
    }
}
