// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import org.dom4j.Element;

/**
 * An animation of a background, "ba": its slot and the animation's id.
 */
public class BackgroundAnimationXml extends XmlElement {

    public BackgroundAnimationXml(Element element) {
        super(element);
    }

    public int getId() {
        return toInt(attribute("id"));
    }

    public String getAnimationName() {
        return element.getTextTrim();
    }
}
