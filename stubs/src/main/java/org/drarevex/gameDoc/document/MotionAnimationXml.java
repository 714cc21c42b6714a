// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import org.dom4j.Element;

/**
 * One direction of a motion, "ma": the direction id and the animation's id.
 */
public class MotionAnimationXml extends XmlElement {

    public MotionAnimationXml(Element element) {
        super(element);
    }

    public int getId() {
        return toInt(attribute("id"));
    }

    public String getAnimationName() {
        return element.getTextTrim();
    }
}
