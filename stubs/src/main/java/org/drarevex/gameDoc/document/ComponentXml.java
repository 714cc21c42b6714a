// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.dom4j.Element;

/**
 * A component, "cp": animations by slot ("as"), contained component ids ("cn") with justification
 * "j", spacing "sp" and inset "i", or text ("tx") with its font ("ft", style "sty", size "sz"),
 * colours ("c"), background ("bc"), paragraph flag "p" and width "w", height "s" and margins "m".
 */
public class ComponentXml extends XmlElement {

    public ComponentXml(Element element) {
        super(element);
    }

    public String getId() {
        return attribute("id");
    }

    public String getClassName() {
        return getClassNameText();
    }

    public List<SpriteAnimationXml> getAnimations() {
        List<SpriteAnimationXml> animations = new ArrayList<>();
        for (Element animation : children("as", "a")) {
            animations.add(new SpriteAnimationXml(animation));
        }
        return animations;
    }

    public List<String> getContains() {
        List<String> contains = new ArrayList<>();
        for (Element contained : children(null, "cn")) {
            contains.add(contained.getTextTrim());
        }
        return contains;
    }

    public String getJustify() {
        return attribute("j");
    }

    public int getSpacing() {
        return toInt(attribute("sp"));
    }

    public int getMenuInset() {
        return toInt(attribute("i"));
    }

    public String getFont() {
        return childText("ft");
    }

    private String fontAttribute(String name) {
        Element font = element.element("ft");
        return font == null ? null : font.attributeValue(name);
    }

    public int getFontSize() {
        return toInt(fontAttribute("sz"));
    }

    public int getFontStyle() {
        return toInt(fontAttribute("sty"));
    }

    public Collection<ComponentColorXml> getFontColors() {
        List<ComponentColorXml> colors = new ArrayList<>();
        for (Element color : children(null, "c")) {
            colors.add(new ComponentColorXml(color));
        }
        return colors;
    }

    /**
     * The background colour, or null when none is set.
     */
    public Color getBackgroundColor() {
        return toColor(childText("bc"));
    }

    /**
     * The text as written, or null when the component has none.
     */
    public String getText() {
        return childText("tx");
    }

    /**
     * The height given to a short text, "s" part 0; 0 when none is given.
     */
    public int getHeight() {
        return toInt(part(attribute("s"), 0));
    }

    public int getParagraphWidth() {
        return toInt(attribute("w"));
    }

    public boolean isParagraph() {
        return Boolean.parseBoolean(attribute("p"));
    }

    public int getxMargin() {
        return toInt(part(attribute("m"), 0));
    }

    public int getyMargin() {
        return toInt(part(attribute("m"), 1));
    }
}
