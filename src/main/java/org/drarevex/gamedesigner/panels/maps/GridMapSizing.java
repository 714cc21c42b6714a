/*
 * Contract for a map view that holds a game document and accepts grid size, map size, current
 * layer and unselect requests.
 */
package org.drarevex.gamedesigner.panels.maps;

import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;

public interface GridMapSizing {

    public GameDesignDocument getGameDocument();

    public void setGridSize(int xGrid, int yGrid);

    public void setCurrentLayer(int index);

    public void setMapSize(int xSize, int ySize, int zSize);

    public void unselect();
    
}
