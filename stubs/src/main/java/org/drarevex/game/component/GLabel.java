// Stand-in for the maker's engine library (org.drarevex.game), which is not available.
package org.drarevex.game.component;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.map.GameLocation;
import org.drarevex.game.sprites.Sprite;

/**
 * A label: it shows the animation of its first state when it has one, otherwise its text. Its
 * size is the size of what it shows.
 */
public class GLabel extends Sprite {

    private GText gameText;

    public GLabel(String text) {
        if (text != null && !text.isEmpty()) {
            gameText = new GText(text, new Font(Font.DIALOG, Font.PLAIN, 12), Color.BLACK);
        }
    }

    public GLabel(Animation animation) {
        addAnimation(0, animation);
    }

    public GLabel(GText gameText) {
        this.gameText = gameText;
    }

    public void addAnimation(int index, Animation animation) {
        if (index == 0) {
            this.animation = animation;
        }
    }

    public void setGameText(GText gameText) {
        this.gameText = gameText;
    }

    @Override
    public void draw(Graphics2D g, int offsetX, int offsetY) {
        GameLocation location = getLocation();
        if (animation != null) {
            super.draw(g, offsetX, offsetY);
        } else if (gameText != null) {
            gameText.draw(g, (int) location.x + offsetX, (int) location.y + offsetY);
        }
    }

    @Override
    public int getWidth() {
        if (animation != null) {
            Image image = animation.getImage();
            return image == null ? 0 : image.getWidth(null);
        }
        return gameText == null ? 0 : gameText.getWidth();
    }

    @Override
    public int getHeight() {
        if (animation != null) {
            Image image = animation.getImage();
            return image == null ? 0 : image.getHeight(null);
        }
        return gameText == null ? 0 : gameText.getHeight();
    }
}
