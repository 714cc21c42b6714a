/*
 * Callbacks the map panel makes on its owner: the chosen sprite id (empty when none), turning
 * selection off, and the tile under the pointer.
 */
package org.drarevex.gamedesigner.panels.maps;

import org.drarevex.gamedesigner.panels.helpers.EditablePanelParent;

public interface MapParent extends GridMapSizing, EditablePanelParent {
    public boolean createUpdateMap(String mapId);

    public void clearMap();

    public void resetPanel();

    public void setCurrentSprite(String spriteName);

    public void setType(String type);

    public void turnoffSelected();

    public void updateLocation(int x, int y);
}
