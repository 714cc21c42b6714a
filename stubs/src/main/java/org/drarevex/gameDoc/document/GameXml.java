// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available. It reads
// exactly the game XML the designer writes.
package org.drarevex.gameDoc.document;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * The game XML, "Game": its name, description, version, class mappings and one list per kind of
 * item, in document order.
 */
public class GameXml extends XmlElement {

    public GameXml(File file) throws DocumentException {
        super(read(file));
    }

    private static Element read(File file) throws DocumentException {
        return new SAXReader().read(file).getRootElement();
    }

    private <T> List<T> items(String container, String name, Function<Element, T> reader) {
        List<T> items = new ArrayList<>();
        for (Element item : children(container, name)) {
            items.add(reader.apply(item));
        }
        return items;
    }

    public String getGameName() {
        String name = childText("gn");
        return name == null ? "" : name;
    }

    public String getGameDescription() {
        String description = childText("gd");
        return description == null ? "" : description;
    }

    public int getVersion() {
        return toInt(attribute("ver"));
    }

    /**
     * The mapped class of each mapping, in document order. A mapping whose element is blank or
     * unknown is left out.
     */
    public Map<ClassMapping, String> getClassMappings() {
        Map<ClassMapping, String> mappings = new LinkedHashMap<>();
        for (Element mapping : children("mappings", "cm")) {
            try {
                GameDocument.ELEMENT element = GameDocument.ELEMENT.valueOf(mapping.attributeValue("el"));
                mappings.put(new ClassMapping(element, mapping.attributeValue("id")), mapping.getText());
            } catch (IllegalArgumentException | NullPointerException ex) {
                // not a mapping the game knows
            }
        }
        return mappings;
    }

    public List<AudioXml> getAudios() {
        return items("audios", "au", AudioXml::new);
    }

    public List<SoundXml> getSounds() {
        return items("sounds", "so", SoundXml::new);
    }

    public List<AnimationXml> getAnimations() {
        return items("animations", "a", AnimationXml::new);
    }

    public List<MotionXml> getMotions() {
        return items("motions", "mo", MotionXml::new);
    }

    public List<SpriteXml> getSprites() {
        return items("sprites", "s", SpriteXml::new);
    }

    public List<ComponentXml> getComponents() {
        return items("components", "cp", ComponentXml::new);
    }

    public List<BackgroundXml> getBackgrounds() {
        return items("backgrounds", "b", BackgroundXml::new);
    }

    public List<LayoutXml> getLayouts() {
        return items("layouts", "lo", LayoutXml::new);
    }

    public List<SectionXml> getSections() {
        return items("sections", "sc", SectionXml::new);
    }

    public Collection<String> getGameMapIDs() {
        List<String> ids = new ArrayList<>();
        for (Element map : children("maps", "mp")) {
            ids.add(map.attributeValue("id"));
        }
        return ids;
    }

    /**
     * The map with that id, or null.
     */
    public GameMapXml getGameMapXml(String id) {
        for (Element map : children("maps", "mp")) {
            if (id.equals(map.attributeValue("id"))) {
                return new GameMapXml(map);
            }
        }
        return null;
    }
}
