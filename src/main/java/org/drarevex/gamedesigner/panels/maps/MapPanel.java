/*
 * Edits a tile map with the mouse: a chosen sprite is stamped onto every cell of a dragged
 * rectangle, and the select tool picks one placed piece for detail editing or deletion. Each layer
 * is held twice: as a list of pieces in mapPieces, the form handed back by getStoredMap, and as
 * the row-by-column grid mapLayoutWorking used for drawing and hit tests. placeSprite and
 * deleteCurrentSprite change both together. getStoredMap needs setStoredGrid to have run first,
 * since that supplies the object it fills. When the current layer is above zero, the layer below
 * shows through a half-transparent wash.
 */
package org.drarevex.gamedesigner.panels.maps;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.animation.StaticAnimation;
import org.drarevex.game.map.MapSize;
import org.drarevex.game.sprites.Decor;
import org.drarevex.game.sprites.SpriteSize;
import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.MapPiece;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredBackground;
import org.drarevex.gamedesigner.gameDocument.store.StoredGridInterface;
import org.drarevex.gamedesigner.gameDocument.store.StoredSprite;
import org.drarevex.gamedesigner.panels.helpers.EditablePanel;
import org.drarevex.gamedesigner.utils.AdjustableMap2D;

/**
 * Panel for maps, resembles the artist pane in that it allows the selection 
 * of sprites and items and then placement on a JPanel 
 * 
 */
