package org.drarevex.gamedesigner.panels.maps;

import org.drarevex.gamedesigner.gameDocument.store.MapPiece;

/**
 * The map the Sprite Details panel edits placed pieces in.
 */
public interface Mapping
{

    /**
     * Empties the cell of the current layer.
     */
    void clearMapLocation(int x, int y);

    /**
     * Puts the piece at its location on the current layer.
     */
    void updateMapPiece(MapPiece mapPiece);
}
