// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.dom4j.Element;

/**
 * A sound, "so": the ids of its audios in order ("au") and its additional data ("ad", keyed by
 * "n").
 */
public class SoundXml extends XmlElement {

    public SoundXml(Element element) {
        super(element);
    }

    public String getId() {
        return attribute("id");
    }

    public String getClassName() {
        return getClassNameText();
    }

    public Collection<String> getAudioIds() {
        List<String> ids = new ArrayList<>();
        for (Element audio : children(null, "au")) {
            ids.add(audio.getTextTrim());
        }
        return ids;
    }

    /**
     * The value stored under the key, or null when there is none.
     */
    public String getAdditionalData(String key) {
        for (Element data : children(null, "ad")) {
            if (key.equals(data.attributeValue("n"))) {
                return data.getText();
            }
        }
        return null;
    }
}
