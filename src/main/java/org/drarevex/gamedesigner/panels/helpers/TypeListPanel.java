/*
 * Keeps a scrolling column of TypePanel rows, one per key, held in a TreeMap so lookups and
 * rebuilds go by key order. setupType builds rows from name/value pairs, and the Add button adds a
 * blank row under a counter key and then rebuilds the whole column from the map. Each build ends
 * with an empty filler label that takes the spare vertical space. setHeight can only make the
 * inner panel taller. isComplete asks every row; resetPanel empties the components, the map and
 * the counter, while clear removes only the components.
 */
package org.drarevex.gamedesigner.panels.helpers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.utils.NameValue;

/**
 * The TypeListPanel allows objects to be created and edited.
 */
public class TypeListPanel extends JPanel 
{
   private JPanel pnlTypeList;

   private GuiDesign gd;
   private boolean addButton;
   private JButton btnAddType;
   private TYPE type;
   /**
    * Changed only by setHeight, and only upward.
    */
   private int panelHeight = 300;
   private TypeListPanelParent parent;
   /**
    * String keys sort as text, so a key "10" comes before "2" when btnAddType_actionPerformed lays
    * the rows out.
    */
   private Map<String, TypePanel > typePanels = new TreeMap();
   private JLabel lblList;
   /**
    * Counts every row made by either path and becomes the key of the next added row.
    */
   private int typeListKey = 0;
   private String typeLabel = "";

   public TypeListPanel(TypeListPanelParent parent, boolean addButton, TYPE type) 
   {
      this.parent = parent;
      this.addButton = addButton;
      this.type = type;
      try
      {
         initComponents(); 
      } 
      catch (Exception ex)
      {
         GameLog.log(getClass(), ex);
      }
   }

   /**
    * The key must already have a row; for an unknown key get returns null and the call throws
    * NullPointerException.
    */
   public void addTypeToList(String key, Stored stored)
   {
      typePanels.get(key).setStored(stored);
   }
   
   /**
    * The map and counter are kept, so isComplete and getTypePanels still see the removed rows.
    */
   public void clear()
   {
      pnlTypeList.removeAll();
   }
   
   /**
    * Returns the live map itself, so a caller's changes show up in this panel.
    */
   public Map<String,TypePanel> getTypePanels()
   {
      return this.typePanels;
   }
   
   /**
    *
    * @return boolean  If all Type Panels are complete return TRUE; otherwise false.
    */
   public boolean isComplete()
   {
      // An empty map gives true, since there is no row to fail.
      boolean complete = true;

      Iterator<TypePanel> iter = typePanels.values().iterator();
      while (iter.hasNext())
      {
         if (!iter.next().isComplete())
         {
            complete = false;
            break;
         }
      }
      return complete;
   }

   public void resetPanel()
   {
      pnlTypeList.removeAll();
      pad(0);
      btnAddType.setEnabled(false);
      typePanels.clear();
      this.revalidate();
      this.repaint();
      typeListKey = 0;
   }

   public void setAddEnable(boolean enable)
   {
      btnAddType.setEnabled(enable);
   }

   /**
    * Builds a type panel for each of the passed in types of the animation/model.
    * @param types
    */
   public void setupType(List<NameValue> types, String label)
   {
      // typePanels is not emptied here, so earlier rows stay in the map unless resetPanel ran
      // first; a repeated name replaces its earlier row.
      pnlTypeList.removeAll();
      typeLabel = label;
      lblList.setText(" Use " + label + "s");
      btnAddType.setText(" Add " + label);
      setHeight(types.size());
      Iterator<NameValue> iter = types.iterator();
      // Rows are placed bottom-up: with three types the first goes to grid row 2 and the last to
      // row 0, and i ends at -1, the value given to pad.
      int i = types.size() - 1;
      while (iter.hasNext())
      {
         NameValue keyLabel = iter.next();
         TypePanel typePanel = new TypePanel((String) keyLabel.getValue(), label, keyLabel.getName(), parent);
         typePanels.put(keyLabel.getName(), typePanel);
         pnlTypeList.add(typePanel, new GridBagConstraints(0, i, 1, 1, 1, 0,
               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
         typeListKey++;
         i--;
      }
      pad(i);
      this.revalidate();
      this.repaint();
   }

   private void btnAddType_actionPerformed(ActionEvent e)
   {
      // After setupType with three types the counter is 3, so the new row is keyed "3".
      String partKey = Integer.toString(typeListKey);
      // The null is the spot where setupType passes the type name.
      TypePanel typePanel = new TypePanel(partKey, typeLabel, null, parent);
      typePanels.put(partKey, typePanel);      
      // The column is rebuilt top-down from row 0 in map order, unlike setupType's bottom-up
      // placement.
      pnlTypeList.removeAll();
      setHeight(typePanels.size());
      Iterator<Map.Entry<String, TypePanel >> iter = typePanels.entrySet().iterator();
      int i = 0;
      while (iter.hasNext())
      {
         Map.Entry<String, TypePanel > entry = iter.next();
         pnlTypeList.add(entry.getValue(), new GridBagConstraints(0, i, 1, 1, 1, 0,
               GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
         i++;
      }  
      pad(i);
      typeListKey++;
      this.revalidate();
   }

   private void initComponents() throws Exception 
   {
      gd = GuiDesign.getInstance();
      this.setLayout(new GridBagLayout());
      
      pnlTypeList = new JPanel();      
      pnlTypeList.setBackground(new Color(150,150,197)); 
      pnlTypeList.setPreferredSize(new Dimension(180, 300));
      pnlTypeList.setLayout(new GridBagLayout());
      
      JScrollPane jScrollPane1 = new JScrollPane(pnlTypeList);
      jScrollPane1.setMinimumSize(new Dimension(270, 320));
      jScrollPane1.setPreferredSize(new Dimension(270, 320));
      
      btnAddType = gd.buildButton("Add", 110);
      btnAddType.setEnabled(false);
      btnAddType.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnAddType_actionPerformed(e);
         }
      });
      lblList = gd.buildLabel("Use type", 110);
      // Without the add button both controls are still created, so setAddEnable and setupType can
      // use them.
      if (addButton)
      {   
         this.add(btnAddType, gd.buildGBConstraints(0,0,1,1));
         this.add(lblList, gd.buildGBConstraints(1,0,1,1));
      }
      this.add(jScrollPane1, gd.buildGBConstraints(0,1,2,1,1.0,1.0));
   }
   
   private void pad(int i)
   {
      JLabel lblSpace = new JLabel(" ");
      pnlTypeList.add(lblSpace, gd.buildGBConstraints(0, i, 1, 1, 1.0, 1.0));
   }
   
   private void setHeight(int numberOfElements)
   {
      // Allows 60 pixels per row: 6 rows give 360, which is above 300 and sets 150 by 360; 4 rows
      // give 240 and the size stays as it is.
      int height = 60 * numberOfElements;
      if (height > panelHeight)
      {
         panelHeight = height;
         pnlTypeList.setPreferredSize(new Dimension(150, height));
      }
   }
   public enum TYPE
   {
      MOTION("motion models"), SPRITE("sprite models"), BACKGROUND("background models");

      private String propertyKey;

      TYPE(String propertyKey)
      {
         this.propertyKey = propertyKey;
      }
   }
  
}
