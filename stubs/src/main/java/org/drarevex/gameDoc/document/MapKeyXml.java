// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import org.dom4j.Element;

/**
 * A key of a map, "k": the sprite's id (the element's own text, beside an optional "control"),
 * its controller and whether it is solid.
 */
public class MapKeyXml extends XmlElement {

    public MapKeyXml(Element element) {
        super(element);
    }

    public String getSpriteName() {
        return element.getText().trim();
    }

    public String getController() {
        return childText("control");
    }

    public boolean isSolid() {
        return Boolean.parseBoolean(attribute("solid"));
    }
}
