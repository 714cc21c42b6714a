package org.drarevex.gamedesigner.utils;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * A panel the DesignerThread moves on and draws while it is open.
 */
public interface UpdateablePanel {

    Graphics getGraphics();

    boolean isOpen();

    void update(long elapsedTime);

    void draw(Graphics2D g);
}
