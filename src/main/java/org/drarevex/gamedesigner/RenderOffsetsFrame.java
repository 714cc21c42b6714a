/*
 * Lays out two offset fields and a Set button on a GridBagLayout. Callers fill the fields through
 * setOffsetX and setOffsetY before showing the frame. Set then parses both fields and writes the
 * results into the GameDesignProperties singleton, so nothing typed takes effect until it is
 * pressed.
 */
package org.drarevex.gamedesigner;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.gameDoc.utils.NumberUtils;

/**
 * Edits the render offsets: the margins, in pixels, left around the map, section and layout
 * canvases. "Set" stores them in the properties; the window hides when closed.
 */
public class RenderOffsetsFrame extends JFrame {

    private JTextField txtOffsetX;
    private JTextField txtOffsetY;
    private JButton btnSet;

    public RenderOffsetsFrame() {
        super("Render Offsets");
        // The frame is hidden rather than disposed, so the fields keep their text and the frame
        // can be shown again.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        GuiDesign gd = GuiDesign.getInstance();
        JPanel pnlOffsets = new JPanel(new GridBagLayout());
        txtOffsetX = gd.buildTextInputField(50);
        txtOffsetY = gd.buildTextInputField(50);
        btnSet = gd.buildButton("Set", 50);
        btnSet.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnSet_actionPerformed();
            }
        });
        // Labels sit in column 0 and fields in column 1, with Set under the fields in row 2.
        pnlOffsets.add(gd.buildLabel(" Offset X", 60), gd.buildGBConstraints(0, 0, 1, 1));
        pnlOffsets.add(txtOffsetX, gd.buildGBConstraints(1, 0, 1, 1));
        pnlOffsets.add(gd.buildLabel(" Offset Y", 60), gd.buildGBConstraints(0, 1, 1, 1));
        pnlOffsets.add(txtOffsetY, gd.buildGBConstraints(1, 1, 1, 1));
        pnlOffsets.add(btnSet, gd.buildGBConstraints(1, 2, 1, 1));
        getContentPane().add(pnlOffsets);
        pack();
    }

    /**
     * Only fills the field; the properties change only when Set is pressed.
     */
    public void setOffsetX(int offsetX) {
        txtOffsetX.setText(Integer.toString(offsetX));
    }

    public void setOffsetY(int offsetY) {
        txtOffsetY.setText(Integer.toString(offsetY));
    }

    /**
     * Text that is not a whole number leaves that offset as it is.
     */
    private void btnSet_actionPerformed() {
        GameDesignProperties properties = GameDesignProperties.getInstance();
        // Trims first, so " 12 " reaches the parser as "12". The current property value is the
        // fallback, so the X and Y fields are applied independently of each other.
        properties.setOffsetX(NumberUtils.toInt(txtOffsetX.getText().trim(), properties.getOffsetX()));
        properties.setOffsetY(NumberUtils.toInt(txtOffsetY.getText().trim(), properties.getOffsetY()));
    }
}
