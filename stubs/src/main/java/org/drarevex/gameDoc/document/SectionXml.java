// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

import org.drarevex.game.map.MapSize;
import org.dom4j.Element;

/**
 * A section, "sc": its size ("s", height/width/depth), grid ("gs", height/width), keys ("ks") and
 * layers ("ls").
 */
public class SectionXml extends XmlElement {

    public SectionXml(Element element) {
        super(element);
    }

    public String getId() {
        return attribute("id");
    }

    /**
     * The size, or null when none is written.
     */
    public MapSize getMapSize() {
        String size = attribute("s");
        if (size == null) {
            return null;
        }
        MapSize mapSize = new MapSize();
        mapSize.setHeight(toInt(part(size, 0)));
        mapSize.setWidth(toInt(part(size, 1)));
        mapSize.setDepth(toInt(part(size, 2)));
        mapSize.setGridHeight(toInt(part(attribute("gs"), 0)));
        mapSize.setGridWidth(toInt(part(attribute("gs"), 1)));
        mapSize.ensureSize();
        return mapSize;
    }

    public Map<String, MapKeyXml> getMapKeys() {
        Map<String, MapKeyXml> keys = new LinkedHashMap<>();
        for (Element key : children("ks", "k")) {
            keys.put(key.attributeValue("id"), new MapKeyXml(key));
        }
        return keys;
    }

    public List<MapLayerXml> getMapLayers() {
        List<MapLayerXml> layers = new ArrayList<>();
        for (Element layer : children("ls", "ll")) {
            layers.add(new MapLayerXml(layer));
        }
        return layers;
    }
}
