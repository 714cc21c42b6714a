// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import org.dom4j.Element;

/**
 * A layer of a map, "ll": its number and its rows, one character a cell, each row after a newline.
 */
public class MapLayerXml extends XmlElement {

    public MapLayerXml(Element element) {
        super(element);
    }

    public int getLayer() {
        return toInt(attribute("ll"));
    }

    /**
     * Only the newline before the first row is dropped: spaces are empty cells and stay.
     */
    public String[] getRows() {
        String text = element.getText();
        if (text.startsWith("\n")) {
            text = text.substring(1);
        }
        return text.split("\n", -1);
    }
}
