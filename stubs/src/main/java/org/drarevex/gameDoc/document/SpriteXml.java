// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import java.util.ArrayList;
import java.util.List;

import org.drarevex.game.sprites.BoundingBox;
import org.dom4j.Element;

/**
 * A sprite, "s": its size ("sz", height/width), its bounding box ("BB") and its animations ("as")
 * or motions ("ms").
 */
public class SpriteXml extends XmlElement {

    public SpriteXml(Element element) {
        super(element);
    }

    public String getId() {
        return attribute("id");
    }

    public String getClassName() {
        return getClassNameText();
    }

    public int getHeight() {
        return toInt(part(attribute("sz"), 0));
    }

    public int getWidth() {
        return toInt(part(attribute("sz"), 1));
    }

    public BoundingBox getBoundingBox() {
        return readBoundingBox(element.element("BB"));
    }

    static BoundingBox readBoundingBox(Element box) {
        if (box == null) {
            return new BoundingBox(0, 0, 0, 0);
        }
        return new BoundingBox(toInt(box.attributeValue("BL")), toInt(box.attributeValue("BT")),
                toInt(box.attributeValue("BR")), toInt(box.attributeValue("BB")));
    }

    public List<SpriteAnimationXml> getAnimations() {
        List<SpriteAnimationXml> animations = new ArrayList<>();
        for (Element animation : children("as", "a")) {
            animations.add(new SpriteAnimationXml(animation));
        }
        return animations;
    }

    public List<SpriteMotionXml> getMotions() {
        List<SpriteMotionXml> motions = new ArrayList<>();
        for (Element motion : children("ms", "m")) {
            motions.add(new SpriteMotionXml(motion));
        }
        return motions;
    }
}
