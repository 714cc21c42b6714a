// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import java.util.List;

import org.dom4j.Element;

/**
 * An animation, "a". The plain form names its image ("f"), its cells ("c" with start "st", offset
 * "o" and rotation "r"), its frame duration ("d") and its sound ("sd", "spt"); the list form
 * ("a" attribute "ac") lists other animations' ids.
 */
public class AnimationXml extends XmlElement {

    public AnimationXml(Element element) {
        super(element);
    }

    public String getId() {
        return attribute("id");
    }

    public boolean isComplex() {
        return "ac".equals(attribute("a"));
    }

    public String getClassName() {
        return getClassNameText();
    }

    public String getFile() {
        return childText("f");
    }

    private String cellAttribute(String name) {
        Element cell = element.element("c");
        return cell == null ? null : cell.attributeValue(name);
    }

    public double getRotation() {
        String rotation = cellAttribute("r");
        try {
            return rotation == null ? 0 : Double.parseDouble(rotation);
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public int[] getCells() {
        String text = childText("c");
        if (text == null || text.isBlank()) {
            return new int[0];
        }
        String[] parts = text.trim().split("/");
        int[] cells = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            cells[i] = toInt(parts[i]);
        }
        return cells;
    }

    public int getDuration() {
        return toInt(childText("d"));
    }

    public int getHeight() {
        return toInt(part(attribute("s"), 0));
    }

    public int getWidth() {
        return toInt(part(attribute("s"), 1));
    }

    public int getXStart() {
        return toInt(part(cellAttribute("st"), 0));
    }

    public int getYStart() {
        return toInt(part(cellAttribute("st"), 1));
    }

    public int getXOffset() {
        return toInt(part(cellAttribute("o"), 0));
    }

    public int getYOffset() {
        return toInt(part(cellAttribute("o"), 1));
    }

    public String getSoundId() {
        return childText("sd");
    }

    public long[] getPlayTimes() {
        String text = childText("spt");
        if (text == null || text.isBlank()) {
            return new long[0];
        }
        String[] parts = text.trim().split("/");
        long[] times = new long[parts.length];
        for (int i = 0; i < parts.length; i++) {
            times[i] = toInt(parts[i]);
        }
        return times;
    }

    public String[] getAnimationIds() {
        List<Element> members = children(null, "a");
        String[] ids = new String[members.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = members.get(i).getTextTrim();
        }
        return ids;
    }
}
