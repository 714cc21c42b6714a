package org.drarevex.gamedesigner.panels.maps;

import static org.drarevex.gamedesigner.DesignerFixture.onEdt;
import static org.drarevex.gamedesigner.DesignerFixture.run;

import java.awt.Color;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The mouse and the screen of a map, section or layout canvas.
 */
public final class MapCanvas {

    private MapCanvas() {
    }

    private static void mouse(JComponent canvas, int id, int x, int y) throws Exception {
        run(() -> canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), 0, x, y, 1, false)));
    }

    /**
     * Moves the mouse to the point; off the screen the cursor is not drawn.
     */
    public static void move(JComponent canvas, int x, int y) throws Exception {
        mouse(canvas, MouseEvent.MOUSE_MOVED, x, y);
    }

    /**
     * Moves to the point and clicks there.
     */
    public static void click(JComponent canvas, int x, int y) throws Exception {
        drag(canvas, x, y, x, y);
    }

    /**
     * Moves to the first point, presses, drags to the second and lets go there.
     */
    public static void drag(JComponent canvas, int x1, int y1, int x2, int y2) throws Exception {
        mouse(canvas, MouseEvent.MOUSE_MOVED, x1, y1);
        mouse(canvas, MouseEvent.MOUSE_PRESSED, x1, y1);
        mouse(canvas, MouseEvent.MOUSE_DRAGGED, x2, y2);
        mouse(canvas, MouseEvent.MOUSE_MOVED, x2, y2);
        mouse(canvas, MouseEvent.MOUSE_RELEASED, x2, y2);
    }

    /**
     * The colour the canvas shows at the point, once the preview thread has drawn it.
     */
    public static Color pixel(JComponent canvas, int x, int y) throws Exception {
        Thread.sleep(300);
        Point at = onEdt(canvas::getLocationOnScreen);
        return new Robot().getPixelColor(at.x + x, at.y + y);
    }
}
