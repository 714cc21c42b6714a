package org.drarevex.gamedesigner.panels.helpers;

import org.drarevex.gamedesigner.gameDocument.store.Stored;

/**
 * The panel whose object a TypeListPanel fills, part by part.
 */
public interface TypeListPanelParent
{

   /**
    * Puts the currently selected stored item into the object under the part's key.
    */
   void addTypeToCurrent(String typeId);

   /**
    * The currently selected stored item of the kind the label names ("Animation" or "Motion").
    */
   Stored getCurrentStored(String type);
}
