// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * A map, "mp": a section with a class, a renderer ("r"), a collision class ("c") and backgrounds ("b").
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

    /**
     * The ids of the map's backgrounds ("b"), in order.
     */
    public List<String> getBackgroundIds() {
        List<String> ids = new ArrayList<>();
        for (Element background : children(null, "b")) {
            ids.add(background.getTextTrim());
        }
        return ids;
    }
}
