package org.drarevex.gamedesigner.panels.components;

import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarevex.gamedesigner.GuiDesign;

/**
 * Chooses how a menu lines up its items: none, left, center or right.
 */
public class JustificationPanel extends JPanel {

    private static final String NONE = " ";
    private JComboBox<String> cbxJustify = new JComboBox<String>(new String[] {NONE, "LEFT", "CENTER", "RIGHT"});

    public JustificationPanel() {
        GuiDesign gd = GuiDesign.getInstance();
        setLayout(new GridBagLayout());
        JLabel lblJustify = gd.buildLabel("Justification", 80);
        add(lblJustify, gd.buildGBConstraints(0, 0, 1, 1));
        add(cbxJustify, gd.buildGBConstraints(1, 0, 1, 1));
    }

    /**
     * The chosen justification, or null for none.
     */
    public String getJustification() {
        String justify = (String) cbxJustify.getSelectedItem();
        return NONE.equals(justify) ? null : justify;
    }

    /**
     * Selects the justification; null or an unknown one selects none.
     */
    public void setJustification(String justify) {
        cbxJustify.setSelectedItem(justify == null ? NONE : justify);
        if (cbxJustify.getSelectedIndex() < 0) {
            cbxJustify.setSelectedItem(NONE);
        }
    }
}
