// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import org.drarevex.game.sprites.BoundingBox;
import org.dom4j.Element;

/**
 * A motion of a sprite, "m": the part's key, the motion's id (the element's own text, beside an
 * optional bounding box "BB").
 */
public class SpriteMotionXml extends XmlElement {

    public SpriteMotionXml(Element element) {
        super(element);
    }

    public String getId() {
        return attribute("id");
    }

    public String getName() {
        return element.getText().trim();
    }

    public boolean isBoundBoxSet() {
        return element.element("BB") != null;
    }

    public BoundingBox getBoundingBox() {
        return SpriteXml.readBoundingBox(element.element("BB"));
    }
}
