package org.drarevex.gamedesigner.gameDocument.store;

/**
 * The editor behind a StoredComboList: its Edit button hands over a copy, its Delete button tells
 * that the current entry is gone.
 */
public interface EditableFeatures extends SelectedFeatures
{

    void edit(Stored copy);

    void delete();
}
