/*
 * Shows one editable attribute as a label beside a text field in a single grid-bag row, keeping
 * the attribute's name and a type string as given; the value is read and written as the field's
 * plain text, and both widgets come from the shared designer helper.
 */
package org.drarevex.gamedesigner.utils;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;

/**
 * AttributePanel.java 
 *
 * A GUI element that is suited to edit an attribute of a game element(value).
 * 
 */
public class AttributePanel extends JPanel{
        private GuiDesign gd = GuiDesign.getInstance();
        private JLabel lbl;
        private JTextField txt;
        private String attributeName;
        private String type;


        public AttributePanel(String label, String type){
            super(new GridBagLayout());
            attributeName = label;
            this.type = type;

            // Any exception while building the widgets is logged instead of thrown, so the
            // constructor still returns a panel.
            try {
                initComponents();
            } catch (Exception ex) {
                GameLog.log(this.getClass(), ex);
            }
        }

        public String getAttributeName(){
            return attributeName;
        }

        public String getType(){
            return type;
        }

        public String getValue(){
            return txt.getText();
        }

        public void setValue(String value){
            txt.setText(value);
        }

        private void initComponents() {
            this.lbl = gd.buildLabel(attributeName, 100);
            this.txt = gd.buildTextInputField(100);

            // Column 0 holds the label and column 1 the field, each one cell wide on row 0.
            add(lbl, gd.buildGBConstraints(0, 0, 1, 1));
            add(txt, gd.buildGBConstraints(1, 0, 1, 1));
        }


    
}
