// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

/**
 * Which element, under which id, a mapped class is for.
 */
public class ClassMapping {

    private final GameDocument.ELEMENT element;
    private final String key;

    public ClassMapping(GameDocument.ELEMENT element, String key) {
        this.element = element;
        this.key = key;
    }

    public GameDocument.ELEMENT getElement() {
        return element;
    }

    public String getKey() {
        return key;
    }
}
