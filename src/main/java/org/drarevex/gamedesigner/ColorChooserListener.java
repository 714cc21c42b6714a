package org.drarevex.gamedesigner;

import java.awt.Color;

/**
 * Takes the colour chosen in a ColorChooser.
 */
public interface ColorChooserListener {

    void setColor(Color color);
}
