// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import org.dom4j.Element;

/**
 * An attribute of a background, "at": name "atN", type "atT" and the value as text.
 */
public class AttributeXml extends XmlElement {

    public AttributeXml(Element element) {
        super(element);
    }

    public String getName() {
        return attribute("atN");
    }

    public String getType() {
        return attribute("atT");
    }

    public String getValue() {
        return element.getText();
    }
}
