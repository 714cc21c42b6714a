/*
 * A panel row with a Set button and a label. Pressing Set copies the id of the component currently
 * chosen in the parent ComponentContainerPanel into the label, and getId reads it back from the
 * label text. Until Set succeeds, the label holds "Add new component".
 */
package org.drarevex.gamedesigner.panels.components;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;

/**
 * One item of a menu: "Set" puts the component chosen in the container panel's list here.
 */
public class ContainedComp extends JPanel {

    private ComponentContainerPanel parent;
    private JLabel lblId;

    public ContainedComp(ComponentContainerPanel parent) {
        this.parent = parent;
        GuiDesign gd = GuiDesign.getInstance();
        setLayout(new GridBagLayout());
        lblId = gd.buildLabelOutput("Add new component", 140);
        JButton btnSet = gd.buildButton("Set", 50);
        btnSet.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                btnSet_actionPerformed();
            }
        });
        add(btnSet, gd.buildGBConstraints(0, 0, 1, 1));
        add(lblId, gd.buildGBConstraints(1, 0, 1, 1));
    }

    /**
     * The label text is the stored value, so before any Set this returns the "Add new component"
     * placeholder text.
     */
    public String getId() {
        return lblId.getText();
    }

    public void setId(String id) {
        lblId.setText(id);
    }

    private void btnSet_actionPerformed() {
        StoredComponent current = parent.getCurrentComponent();
        // With nothing chosen in the parent, Set leaves the label unchanged.
        if (current != null) {
            setId(current.getId());
        }
    }
}
