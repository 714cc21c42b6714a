/*
 * Holds a single-layer map section and writes it as an "sc" XML element, using StoredMapDetails
 * with one layer for the piece grid. The pieces live in one flat list; getMapPiecesLayer and
 * setMapPiecesLayer present that list as a one-layer list of lists, so sections can be handled
 * through the same layered interface as maps. Depth is fixed at 1, and there are no backgrounds
 * and no file name.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.drarevex.game.utils.GameSetupException;
import org.dom4j.Element;

public class StoredSection extends Stored implements StoredFileName, StoredGridInterface
{

    private int gridHeight = 0;
    private int gridWidth = 0;
    private int mapHeight = 0;
    private int mapWidth = 0;
    private int mapDepth = 0;
    private List<MapPiece> mapPieces = new ArrayList();
    private boolean layer = false;
    private boolean grid = false;
    private List<List<MapPiece>> mapPiecesLayer = new ArrayList();

    public StoredSection(String id, String type)
    {
        super(id, type);
    }

    @Override
    public void addElement(Element element, int version) throws GameSetupException
    {
        Element map = element.addElement("sc");
        // Only the id is written as an attribute here, whereas StoredMap uses addIdClass.
        map.addAttribute("id", getId());
        switch (version)
        {
            default:
                String size = combine(Integer.toString(getMapHeight()), Integer.toString(getMapWidth()), Integer.toString(getMapDepth()));
                map.addAttribute("s", size);
                String gridSize = combine(Integer.toString(getGridHeight()), Integer.toString(getGridWidth()));
                map.addAttribute("gs", gridSize);
                if (!mapPieces.isEmpty())
                {
                    StoredMapDetails mapDetails = new StoredMapDetails();
                    // The layer count is 1, so every piece must have z position 0; rows come from
                    // the height and columns from the width.
                    mapDetails.getMapDetails(map, getMapHeight(), getMapWidth(), 1, mapPieces);
                }
        }
    }

    @Override
    public StoredSection copy()
    {
        StoredSection newStored = new StoredSection(getId(), getType());
        newStored.copyOriginal(this);
        // Depth is not copied because getMapDepth always returns 1.
        newStored.setMapSize(getMapWidth(), getMapHeight());
        newStored.setGridSize(getGridWidth(), getGridHeight());
        newStored.setGrid(isGrid());
        newStored.setLayer(isLayer());
        List<MapPiece> newList = new ArrayList();
        Iterator<MapPiece> iter = mapPieces.iterator();
        while (iter.hasNext())
        {
            MapPiece mapPiece = iter.next();
            newList.add(mapPiece.copy());
        }
        // Wrapping the copied pieces in a one-layer list lets setMapPiecesLayer take them as the
        // flat list.
        List<List<MapPiece>> newMPL = new ArrayList();
        newMPL.add(newList);
        newStored.setMapPiecesLayer(newMPL);
        return newStored;
    }

    public int getGridHeight()
    {
        return gridHeight;
    }

    public int getGridWidth()
    {
        return gridWidth;
    }

    public int getMapDepth()
    {
        return 1;
    }

    public int getMapHeight()
    {
        return mapHeight;
    }

    public List<List<MapPiece>> getMapPiecesLayer()
    {
        // The wrapper is rebuilt on every call around the live piece list, so edits to the
        // returned inner list change this section, while edits to the outer list are undone by the
        // next call.
        mapPiecesLayer.clear();
        mapPiecesLayer.add(mapPieces);
        return mapPiecesLayer;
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

    public void setMapPiecesLayer(List<List<MapPiece>> mapPiecesLayer)
    {
        this.mapPiecesLayer = mapPiecesLayer;
        // Only the first layer is kept as the pieces; any further layers are ignored, and an empty
        // outer list raises IndexOutOfBoundsException.
        this.mapPieces = mapPiecesLayer.get(0);
    }

    public void setMapSize(int width, int height)
    {
        this.mapWidth = width;
        this.mapHeight = height;
    }

    public String getFileName()
    {
        return "";
    }

    public void setFileName(String fileName)
    {
    }

    public List<StoredBackground> getMapBackground()
    {
        // Sections have no backgrounds, so this always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
