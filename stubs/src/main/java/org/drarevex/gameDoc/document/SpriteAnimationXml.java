// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import org.dom4j.Element;

/**
 * An animation of a sprite or a component, "a": the part's key or slot, and the animation's id.
 */
public class SpriteAnimationXml extends XmlElement {

    public SpriteAnimationXml(Element element) {
        super(element);
    }

    public String getId() {
        return attribute("id");
    }

    public String getName() {
        return element.getTextTrim();
    }
}
