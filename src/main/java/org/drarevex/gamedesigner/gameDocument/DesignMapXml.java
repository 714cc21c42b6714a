package org.drarevex.gamedesigner.gameDocument;

import org.dom4j.Element;

/**
 * One map model of the designer's catalogue: the map class (element text), its name (attribute
 * "name", by default the simple class name), and whether it uses a grid and layers (attributes
 * "grid" and "layer").
 */
public class DesignMapXml {

    private String name;
    private String clazz;
    private boolean grid;
    private boolean layer;

    public DesignMapXml(Element element) {
        clazz = element.getTextTrim();
        name = element.attributeValue("name", clazz.substring(clazz.lastIndexOf('.') + 1));
        grid = Boolean.parseBoolean(element.attributeValue("grid"));
        layer = Boolean.parseBoolean(element.attributeValue("layer"));
    }

    public String getName() {
        return name;
    }

    public String getClazz() {
        return clazz;
    }

    public boolean isGrid() {
        return grid;
    }

    public boolean isLayer() {
        return layer;
    }
}
