package org.drarevex.gamedesigner.panels.helpers;

/**
 * What a CreationPanel's buttons ask of the panel it creates for.
 */
public interface Creator
{

   /**
    * Clear: drop the current edit.
    */
   void clearEdit();

   /**
    * Create: build and store the object. Called only with an id, a complete object and a type.
    */
   void createType(String selectedType);

   /**
    * A type was chosen in the combo.
    */
   void selectType(String newType);

   /**
    * Set Type: start a new object of that type.
    */
   void setType(String newType);

   boolean isComplete();
}
