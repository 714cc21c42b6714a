/*
 * Pairs a background type's name and value, inherited from NameValue, with the list of attributes
 * that belong to that type and a flag that marks whether attributes are available.
 */
package org.drarevex.gamedesigner.gameDocument;

import java.util.ArrayList;
import java.util.List;

import org.drarevex.gamedesigner.utils.NameValue;

/**
 * The type of a background.
 * It contains all of the attributes associated with that type of background.
 */

public class BackgroundType extends NameValue {
    private boolean attributeAvailable = false;
    private List<BackgroundAttribute> attributes = new ArrayList<BackgroundAttribute>();

    public BackgroundType(String name, Object value) {
        super(name, value);
    }

    public void addAttribute(BackgroundAttribute value) {
        attributes.add(value);
        // Each added attribute sets the flag, but setAttributesAvailable can clear it later
        // without emptying the list.
        this.attributeAvailable = true;
    }

    public boolean isAttributesAvailable() {
        return attributeAvailable;
    }

    public void setAttributesAvailable(boolean hasAttributes) {
        this.attributeAvailable = hasAttributes;
    }

    public List<BackgroundAttribute> getAttributes() {
        return attributes;
    }
}
