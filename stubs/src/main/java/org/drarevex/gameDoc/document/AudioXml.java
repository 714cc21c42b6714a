// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import org.dom4j.Element;

/**
 * An audio, "au": its file relative to the audio folder.
 */
public class AudioXml extends XmlElement {

    public AudioXml(Element element) {
        super(element);
    }

    public String getId() {
        return attribute("id");
    }

    public String getClassName() {
        return getClassNameText();
    }

    public String getFile() {
        return childText("f");
    }
}
