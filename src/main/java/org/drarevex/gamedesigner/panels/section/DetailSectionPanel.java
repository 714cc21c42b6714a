/*
 * Shows the grid size and map size fields, which the setters fill, and has two Set buttons that
 * check the fields and pass the numbers to the GridMapSizing parent. initComponents leaves every
 * control disabled, and only resetPanel(false) enables them. Nothing here disables them again.
 */
package org.drarevex.gamedesigner.panels.section;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.panels.maps.GridMapSizing;

/**
 * Section Details: the section's grid size and map size. "Set" passes them on only when the
 * fields are whole numbers; a depth below 1 becomes 1.
 */
public class DetailSectionPanel extends JPanel {

    private GridMapSizing parent;
    private JTextField txtGridX;
    private JTextField txtGridY;
    private JTextField txtMapX;
    private JTextField txtMapY;
    private JTextField txtMapZ;
    private JButton btnSetGridSize;
    private JButton btnSetMapSize;

    public DetailSectionPanel(GridMapSizing parent) {
        this.parent = parent;
        initComponents();
    }

    /**
     * Clears the fields. As with the map details, the controls are enabled when the type is not
     * set here (false).
     */
    public void resetPanel(boolean typeEnabled) {
        // With true, the enabled state is left as it was; only the text is cleared.
        if (!typeEnabled) {
            enableControls(true);
        }
        txtGridX.setText("");
        txtGridY.setText("");
        txtMapX.setText("");
        txtMapY.setText("");
        txtMapZ.setText("");
    }

    public void setGridX(String x) {
        txtGridX.setText(x);
    }

    public void setGridY(String y) {
        txtGridY.setText(y);
    }

    public void setMapX(String x) {
        txtMapX.setText(x);
    }

    public void setMapY(String y) {
        txtMapY.setText(y);
    }

    public void setMapZ(String z) {
        txtMapZ.setText(z);
    }

    private void btnSetGridSize_actionPerformed() {
        // Both fields must pass isDigits, or the press does nothing and gives no message.
        if (NumberUtils.isDigits(txtGridX.getText()) && NumberUtils.isDigits(txtGridY.getText())) {
            parent.setGridSize(Integer.parseInt(txtGridX.getText()), Integer.parseInt(txtGridY.getText()));
        }
    }

    private void btnSetMapSize_actionPerformed() {
        if (NumberUtils.isDigits(txtMapX.getText()) && NumberUtils.isDigits(txtMapY.getText())) {
            // Z is not checked with isDigits. Math.max keeps the depth at 1 or more. For example,
            // Z "0" gives 1 and Z "3" gives 3.
            int depth = Math.max(1, NumberUtils.toInt(txtMapZ.getText()));
            // The map is only sent when X and Y pass the check; Z alone never blocks it.
            parent.setMapSize(Integer.parseInt(txtMapX.getText()), Integer.parseInt(txtMapY.getText()), depth);
        }
    }

    private void enableControls(boolean enable) {
        txtGridX.setEnabled(enable);
        txtGridY.setEnabled(enable);
        txtMapX.setEnabled(enable);
        txtMapY.setEnabled(enable);
        txtMapZ.setEnabled(enable);
        btnSetGridSize.setEnabled(enable);
        btnSetMapSize.setEnabled(enable);
    }

    private void initComponents() {
        GuiDesign gd = GuiDesign.getInstance();
        setLayout(new GridBagLayout());
        txtGridX = gd.buildTextInputFieldForNumbers(30);
        txtGridY = gd.buildTextInputFieldForNumbers(30);
        txtMapX = gd.buildTextInputFieldForNumbers(30);
        txtMapY = gd.buildTextInputFieldForNumbers(30);
        txtMapZ = gd.buildTextInputFieldForNumbers(30);
        btnSetGridSize = gd.buildButton("Set", 30);
        btnSetGridSize.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnSetGridSize_actionPerformed();
            }
        });
        btnSetMapSize = gd.buildButton("Set", 30);
        btnSetMapSize.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnSetMapSize_actionPerformed();
            }
        });
        // The controls start disabled and stay disabled until resetPanel(false) is called.
        enableControls(false);
        add(gd.buildHeading("Section Details"), gd.buildGBConstraints(0, 0, 4, 1));
        add(gd.buildLabel(" Grid Size", 55), gd.buildGBConstraints(0, 1, 2, 1));
        add(btnSetGridSize, gd.buildGBConstraints(2, 1, 2, 1));
        add(gd.buildLabel(" X:", 20), gd.buildGBConstraints(0, 2, 1, 1));
        add(txtGridX, gd.buildGBConstraints(1, 2, 1, 1));
        add(gd.buildLabel(" Y:", 20), gd.buildGBConstraints(2, 2, 1, 1));
        add(txtGridY, gd.buildGBConstraints(3, 2, 1, 1));
        add(gd.buildLabel(" Map Size", 55), gd.buildGBConstraints(0, 3, 2, 1));
        add(btnSetMapSize, gd.buildGBConstraints(2, 3, 2, 1));
        add(gd.buildLabel(" X:", 20), gd.buildGBConstraints(0, 4, 1, 1));
        add(txtMapX, gd.buildGBConstraints(1, 4, 1, 1));
        add(gd.buildLabel(" Y:", 20), gd.buildGBConstraints(2, 4, 1, 1));
        add(txtMapY, gd.buildGBConstraints(3, 4, 1, 1));
        add(gd.buildLabel(" Z:", 20), gd.buildGBConstraints(0, 5, 1, 1));
        // Only this last cell has the 1.0 weights, so it takes the spare space and the grid stays
        // packed top left.
        add(txtMapZ, gd.buildGBConstraints(1, 5, 1, 1, 1.0, 1.0));
    }
}
