/*
 * Exposes a stored grid's dimensions, its map pieces as a list of lists, and its backgrounds; only
 * the pieces layer has a setter.
 */
package org.drarevex.gamedesigner.gameDocument.store;

import java.util.List;

public interface StoredGridInterface {

    int getGridHeight();

    int getGridWidth();

    int getMapDepth();

    int getMapHeight();

    int getMapWidth();

    List<List<MapPiece>> getMapPiecesLayer();

    List<StoredBackground> getMapBackground();

    void setMapPiecesLayer(List<List<MapPiece>> mapPiecesLayer);
}
