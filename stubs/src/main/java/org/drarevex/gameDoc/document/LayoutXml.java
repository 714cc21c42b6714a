// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * A layout, "lo": its screen size ("sc", "sw" and "sh") and its pieces ("lps").
 */
public class LayoutXml extends XmlElement {

    public LayoutXml(Element element) {
        super(element);
    }

    public String getId() {
        return attribute("id");
    }

    public String getClassName() {
        return getClassNameText();
    }

    public boolean isScreenSet() {
        return element.element("sc") != null;
    }

    public int getScreenWidth() {
        return isScreenSet() ? toInt(element.element("sc").attributeValue("sw")) : 0;
    }

    public int getScreenHeight() {
        return isScreenSet() ? toInt(element.element("sc").attributeValue("sh")) : 0;
    }

    public List<LayoutPieceXml> getLayoutPieces() {
        List<LayoutPieceXml> pieces = new ArrayList<>();
        for (Element piece : children("lps", "lp")) {
            pieces.add(new LayoutPieceXml(piece));
        }
        return pieces;
    }
}
