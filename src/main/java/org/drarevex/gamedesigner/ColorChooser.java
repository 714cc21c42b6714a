/*
 * Wraps a Swing JColorChooser in a frame, with OK and Cancel buttons from the shared GuiDesign
 * factory placed below it. The frame is only ever hidden, so one instance can be built once and
 * reopened through setToDisplay, and the chooser keeps its last colour between showings.
 */
package org.drarevex.gamedesigner;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * A window to choose a colour. OK hands the colour to the listener; OK, Cancel and closing hide
 * the window, so it can be shown again.
 */
public class ColorChooser extends JFrame {

    private final ColorChooserListener listener;
    private final JColorChooser chooser = new JColorChooser();

    public ColorChooser(ColorChooserListener listener, String title) {
        super(title);
        this.listener = listener;
        // Closing the window hides it the same way the buttons do, so the instance stays usable.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        GuiDesign gd = GuiDesign.getInstance();
        JButton btnOk = gd.buildButton("OK", 60);
        btnOk.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Reads the chooser's colour at the moment of the click and passes it to the
                // listener before hiding.
                ColorChooser.this.listener.setColor(chooser.getColor());
                setVisible(false);
            }
        });
        JButton btnCancel = gd.buildButton("Cancel", 60);
        btnCancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                setVisible(false);
            }
        });
        JPanel pnlButtons = new JPanel();
        pnlButtons.add(btnOk);
        pnlButtons.add(btnCancel);
        getContentPane().add(chooser, BorderLayout.CENTER);
        getContentPane().add(pnlButtons, BorderLayout.SOUTH);
        // Sizes the frame to the chooser and the button row.
        pack();
    }

    /**
     * Shows the window in front.
     */
    public void setToDisplay() {
        // A null reference centres the frame on the screen each time it is shown.
        setLocationRelativeTo(null);
        setVisible(true);
        toFront();
    }
}
