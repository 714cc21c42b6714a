// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import org.dom4j.Element;

/**
 * A map, "mp": a section with a class, a renderer ("r") and a collision class ("c").
 */
public class GameMapXml extends SectionXml {

    public GameMapXml(Element element) {
        super(element);
    }

    public String getClassName() {
        return getClassNameText();
    }

    public String getMapRendererClass() {
        return childText("r");
    }

    public String getCollisionClass() {
        return childText("c");
    }
}
