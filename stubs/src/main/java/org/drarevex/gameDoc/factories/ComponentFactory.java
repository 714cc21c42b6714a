// Stand-in for the maker's document library (org.drarevex.gameDoc), which is not available.
package org.drarevex.gameDoc.factories;

/**
 * Builds game components. Only the Java font names are used by the designer.
 */
public class ComponentFactory {

    /**
     * The logical fonts every Java runtime has.
     */
    public enum JAVA_FONTS {
        DIALOG("Dialog"), MONOSPACED("Monospaced"), SANS_SERIF("SansSerif"), SERIF("Serif");

        private final String name;

        JAVA_FONTS(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
