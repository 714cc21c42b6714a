package org.drarevex.gamedesigner.utils;

import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Double buffer for drawing one panel actively: the panel draws into an off-screen image the size
 * of the panel, which is then copied to the screen in one go.
 */
public class DesignGameGFX {

    private final JPanel panel;
    private Graphics2D screen;
    private BufferedImage buffer;
    private Graphics2D bufferGraphics;

    public DesignGameGFX(JPanel panel) {
        this.panel = panel;
    }

    public void setgScr(Graphics2D screen) {
        this.screen = screen;
    }

    /**
     * Makes the off-screen image the size of the panel.
     */
    public void updateBuffer() {
        int width = Math.max(1, panel.getWidth());
        int height = Math.max(1, panel.getHeight());
        if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
            buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            bufferGraphics = buffer.createGraphics();
        }
    }

    public Graphics2D gfx() {
        return bufferGraphics;
    }

    /**
     * Copies the off-screen image to the screen and lets go of both graphics.
     */
    public void paintScreen() {
        screen.drawImage(buffer, 0, 0, null);
        Toolkit.getDefaultToolkit().sync();
        screen.dispose();
        bufferGraphics.dispose();
    }
}
