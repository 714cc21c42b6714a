package org.drarevex.gamedesigner.panels.helpers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.store.Stored;

/**
 * One part of the object a TypeListPanel builds: its name, the stored item put in it and a button
 * that puts the parent's current item there.
 */
public class TypePanel extends JPanel
{

   private String keyId;
   private String label;
   private TypeListPanelParent parent;
   private Stored stored;
   private JLabel lblIcon = new JLabel();
   private JLabel lblStoredId;
   private JButton btnSet;

   /**
    * @param keyId  the key the part is stored under
    * @param label  the kind of item the part takes, "Animation" or "Motion"
    * @param name   the name shown; the key is shown when it is null
    * @param parent the panel whose object gets the part
    */
   public TypePanel(String keyId, String label, String name, TypeListPanelParent parent)
   {
      this.keyId = keyId;
      this.label = label;
      this.parent = parent;
      initComponents(name == null ? keyId : name);
   }

   public String getKeyId()
   {
      return keyId;
   }

   /**
    * A part is complete once an item is in it.
    */
   public boolean isComplete()
   {
      return stored != null;
   }

   /**
    * Shows the item in the part, without putting it into the parent's object.
    */
   public void setStored(Stored stored)
   {
      this.stored = stored;
      lblIcon.setIcon(stored == null ? null : stored.getSmallIcon());
      lblStoredId.setText(stored == null ? "None" : stored.getId());
   }

   private void btnSet_actionPerformed(ActionEvent e)
   {
      Stored current = parent.getCurrentStored(label);
      if (current != null)
      {
         setStored(current);
         parent.addTypeToCurrent(keyId);
      }
   }

   private void initComponents(String name)
   {
      GuiDesign gd = GuiDesign.getInstance();
      setLayout(new GridBagLayout());
      setBorder(BorderFactory.createLineBorder(Color.black));
      setMinimumSize(new Dimension(170, 58));
      setPreferredSize(new Dimension(170, 58));
      lblIcon.setPreferredSize(new Dimension(50, 50));
      lblIcon.setMinimumSize(new Dimension(50, 50));
      lblStoredId = gd.buildLabelOutput("None", 100);
      btnSet = gd.buildButton("Set " + label, 100);
      btnSet.addActionListener(new ActionListener()
      {

         @Override
         public void actionPerformed(ActionEvent e)
         {
            btnSet_actionPerformed(e);
         }
      });
      add(lblIcon, gd.buildGBConstraints(0, 0, 1, 3));
      add(gd.buildLabel(name, 100), gd.buildGBConstraints(1, 0, 1, 1));
      add(btnSet, gd.buildGBConstraints(1, 1, 1, 1));
      add(lblStoredId, gd.buildGBConstraints(1, 2, 1, 1));
   }
}
