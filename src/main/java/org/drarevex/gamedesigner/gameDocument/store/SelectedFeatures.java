package org.drarevex.gamedesigner.gameDocument.store;

/**
 * Told when a stored list makes an entry its current one.
 */
public interface SelectedFeatures
{

    /**
     * Called each time the selected cell is painted, so it must bear being called again with the
     * same entry.
     */
    void selected(Stored stored);
}
