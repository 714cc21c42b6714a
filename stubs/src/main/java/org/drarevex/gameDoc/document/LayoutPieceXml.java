// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import org.drarevex.game.component.layout.LayoutLocation;
import org.dom4j.Element;

/**
 * A component placed in a layout, "lp": the component's id and where it is.
 */
public class LayoutPieceXml extends XmlElement {

    public LayoutPieceXml(Element element) {
        super(element);
    }

    public String getComponentId() {
        return attribute("id");
    }

    public LayoutLocation getLayoutLocation() {
        return new LayoutLocation(toInt(attribute("x")), toInt(attribute("y")));
    }
}
