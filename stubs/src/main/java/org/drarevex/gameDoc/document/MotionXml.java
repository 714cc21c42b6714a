// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * A motion, "mo", with one animation a direction under "mas".
 */
public class MotionXml extends XmlElement {

    public MotionXml(Element element) {
        super(element);
    }

    public String getId() {
        return attribute("id");
    }

    public String getClassName() {
        return getClassNameText();
    }

    public List<MotionAnimationXml> getAnimations() {
        List<MotionAnimationXml> animations = new ArrayList<>();
        for (Element animation : children("mas", "ma")) {
            animations.add(new MotionAnimationXml(animation));
        }
        return animations;
    }
}
