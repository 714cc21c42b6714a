/*
 * Gives an editable panel its parent's visible area: start point and size.
 */
package org.drarevex.gamedesigner.panels.helpers;

import java.awt.Dimension;
import java.awt.Point;

public interface EditablePanelParent {

    public Point getViewStartPosition();
    public Dimension getViewSize();

}
