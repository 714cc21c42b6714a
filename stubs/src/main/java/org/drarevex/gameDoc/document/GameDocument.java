// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

/**
 * The game document. Only the kinds of element a class can be mapped for are used here.
 */
public class GameDocument {

    public enum ELEMENT {
        ANIMATION, AUDIO, BACKGROUND, COMPONENT, GAMEMAP, LAYOUT, MOTION, SECTION, SOUND, SPRITE
    }
}
