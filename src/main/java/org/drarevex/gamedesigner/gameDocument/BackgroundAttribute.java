package org.drarevex.gamedesigner.gameDocument;

/**
 * One extra value a background model asks for: its name and the type of value it takes.
 */
public class BackgroundAttribute {

    private String name;
    private String type;

    public BackgroundAttribute(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
