/*
 * Holds an element, key and class name, which the constructor and set fill together and clear
 * resets to null.
 */
package org.drarevex.gamedesigner.gameDocument.store;

public class ClassMapping {
    
    private String element;
    private String key;
    private String className;

    public ClassMapping(String element, String key, String clss) {
        this.element = element;
        this.key = key;
        this.className = clss;
    }
    
    public void clear() {
        element = null;
        key = null;
        className = null;
    }

    public boolean isSet() {
        // Only element is checked, so a null element reads as unset even when a key or class name
        // is present.
        return element != null;
    }

    public String getClassName() {
        return className;
    }

    public String getElement() {
        return element;
    }

    public String getKey() {
        return key;
    }

    public void set(String element, String id, String clss) {
        this.element = element;
        this.key = id;
        this.className = clss;        
    }
}
