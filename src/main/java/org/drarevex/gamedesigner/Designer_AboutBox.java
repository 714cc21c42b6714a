/*
 * Builds a small dialog owned by the given frame, with a heading and a one-line description above
 * a centred OK button, all styled through GuiDesign.
 */
package org.drarevex.gamedesigner;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The About box: the product's name and an OK button that closes it.
 */
public class Designer_AboutBox extends JDialog {

    public Designer_AboutBox(Frame owner) {
        // This constructor makes a non-modal dialog, so the owner frame stays usable while it is
        // open.
        super(owner, "About");
        GuiDesign gd = GuiDesign.getInstance();
        JPanel pnlText = new JPanel(new BorderLayout());
        // Pads the text by 10 pixels above and below and 20 pixels at the sides.
        pnlText.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        pnlText.add(gd.buildHeading("Game Designer"), BorderLayout.NORTH);
        pnlText.add(new JLabel("An editor for the assets of 2-D games."), BorderLayout.CENTER);
        JButton btnOk = gd.buildButton("OK", 60);
        btnOk.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Disposes rather than hides, so a new instance is needed to show the box again.
                dispose();
            }
        });
        JPanel pnlButton = new JPanel();
        pnlButton.add(btnOk);
        getContentPane().add(pnlText, BorderLayout.CENTER);
        getContentPane().add(pnlButton, BorderLayout.SOUTH);
        pack();
    }
}