public class MapPanel extends EditablePanel implements MouseListener,
        MouseMotionListener, EditableFeatures, Mapping {

    /**
     * Largest sprite size seen while loading layers, in whole grid cells by integer division;
     * these only ever grow.
     */
    private int biggestGridHeight = 0;
    private int biggestGridWidth = 0;
    /**
     * Index into mapPieces of the layer being edited, and also the z of newly placed pieces.
     */
    private int currentLayer = 0;
    private StoredBackground currentBackground;
    private StoredSprite currentSprite;
    /**
     * Set by setStoredGrid; getStoredMap writes the pieces and background back into it.
     */
    private StoredGridInterface currentStored;
    private Animation cursorAnimation = null;
    private DetailSpritePanel detailSpritePanel;
    private volatile boolean displayGrid = true;
    /**
     * Cells of the current layer, indexed (row, column), that is (y, x), each holding a MapPiece
     * or null.
     */
    private AdjustableMap2D mapLayoutWorking = new AdjustableMap2D();
    /**
     * Cells of the layer just below the current one, drawn dimmed; filled only when currentLayer
     * is above zero.
     */
    private AdjustableMap2D mapLayoutBottom = new AdjustableMap2D();
    private MapSize mapSize = new MapSize();
    private MapParent parent;
    /**
     * Cell picked with the select tool, or (-1, -1) for none.
     */
    private Point selectedLocation = new Point(0, 0);
    /**
     * One list of placed pieces per layer; setMapSize keeps its size equal to the map depth.
     */
    private List<List<MapPiece>> mapPieces = new ArrayList<List<MapPiece>>();

    public MapPanel(MapParent parent, DetailSpritePanel detailSpritePanel) {
        super(parent);
        this.parent = parent;
        this.detailSpritePanel = detailSpritePanel;
        // Registers this panel as the Mapping that the detail panel calls back through
        // updateMapPiece and clearMapLocation.
        this.detailSpritePanel.setMapping(this);
        setMinimumSize(new Dimension(800, 800));
        setPreferredSize(new Dimension(1000, 1000));
        this.cursor = new Decor(new SpriteSize());
        this.cursor.setLocation(cursorLocation);
    }

    public void clearMap() {
        mapLayoutWorking.clear();
        mapLayoutBottom.clear();
        mapPieces = new ArrayList<List<MapPiece>>();
        // mapPieces is emptied before this call, so it adds exactly one fresh layer for the 10 by
        // 10 map.
        setMapSize(10, 10, 1);
        setEnableSelectTool(false);
        currentLayer = 0;
    }

    @Override
    public void clearMapLocation(int x, int y) {
        // Only the drawn grid cell is emptied; the layer's piece list is left as it is.
        mapLayoutWorking.set(y, x, null);
    }

    public void clearSelected() {
        // (-1, -1) is the no-selection mark that draw and deleteCurrentSprite test for.
        selectedLocation.setLocation(-1, -1);
    }

    @Override
    public void delete() {
    }

    public void deleteCurrentSprite() {
        // Only a piece picked with the select tool, and still selected, is deleted.
        if (!selectTool || selectedLocation.x == -1) {
            return;
        }
        // currentSprite is set by selectSprite when the cell was picked. The layout cell and the
        // first list piece with the same x and y are both removed, so the two stay in step.
        if (currentSprite != null) {
            mapLayoutWorking.remove(selectedLocation.y, selectedLocation.x);
            Iterator<MapPiece> iter = mapPieces.get(currentLayer).iterator();
            while (iter.hasNext()) {
                MapPiece mapPiece = iter.next();
                if (mapPiece.getXLocation() == selectedLocation.x
                        && mapPiece.getYLocation() == selectedLocation.y) {
                    iter.remove();
                    break;
                }
            }
        }
    }

    @Override
    public void draw(Graphics2D g2d) {
        drawBackground(g2d);
        GameDesignProperties properties = GameDesignProperties.getInstance();
        int offsetX = properties.getOffsetX();
        int offsetY = properties.getOffsetY();

        // Drawn extent is the smaller of the full map and the visible view, so the grid stops at
        // the map edge. Example: full width 640, view 500 and renderStart.x 100 give widthEnd 100
        // + 500 = 600, since the added 10 is taken off again in the call.
        int width = ((getFullWidth() < this.viewSize.width) ? getFullWidth() : viewSize.width) + 10;
        int height = ((getFullHeight() < this.viewSize.height) ? getFullHeight() : viewSize.height) + 10;

        if (displayGrid && isMapSet()) {
            drawGrid(g2d, offsetX, offsetY, this.renderStart.x + width - 10, this.renderStart.y + height - 10);
        }
        // Pieces are drawn after the grid, so sprites cover the lines beneath them.
        drawGameMap(g2d, offsetX, offsetY);
        if (selectTool) {
            g2d.setColor(Color.GREEN);
            g2d.setStroke(getGridStroke());
            // The green box marks the hovered cell; cursorLocation is snapped to a cell corner by
            // getXLocation and getYLocation.
            g2d.drawRect((int) (cursorLocation.x + offsetX), (int) (cursorLocation.y + offsetY),
                    mapSize.getGridWidth(),
                    mapSize.getGridHeight());
            if (selectedLocation.x != -1 && selectedLocation.y != -1) {
                // The yellow box on the picked cell sits one pixel up and left. Example: cell (2,
                // 3), grid 32 and offset 20 give rawX 2*32 - 1 + 20 = 83 and rawY 3*32 - 1 + 20 =
                // 115.
                int rawX = ((selectedLocation.x) * mapSize.getGridWidth()) - 1 + offsetX;
                int rawY = ((selectedLocation.y) * mapSize.getGridHeight()) - 1 + offsetY;
                g2d.setColor(Color.YELLOW);
                g2d.setStroke(getSelectStroke());
                g2d.drawRect(rawX, rawY, mapSize.getGridWidth(), mapSize.getGridHeight());
            }
        } else if (cursorDrawable && onView) {
            drawCursor(g2d, offsetX, offsetY);
        }
    }

    @Override
    public void edit(Stored stored) {
    }

    public int getGridHeight() {
        return mapSize.getGridHeight();
    }

    public int getGridWidth() {
        return mapSize.getGridWidth();
    }

    public int getMapDepth() {
        return mapSize.getDepth();
    }

    public int getMapHeight() {
        return mapSize.getHeight();
    }

    public List<List<MapPiece>> getMapPieces() {
        return this.mapPieces;
    }

    public int getMapWidth() {
        return mapSize.getWidth();
    }

    public StoredGridInterface getStoredMap() {
        // Requires setStoredGrid to have been called, as it supplies currentStored; a background
        // is added only when one was picked in the last selected call.
        currentStored.setMapPiecesLayer(mapPieces);
        if (currentBackground != null) {
            // One already held, compared by id, is replaced, so the map holds it once.
            currentStored.getMapBackground().removeIf(b -> b.getId().equals(currentBackground.getId()));
            currentStored.getMapBackground().add(currentBackground);
        }
        return currentStored;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        if (clickActive) {
            GameDesignProperties properties = GameDesignProperties.getInstance();
            int offsetX = properties.getOffsetX();
            int offsetY = properties.getOffsetY();

            int x = this.mapSize.getXTileFromPixels(e.getX() - offsetX);
            int y = this.mapSize.getYTileFromPixels(e.getY() - offsetY);
            // Tiles outside the map are ignored, so dragging past the edge leaves the rectangle at
            // the last in-bounds tile.
            if (x < mapSize.getWidth() && y < mapSize.getHeight() && x > -1 && y > -1) {
                this.highlighted.setNewEdge(x, y);
            }
        }
    }

    @Override
    public void mousePressed(MouseEvent event) {

        GameDesignProperties properties = GameDesignProperties.getInstance();
        int offsetX = properties.getOffsetX();
        int offsetY = properties.getOffsetY();

        // The press point is kept for mouseReleased and for selectSprite.
        firstClick.x = event.getX();
        firstClick.y = event.getY();

        if (selectTool) {
            selectSprite(offsetX, offsetY);
        } else if (currentSprite != null) {
            // Only a press with a sprite chosen starts a drag; mouseDragged and mouseReleased act
            // only while clickActive is set.
            clickActive = true;
            int x = getXLocation(firstClick.x, offsetX);
            int y = getYLocation(firstClick.y, offsetY);

            // The highlight rectangle starts at the pressed tile; its pixel location comes from
            // mapSize's conversion of the click, with z 0.
            this.highlighted.setSourceLocation(x, y);
            x = mapSize.getXTilePixelFromPixel(firstClick.x - offsetX);
            y = this.mapSize.getYTilePixelFromPixel(firstClick.y - offsetY);
            this.highlighted.getLocation().setLocation(x, y, 0);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (clickActive && this.onView) {
            GameDesignProperties properties = GameDesignProperties.getInstance();
            int offsetX = properties.getOffsetX();
            int offsetY = properties.getOffsetY();
            // These calls are kept for their side effect of moving cursorLocation to the pressed
            // cell; their values are replaced just below.
            int x = getXLocation(firstClick.x, offsetX);
            int y = getYLocation(firstClick.y, offsetY);

            x = highlighted.getLeft();
            y = highlighted.getTop();

            int right = highlighted.getRight();
            int bottom = highlighted.getBottom();

            // Every tile in the rectangle, edges included, gets the sprite. Example: left 2, right
            // 4, top 1 and bottom 2 place 3 by 2 = 6 pieces.
            for (; x <= right; x++) {
                for (int yV = y; yV <= bottom; yV++) {
                    placeSprite(x, yV);
                }
            }
        }
        // Reset even when the pointer is off the view, so releasing there drops the drag without
        // placing anything.
        clickActive = false;
    }

    public void resetPanel() {
        resetParent();
        setMinimumSize(new Dimension(800, 800));
        setPreferredSize(new Dimension(800, 800));
        disableEvents(AWTEvent.MOUSE_EVENT_MASK);
        disableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
        setBorder(BorderFactory.createLineBorder(Color.black));
        // Grid sizes under 3 also turn the grid display off. Depth 0 removes every layer list, and
        // setTotal leaves the panel size alone because isMapSet is false.
        setGridSize(0, 0);
        setMapSize(0, 0, 0);
    }

    @Override
    public void selected(Stored stored) {
        // Both picks are cleared first, so a stored item of any other type leaves neither set.
        currentSprite = null;
        currentBackground = null;
        if (Stored.STORED_TYPE.SPRITE.equals(stored.getStoredType())) {
            currentSprite = (StoredSprite) stored;
            setCursorFromCurrent();
            cursorDrawable = true;
            parent.setCurrentSprite(currentSprite.getId());
            // selectTool is cleared directly rather than through setEnableSelectTool, which would
            // null the sprite just chosen.
            selectTool = false;
            parent.turnoffSelected();
        } else if (Stored.STORED_TYPE.BACKGROUND.equals(stored.getStoredType())) {
            // Only remembered here; getStoredMap adds it to the stored map.
            currentBackground = (StoredBackground) stored;
        }
    }

    public void setCurrentLayer(int layer) {
        // Both layouts are rebuilt from the piece lists; layer must be below mapPieces.size(), or
        // List.get throws IndexOutOfBoundsException.
        this.mapLayoutWorking.clear();
        this.mapLayoutBottom.clear();
        currentLayer = layer;

        if (currentLayer > 0) {
            setLayerInMapLayout(mapPieces.get(layer - 1), this.mapLayoutBottom);
        }
        setLayerInMapLayout(mapPieces.get(layer), this.mapLayoutWorking);

    }

    public void setDisplayGrid(boolean displayGrid) {
        this.displayGrid = displayGrid;
    }

    /**
     * Select this tool and de-select the others
     *
     * @param select
     */
    public void setEnableSelectTool(boolean select) {
        // Whatever the value, any chosen sprite, cursor image and selection are dropped, and the
        // owner is told with an empty sprite id.
        setEnableSelectToolParent(select);
        currentSprite = null;
        cursorDrawable = false;
        cursorAnimation = null;
        selectedLocation.x = -1;
        selectedLocation.y = -1;
        parent.setCurrentSprite("");
    }

    /**
     * Set the grid size to be used here
     *
     * @param gridHeight
     * @param gridWidth
     */
    public void setGridSize(int gridHeight, int gridWidth) {
        // Cells smaller than 3 pixels hide the grid; nothing here turns it back on, which needs
        // setDisplayGrid.
        if (gridHeight < 3 || gridWidth < 3) {
            this.displayGrid = false;
        }
        mapSize.setGridHeight(gridHeight);
        mapSize.setGridWidth(gridWidth);
        mapSize.ensureSize();
        setTotal();
        // The inherited rectangle and highlight take the size of one cell.
        this.rectangle.setDimensions(gridWidth, gridHeight);
        this.highlighted.setSize(new SpriteSize(gridWidth, gridHeight));
    }

    public void setMapSize(int mapHeight, int mapWidth, int mapDepth) {
        mapSize.setHeight(mapHeight);
        mapSize.setWidth(mapWidth);
        mapSize.setDepth(mapDepth);
        mapSize.ensureSize();
        this.mapLayoutBottom.ensureCapacity(mapHeight, mapWidth);
        this.mapLayoutWorking.ensureCapacity(mapHeight, mapWidth);
        // Trims or pads the layer list to the depth. Example: 3 layers with depth 1 removes
        // indices 2 then 1; 1 layer with depth 3 adds two empty lists.
        if (mapPieces.size() > mapDepth) {
            for (int i = mapPieces.size(); i > mapDepth; i--) {
                mapPieces.remove(i - 1);
            }
        } else if (mapPieces.size() < mapDepth) {
            for (int i = mapPieces.size(); i < mapDepth; i++) {
                mapPieces.add(new ArrayList());
            }
        }
        setTotal();
    }

    public void setStoredGrid(StoredGridInterface storedGrid) {
        this.currentStored = storedGrid;
        this.mapLayoutWorking.clear();
        // setGridSize and setMapSize run before mapPieces is replaced, so the padding or trimming
        // applies to the previous list and the loaded list is kept as stored.
        setGridSize(storedGrid.getGridHeight(), storedGrid.getGridWidth());
        setMapSize(storedGrid.getMapHeight(), storedGrid.getMapWidth(), storedGrid.getMapDepth());
        mapPieces = storedGrid.getMapPiecesLayer();
        // Only layer 0 is shown, so the stored map needs at least one layer.
        // Clicks go there too, and the dimmed layer beneath is not drawn.
        currentLayer = 0;
        List<MapPiece> mapPiecesP = mapPieces.get(0);
        setLayerInMapLayout(mapPiecesP, this.mapLayoutWorking);
    }

    @Override
    public void updateMapPiece(MapPiece mapPiece) {
        int x = mapPiece.getXLocation();
        int y = mapPiece.getYLocation();
        // Callback from the detail panel: the edited piece goes back into its own cell of the
        // working layout and is shown at once.
        this.mapLayoutWorking.set(y, x, mapPiece);
        this.repaint();
    }

    @Override
    protected int getFullHeight() {
        return this.mapSize.getFullHeight();
    }

    @Override
    protected int getFullWidth() {
        return this.mapSize.getFullWidth();
    }

    @Override
    protected void updateLocation(int rawX, int rawY, int offsetX, int offsetY) {
        // The cursor image is rebuilt from the current sprite on each move.
        if (this.currentSprite != null) {
            setCursorFromCurrent();
            cursorDrawable = true;
        }
        // Skipped while the grid has no size, since tile conversion divides by it.
        if (this.mapSize.getGridHeight() > 0 && this.mapSize.getGridWidth() > 0) {
            int x = getXLocation(rawX, offsetX);
            int y = getYLocation(rawY, offsetY);
            // A pointer beyond the map plus the margin on both sides hides the cursor, yet the
            // clamped tile is still reported.
            if (rawX > (this.mapSize.getFullWidth() + (offsetX * 2))
                    || rawY > (this.mapSize.getFullHeight() + (offsetY * 2))) {
                cursorAnimation = null;
                cursorDrawable = false;
            }
            parent.updateLocation(x, y);
        }
    }

    private void drawGameMap(Graphics2D g2d, int offsetX, int offsetY) {
        // Visible tile range, with one extra tile before and after for cells cut by the view edge,
        // clamped to the layout. Example: if renderStart.x converts to tile 3, firstTileX is 2,
        // and a view spanning 15 tiles gives lastTileX 18 unless the layout has fewer columns.
        int firstTileX = mapSize.getXTileFromPixels(this.renderStart.x);
        firstTileX = firstTileX > 0 ? firstTileX - 1 : 0;
        int firstTileY = mapSize.getYTileFromPixels(this.renderStart.y);
        firstTileY = firstTileY > 0 ? firstTileY - 1 : 0;

        int lastTileX = (firstTileX + mapSize.getXTileFromPixels(viewSize.width)) + 1;

        if (lastTileX > this.mapLayoutWorking.columnSize()) {
            lastTileX = this.mapLayoutWorking.columnSize();
        }
        int lastTileY = (firstTileY + mapSize.getYTileFromPixels(viewSize.height)) + 1;
        if (lastTileY > this.mapLayoutWorking.rowSize()) {
            lastTileY = this.mapLayoutWorking.rowSize();
        }
        // The layer below is drawn first, then washed over with the background colour at alpha 128
        // of 255, so it shows half faded under the current layer.
        if (currentLayer > 0) {
            GameDesignProperties properties = GameDesignProperties.getInstance();
            drawMap(mapLayoutBottom, firstTileX, lastTileX, firstTileY, lastTileY, offsetX, offsetY, g2d);
            Color bg = properties.getBackgroundColor();
            Color c = new Color(bg.getRed(), bg.getGreen(), bg.getBlue(), 128);
            drawDisplayBackground(g2d, c);
        }

        drawMap(mapLayoutWorking, firstTileX, lastTileX, firstTileY, lastTileY, offsetX, offsetY, g2d);


    }

    private void drawMap(AdjustableMap2D mapLayout, int firstTileX, int lastTileX,
            int firstTileY, int lastTileY, int offsetX, int offsetY, Graphics2D g2d) {
        // Bounds are exclusive. Each sprite sits at its cell corner, moved by its own offsets and
        // the panel offset.
        for (int x = firstTileX; x < lastTileX; x++) {
            for (int y = firstTileY; y < lastTileY; y++) {
                try {
                    if (mapLayout.get(y, x) != null) {
                        MapPiece mapPiece = (MapPiece) mapLayout.get(y, x);
                        StoredSprite storeSprite = mapPiece.getSprite();
                        int rawX = (x * mapSize.getGridWidth()) + storeSprite.getxOffset() + offsetX;
                        int rawY = (y * mapSize.getGridHeight()) + storeSprite.getyOffset() + offsetY;

                        g2d.drawImage(storeSprite.getActualImage(), rawX, rawY, this);
                    }
                } catch (IndexOutOfBoundsException ex) {
                    GameLog.log(getClass(), "IndexOutOfBoundsException: X: " + x + " Y: " + y);
                    GameLog.log(getClass(), "Map columns: " + mapLayout.columnSize());
                    GameLog.log(getClass(), "Map rows: " + mapLayout.rowSize());
                    GameLog.log(getClass(), ex);
                }
            }
        }
    }

    private void drawGrid(Graphics2D g2d, int offsetX, int offsetY, int widthEnd, int heightEnd) {
        g2d.setColor(Color.BLACK);
        g2d.setStroke(getGridStroke());
        // Lines start one cell in, so the outer left and top edges are not drawn here; lines at or
        // before renderStart are skipped.
        int width = this.mapSize.getFullWidth() < widthEnd ? this.mapSize.getFullWidth() : widthEnd;
        int height = this.mapSize.getFullHeight() < heightEnd ? this.mapSize.getFullHeight() : heightEnd;

        for (int x1 = mapSize.getGridWidth(); x1 < width + offsetX; x1 += mapSize.getGridWidth()) {
            if (x1 > renderStart.x) {
                g2d.drawLine(x1 + offsetX, renderStart.y + offsetY,
                        x1 + offsetX, height + offsetY);
            }
        }
        for (int y1 = mapSize.getGridHeight(); y1 < height + offsetY; y1 += mapSize.getGridHeight()) {
            if (y1 > renderStart.y) {
                g2d.drawLine(renderStart.x + offsetX, y1 + offsetY,
                        width + offsetX, y1 + offsetY);
            }
        }
    }

    private int getXLocation(int rawX, int offsetX) {
        // A point left of the margin counts as column 0; a point past the map is clamped to the
        // last column. Only an in-map point moves cursorLocation.x, to the cell's left edge.
        // Example: offset 20, grid 32 and rawX 100 give 80 / 32 = 2 and cursorLocation.x 64.
        if (rawX < offsetX) {
            return 0;
        }
        int x = -1;
        rawX -= offsetX;
        if (rawX < mapSize.getFullWidth()) {
            x = rawX / mapSize.getGridWidth();
            cursorLocation.x = x * mapSize.getGridWidth();
        } else {
            x = this.mapLayoutWorking.columnSize() - 1;
        }
        return x;
    }

    private int getYLocation(int rawY, int offsetY) {
        // Same clamping and cursor update as getXLocation, on the vertical axis.
        if (rawY < offsetY) {
            return 0;
        }
        int y = -1;
        rawY -= offsetY;
        if (rawY < mapSize.getFullHeight()) {
            y = rawY / mapSize.getGridHeight();
            cursorLocation.y = y * mapSize.getGridHeight();
        } else {
            y = this.mapLayoutWorking.rowSize() - 1;
        }
        return y;
    }

    private boolean isMapSet() {
        // True only when the grid size, map size and depth are all positive.
        return (mapSize.getGridHeight() > 0 && mapSize.getGridWidth() > 0
                && mapSize.getHeight() > 0 && mapSize.getWidth() > 0
                && mapSize.getDepth() > 0);
    }

    private void placeSprite(int x, int y) {
        if (currentSprite != null) {
            cursorDrawable = true;
            // Negative tiles are skipped; the new piece takes the current layer as its z.
            if (x >= 0 && y >= 0) {
                MapPiece mapPiece = new MapPiece(x, y, this.currentLayer, currentSprite);
                mapLayoutWorking.set(y, x, mapPiece);
                // A piece already on the tile is replaced in the list too, as on the layout.
                mapPieces.get(currentLayer).removeIf(p -> p.getXLocation() == x && p.getYLocation() == y);
                mapPieces.get(currentLayer).add(mapPiece);
            }
        }
    }

    private void selectSprite(int offsetX, int offsetY) {
        int x = getXLocation(firstClick.x, offsetX);
        int y = getYLocation(firstClick.y, offsetY);
        // Picks the piece under the press point. currentSprite is set so deleteCurrentSprite can
        // act, and the detail panel gets the piece and its cell.
        if (x >= 0 && y >= 0) {
            MapPiece mapPiece = (MapPiece) mapLayoutWorking.get(y, x);
            if (mapPiece != null) {
                this.currentSprite = mapPiece.getSprite();
                selectedLocation.setLocation(x, y);
                detailSpritePanel.setMapPiece(mapPiece, x, y, mapPiece.getZLocation());
            }
        }
    }

    private void setCursorFromCurrent() {
        // Requires currentSprite to be set; the cursor shows the sprite's image with the same
        // offsets used when drawing placed pieces.
        cursorAnimation = new StaticAnimation(currentSprite.getActualImage());
        cursorAnimation.setOffsets(currentSprite.getxOffset(), currentSprite.getyOffset());
        ((Decor) cursor).setAnimation(cursorAnimation);
    }

    private void setLayerInMapLayout(List<MapPiece> mapPieces, AdjustableMap2D mapLayout) {

        Iterator iter = mapPieces.iterator();
        while (iter.hasNext()) {
            MapPiece mapPiece = (MapPiece) iter.next();
            // Later pieces for the same cell overwrite earlier ones. The grid size must be nonzero
            // when the list has pieces, since it is divided by. Example: a 70-pixel-wide sprite on
            // a 32-pixel grid counts as 2 cells.
            mapLayout.set(mapPiece.getYLocation(), mapPiece.getXLocation(), mapPiece);
            StoredSprite sprite = mapPiece.getSprite();
            if ((sprite.getWidth() / mapSize.getGridWidth()) > biggestGridWidth) {
                biggestGridWidth = sprite.getWidth() / mapSize.getGridWidth();
            }
            if ((sprite.getHeight() / mapSize.getGridHeight()) > biggestGridHeight) {
                biggestGridHeight = sprite.getHeight() / mapSize.getGridHeight();
            }
        }
    }

    private void setTotal() {
        if (isMapSet()) {
            GameDesignProperties properties = GameDesignProperties.getInstance();
            int offsetX = properties.getOffsetX();
            int offsetY = properties.getOffsetY();
            // The map plus a margin on each side, at least 500 by 400. Example: 10 cells of 32
            // plus 2*20 is 360 wide, which is raised to 500.
            int paneWidth = (this.mapSize.getFullWidth() + (offsetX * 2));
            int paneHeight = (this.mapSize.getFullHeight() + (offsetY * 2));
            if (paneWidth < 500) {
                paneWidth = 500;
            }
            if (paneHeight < 400) {
                paneHeight = 400;
            }
            setMinimumSize(new Dimension(paneWidth, paneHeight));
            setPreferredSize(new Dimension(paneWidth, paneHeight));
        }
    }
}
