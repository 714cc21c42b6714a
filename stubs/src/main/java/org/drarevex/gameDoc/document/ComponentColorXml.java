// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import java.awt.Color;

import org.dom4j.Element;

/**
 * A font colour of a component, "c": its slot and its "r,g,b".
 */
public class ComponentColorXml extends XmlElement {

    public ComponentColorXml(Element element) {
        super(element);
    }

    public int getIndex() {
        return toInt(attribute("id"));
    }

    public Color getColor() {
        return toColor(element.getTextTrim());
    }
}
