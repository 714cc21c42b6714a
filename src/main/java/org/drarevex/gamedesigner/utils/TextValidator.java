package org.drarevex.gamedesigner.utils;

/**
 * Checks on the text typed into the panels' fields.
 */
public final class TextValidator {

    private TextValidator() {
    }

    /**
     * True when the text holds an int, surrounding spaces aside. Blank text holds none.
     */
    public static boolean isIntValueSet(String text) {
        if (text == null || text.isBlank()) {
            return false;
        }
        try {
            Integer.parseInt(text.trim());
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
