/*
 * Holds one game map's dimensions, grid size, renderer and collision names, background references
 * and layered map pieces, and writes them into a dom4j XML tree. addElement emits an "mp" element
 * and hands the layered pieces to a new StoredMapDetails, which assigns character keys and writes
 * the key table and the text grid for each layer. copy builds an independent StoredMap by copying
 * each piece and each background through their own copy methods. The file-name methods keep no
 * state, so the name is always empty.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.utils.GameSetupException;
import org.drarevex.gameDoc.utils.StringUtils;
import org.dom4j.Element;

public class StoredMap extends Stored implements StoredFileName, StoredGridInterface
{

    private int gridHeight = 0;
    private int gridWidth = 0;
    private int mapHeight = 0;
    private int mapWidth = 0;
    private int mapDepth = 0;
    /**
     * The outer list has one entry per layer; each inner list holds that layer's pieces, and each
     * piece carries its own x, y and z positions.
     */
    private List<List<MapPiece>> mapPiecesL = new ArrayList();
    private List<StoredBackground> mapBackground = new ArrayList();
    private boolean layer = false;
    private boolean grid = false;
    private String mapRenderer;
    private String collision;

    public StoredMap(String id, String type)
    {
        super(id, type);
    }

    @Override
    public void addElement(Element element, int version) throws GameSetupException
    {
        Element map = element.addElement("mp");
        addIdClass(map);

        // The switch has only a default branch, so every version value writes the same layout.
        switch (version)
        {
            default:
                // Size is written as height, width, depth, while setMapSize takes width, height,
                // depth; for example, after setMapSize(40, 30, 2) the size is built from 30, 40
                // and 2.
                String size = combine(Integer.toString(getMapHeight()), Integer.toString(getMapWidth()), Integer.toString(getMapDepth()));
                map.addAttribute("s", size);
                String gridSize = combine(Integer.toString(getGridHeight()), Integer.toString(getGridWidth()));
                map.addAttribute("gs", gridSize);
                // A blank or null renderer or collision name produces no child element at all.
                if (StringUtils.isNotBlank(mapRenderer))
                {
                    map.addElement("r").addText(mapRenderer);
                }
                if (StringUtils.isNotBlank(collision))
                {
                    map.addElement("c").addText(collision);
                }
                Iterator<StoredBackground> bIter = getMapBackground().iterator();
                while (bIter.hasNext())
                {
                    // Backgrounds are written by id only, one "b" child each, in list order.
                    map.addElement("b").setText(bIter.next().getId());
                }
                // With no layers, neither the key table nor the layer grids are written.
                if(!getMapPiecesLayer().isEmpty())
                {
                    StoredMapDetails mapDetails = new StoredMapDetails();
                    // Rows come from the map height and columns from the width, and the layer
                    // count is the number of inner lists; each piece's z must be below that count,
                    // and its x and y below the width and height.
                    mapDetails.getMapDetailsLayer(map, getMapHeight(), getMapWidth(), getMapPiecesLayer().size(), getMapPiecesLayer());
                }

        }
    }

    @Override
    public StoredMap copy()
    {
        StoredMap newStored = new StoredMap(getId(), getType());
        newStored.copyOriginal(this);
        newStored.setMapSize(getMapWidth(), getMapHeight(), getMapDepth());
        newStored.setGridSize(getGridWidth(), getGridHeight());
        newStored.setGrid(isGrid());
        newStored.setLayer(isLayer());
        // Layers and pieces are rebuilt so that edits to the copy's lists or pieces do not reach
        // this map; the renderer and collision strings are shared, since strings are immutable.
        List<List<MapPiece>> newListL = new ArrayList();
        Iterator<List<MapPiece>> layerIter = mapPiecesL.iterator();
        while(layerIter.hasNext())
        {
            List<MapPiece> newListP = new ArrayList();
            Iterator<MapPiece> iterP = layerIter.next().iterator();
            while (iterP.hasNext())
            {
                MapPiece mapPiece = iterP.next();
                newListP.add(mapPiece.copy());
            }
            newListL.add(newListP);
        }
        newStored.setMapPiecesLayer(newListL);
        List<StoredBackground> newBacks = new ArrayList();
        Iterator<StoredBackground> iterB = mapBackground.iterator();
        while (iterB.hasNext())
        {
            StoredBackground storedBack = iterB.next();
            newBacks.add(storedBack.copy());
        }
        newStored.setMapBackground(newBacks);
        newStored.setMapRenderer(mapRenderer);
        newStored.setCollision(collision);
        return newStored;
    }

    public String getCollision()
    {
        return collision;
    }

    public String getFileName()
    {
        return "";
    }

    public int getGridHeight()
    {
        return gridHeight;
    }

    public int getGridWidth()
    {
        return gridWidth;
    }

    /**
     * Returns the live list, so a caller that adds or removes backgrounds changes this map
     * directly.
     */
    public List<StoredBackground> getMapBackground()
    {
        return mapBackground;
    }

    public int getMapDepth()
    {
        return mapDepth;
    }

    public int getMapHeight()
    {
        return mapHeight;
    }

    /**
     * Returns the live layer list, not a copy.
     */
    public List<List<MapPiece>> getMapPiecesLayer()
    {
        return mapPiecesL;
    }

    public String getMapRenderer()
    {
        return mapRenderer;
    }

    public int getMapWidth()
    {
        return mapWidth;
    }

    @Override
    public STORED_TYPE getStoredType()
    {
        return STORED_TYPE.MAP;
    }

    public boolean isGrid()
    {
        return grid;
    }

    public boolean isLayer()
    {
        return layer;
    }

    public void setCollision(String collision)
    {
        this.collision = collision;
    }

    /**
     * Ignores the name, so getFileName stays empty.
     */
    public void setFileName(String fileName)
    {
    }

    public void setGrid(boolean grid)
    {
        this.grid = grid;
    }

    public void setGridSize(int width, int height)
    {
        this.gridWidth = width;
        this.gridHeight = height;
    }

    public void setLayer(boolean layer)
    {
        this.layer = layer;
    }

    public void setMapBackground(List<StoredBackground> mapBackground)
    {
        this.mapBackground = mapBackground;
    }

    public void setMapPiecesLayer(List<List<MapPiece>> mapPiecesL)
    {
        this.mapPiecesL = mapPiecesL;
    }

    public void setMapRenderer(String mapRenderer)
    {
        this.mapRenderer = mapRenderer;
    }

    public void setMapSize(int width, int height, int depth)
    {
        this.mapWidth = width;
        this.mapHeight = height;
        this.mapDepth = depth;
    }
}
