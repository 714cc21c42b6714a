package org.drarevex.gamedesigner;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * A singleton that builds the labels, fields, buttons and grid cells of every panel, so the
 * panels share one look.
 */
public class GuiDesign {

    private static final int CONTROL_HEIGHT = 20;
    private static final int OUTPUT_HEIGHT = 17;
    private static GuiDesign guiDesign;

    private final Color buttonColor = new Color(210, 210, 225);
    private final Color outputColor = new Color(223, 223, 223);
    private final Insets insets = new Insets(2, 2, 2, 2);

    private GuiDesign() {
    }

    public static synchronized GuiDesign getInstance() {
        if (guiDesign == null) {
            guiDesign = new GuiDesign();
        }
        return guiDesign;
    }

    /**
     * A grid cell anchored top left that fills its area, with no weight.
     */
    public GridBagConstraints buildGBConstraints(int gridx, int gridy, int gridwidth, int gridheight) {
        return buildGBConstraints(gridx, gridy, gridwidth, gridheight, 0.0, 0.0);
    }

    public GridBagConstraints buildGBConstraints(int gridx, int gridy, int gridwidth, int gridheight,
            double weightx, double weighty) {
        return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, weightx, weighty,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, getInsets(), 0, 0);
    }

    public JButton buildButton(String text, int width) {
        JButton button = new JButton(text);
        button.setBackground(buttonColor);
        button.setMargin(new Insets(0, 0, 0, 0));
        fixSize(button, width, CONTROL_HEIGHT);
        return button;
    }

    public JLabel buildGrayLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(label.getFont().deriveFont(Font.PLAIN, 11f));
        label.setForeground(Color.GRAY);
        return label;
    }

    public JLabel buildHeading(String text) {
        JLabel label = new JLabel(text);
        label.setFont(label.getFont().deriveFont(Font.BOLD, 14f));
        return label;
    }

    public JLabel buildLabel(String text, int width) {
        JLabel label = new JLabel(text);
        fixSize(label, width, CONTROL_HEIGHT);
        return label;
    }

    /**
     * A read-only grey box with a black border, for values the panels show.
     */
    public JLabel buildLabelOutput(String text, int width) {
        JLabel label = new JLabel(text);
        label.setOpaque(true);
        label.setBackground(outputColor);
        label.setBorder(BorderFactory.createLineBorder(Color.black));
        fixSize(label, width, OUTPUT_HEIGHT);
        return label;
    }

    public JTextField buildTextInputField(int width) {
        JTextField field = new JTextField();
        fixSize(field, width, CONTROL_HEIGHT);
        return field;
    }

    /**
     * A text field for numbers, aligned right. The panels check what is typed.
     */
    public JTextField buildTextInputFieldForNumbers(int width) {
        JTextField field = buildTextInputField(width);
        field.setHorizontalAlignment(JTextField.RIGHT);
        return field;
    }

    public Color getButtonColor() {
        return buttonColor;
    }

    public Insets getInsets() {
        return (Insets) insets.clone();
    }

    /**
     * Every control built here has the same plain, small font and a fixed size.
     */
    private static void fixSize(JComponent component, int width, int height) {
        component.setFont(component.getFont().deriveFont(Font.PLAIN, 11f));
        Dimension size = new Dimension(width, height);
        component.setMinimumSize(size);
        component.setPreferredSize(size);
    }
}
