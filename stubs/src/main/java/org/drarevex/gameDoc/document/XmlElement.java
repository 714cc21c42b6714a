// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/**
 * Lenient reading of one element of the game XML: a value that is missing or not a number reads
 * as 0, and a missing list reads as empty.
 */
abstract class XmlElement {

    protected final Element element;

    protected XmlElement(Element element) {
        this.element = element;
    }

    protected String attribute(String name) {
        return element.attributeValue(name);
    }

    /**
     * The text of the named child, or null when there is none.
     */
    protected String childText(String name) {
        return element.elementText(name);
    }

    protected String getClassNameText() {
        return childText("class");
    }

    protected List<Element> children(String container, String name) {
        Element parent = container == null ? element : element.element(container);
        return parent == null ? new ArrayList<Element>() : parent.elements(name);
    }

    /**
     * Part number index of a value written as "a/b/c", or null when it has fewer parts.
     */
    protected static String part(String combined, int index) {
        if (combined == null) {
            return null;
        }
        String[] parts = combined.split("/");
        return index < parts.length ? parts[index] : null;
    }

    protected static int toInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    protected static java.awt.Color toColor(String text) {
        if (text == null) {
            return null;
        }
        String[] rgb = text.split(",");
        return new java.awt.Color(toInt(rgb[0]), rgb.length > 1 ? toInt(rgb[1]) : 0, rgb.length > 2 ? toInt(rgb[2]) : 0);
    }
}
