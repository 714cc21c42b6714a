package org.drarevex.gamedesigner.panels.maps;

import java.awt.Graphics2D;

import org.drarevex.game.animation.RectangleShapeAnimation;
import org.drarevex.game.sprites.Sprite;
import org.drarevex.game.sprites.SpriteSize;

/**
 * The rectangle of tiles dragged over. It runs from the tile pressed (the source, whose pixel
 * corner is the location) to the tile the drag has reached (the edge); its bounds are inclusive
 * tile indices.
 */
public class Selection extends Sprite
{

    private final RectangleShapeAnimation rectangle;
    private SpriteSize tileSize;
    private int sourceX;
    private int sourceY;
    private int edgeX;
    private int edgeY;

    public Selection(RectangleShapeAnimation rectangle, SpriteSize tileSize)
    {
        super(tileSize);
        this.rectangle = rectangle;
        this.tileSize = tileSize;
    }

    /**
     * Starts a selection of the one tile pressed.
     */
    public void setSourceLocation(int tileX, int tileY)
    {
        sourceX = tileX;
        sourceY = tileY;
        edgeX = tileX;
        edgeY = tileY;
    }

    public void setNewEdge(int tileX, int tileY)
    {
        edgeX = tileX;
        edgeY = tileY;
    }

    public int getLeft()
    {
        return Math.min(sourceX, edgeX);
    }

    public int getTop()
    {
        return Math.min(sourceY, edgeY);
    }

    public int getRight()
    {
        return Math.max(sourceX, edgeX);
    }

    public int getBottom()
    {
        return Math.max(sourceY, edgeY);
    }

    @Override
    public void setSize(SpriteSize tileSize)
    {
        super.setSize(tileSize);
        this.tileSize = tileSize;
    }

    /**
     * Draws the rectangle over every selected tile.
     */
    @Override
    public void draw(Graphics2D g, int offsetX, int offsetY)
    {
        int x = (int) getLocation().x - (sourceX - getLeft()) * tileSize.width;
        int y = (int) getLocation().y - (sourceY - getTop()) * tileSize.height;
        rectangle.setDimensions((getRight() - getLeft() + 1) * tileSize.width,
                (getBottom() - getTop() + 1) * tileSize.height);
        rectangle.draw(g, x + offsetX, y + offsetY);
    }
}
