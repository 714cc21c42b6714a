// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * A background, "b": its animations ("bas") and attributes ("at").
 */
public class BackgroundXml extends XmlElement {

    public BackgroundXml(Element element) {
        super(element);
    }

    public String getId() {
        return attribute("id");
    }

    public String getClassName() {
        return getClassNameText();
    }

    public List<BackgroundAnimationXml> getAnimations() {
        List<BackgroundAnimationXml> animations = new ArrayList<>();
        for (Element animation : children("bas", "ba")) {
            animations.add(new BackgroundAnimationXml(animation));
        }
        return animations;
    }

    public List<AttributeXml> getAttributeXmls() {
        List<AttributeXml> attributes = new ArrayList<>();
        for (Element attribute : children(null, "at")) {
            attributes.add(new AttributeXml(attribute));
        }
        return attributes;
    }
}
