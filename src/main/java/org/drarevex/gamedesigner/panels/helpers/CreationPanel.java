package org.drarevex.gamedesigner.panels.helpers;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;

/**
 * The CreationPanel is used in the creation of the animation and models. It allows for typing an id in the field next to the "Create" button.
 * Controls for creating an object of a chosen type: an id field, a clear button, a type combo, a
 * create button and an optional "set type" button. Actions are forwarded to the Creator.
 */
public class CreationPanel extends JPanel
{
   private static final String TYPE = " Type";
   private static final String CREATE = "Create ";
   private static final String SET = "Set ";
   private static final String UPDATE = "Update ";
   private DefaultComboBoxModel cbxModel;
   private JComboBox cbxType = new JComboBox();
   private JTextField txtId;
   private String selectedType;
   private JButton btnClear;
   private JButton btnCreate;
   private JButton btnSetType;
   private String name;
   private Creator creator;
   /**
    * Key into GameDesignProperties. Its value must be a Map<String, String>, and its sorted keys
    * fill the type combo.
    */
   private String typeProperty;
   private boolean setButton;
   private boolean typeCombo;
   /**
    * Counter shown in the Id field on reset and when a type is set. It starts at 0 and goes up by
    * one for each create that passes the checks.
    */
   private int id = 0;

   /**
    * setButton decides whether the set type button is laid out and how wide the combo is. Init
    * failures are logged only as a message, so later calls can hit unset fields.
    */
   public CreationPanel(Creator creator, String name, String typeProperty, boolean setButton)
   {
      this(creator, name, typeProperty, setButton, true);
   }

   /**
    * With typeCombo false the combo and the Set button are never added, and isTypeSet always
    * returns true.
    */
   public CreationPanel(Creator creator, String name, String typeProperty, boolean setButton, boolean typeCombo)
   {
      this.creator = creator;
      this.name = name;
      this.typeProperty = typeProperty;
      this.setButton = setButton;
      this.typeCombo = typeCombo;
      // Failures during setup are only logged. Any control left unbuilt stays null, and later
      // calls on it throw NullPointerException.
      try
      {
         initComponents();
      }
      catch (Exception ex)
      {
         GameLog.log(this.getClass(), "Exception Thrown: " + ex.toString());
      }
   }

   /**
    * The buttons will say Create and Set Type
    */
   public void changeToCreate()
   {
      btnCreate.setText(CREATE + name);
      btnSetType.setText(SET + name + TYPE);
   }

   /**
    * The buttons will say Update and Update Type
    */
   public void changeToUpdate()
   {
      btnCreate.setText(UPDATE + name);
      btnSetType.setText(UPDATE + name + TYPE);
   }

   /**
    * Shows the current id counter, disables every control and selects the blank placeholder
    * entry.
    */
   public void resetPanel()
   {
      txtId.setText(Integer.toString(id));
      txtId.setEnabled(false);
      btnClear.setEnabled(false);
      btnCreate.setEnabled(false);
      btnCreate.setText(CREATE + name);
      cbxType.setEnabled(false);
      // Index 0 is the blank entry added by initCombobox, so a reset leaves no type chosen. The
      // combo's action handler skips blank items.
      cbxType.setSelectedIndex(0);
      btnSetType.setText(SET + name + TYPE);
   }

   /**
    * Displays an externally supplied id without changing the internal counter. It also enables
    * the id, clear, create and type controls.
    */
   public void updateId(String id)
   {
      this.txtId.setText(id);
      this.setEnabledButtons(true);
      this.setEnableType(true);
   }

   public String getId()
   {
      return txtId.getText();
   }

   public String getSelectedType()
   {
      return this.selectedType;
   }

   @Override
   public void setEnabled(boolean enable)
   {
      btnCreate.setEnabled(enable);
      cbxType.setEnabled(enable);
      txtId.setEnabled(enable);
      btnClear.setEnabled(enable);
      btnCreate.setEnabled(enable);
      btnSetType.setEnabled(enable);
   }

   public void setEnableCreate(boolean enable)
   {
      btnCreate.setEnabled(enable);
   }

   /**
    * Enabled the Animation types
    * 
    * @param enable
    * 
    */
   public void setEnableType(boolean enable)
   {
      cbxType.setEnabled(enable);
      btnSetType.setEnabled(enable);
   }

   /**
    * Enables the Id field, Create and Clear Buttons
    * 
    * @param enable
    */
   public void setEnabledButtons(boolean enable)
   {
      txtId.setEnabled(enable);
      this.btnClear.setEnabled(enable);
      btnCreate.setEnabled(enable);
   }

   /**
    * selectedType is assigned directly, so it holds type even when the combo has no such entry.
    */
   public void setSelectedType(String type)
   {
      // Selecting an item fires the combo's action listener, which can also call
      // creator.selectType and enable the Id controls. selectedType takes the passed value even
      // when the combo does not hold it.
      this.cbxType.setSelectedItem(type);
      selectedType = type;
   }

   /**
    * Clears any editing and the object from editing.
    *
    * @param e
    */
   private void btnClear_actionPerformed(ActionEvent e)
   {
      this.changeToCreate();
      creator.clearEdit();
      txtId.setText("");
   }

   private void btnCreate_actionPerformed(ActionEvent e)
   {
      // Creates only when the Id is non-blank, the creator reports complete, and a real type is
      // chosen (or there is no combo).
      if (StringUtils.isNotBlank(txtId.getText()) && creator.isComplete() && isTypeSet())
      {
         id++; // If the create is not successful the id is wrong but that is not the end of the world
         // Without a type combo this passes the blank "  " entry, since the combo is still filled
         // and left at index 0.
         creator.createType((String) cbxType.getSelectedItem());
      }
   }

   private boolean isTypeSet()
   {
      if (typeCombo)
         return StringUtils.isNotBlank((String) cbxType.getSelectedItem());
      else
         return true;
   }

   private void btnSet_actionPerformed(ActionEvent e)
   {
      // The blank entry at index 0 is ignored, so Set does nothing until a real type is picked.
      if (StringUtils.isNotBlank((String) cbxType.getSelectedItem()))
      {
         btnClear.setEnabled(true);
         txtId.setEnabled(true);
         // Pre-fills the next id from the counter. For example, after two creates it shows "2".
         txtId.setText(Integer.toString(id));
         creator.setType((String) cbxType.getSelectedItem());
      }

   }

   /**
    * Choosing the blank placeholder ("  ") neither notifies the creator nor changes selectedType.
    */
   private void cbxType_actionPerformed(ActionEvent e)
   {
      JComboBox comboBox = (JComboBox) e.getSource();
      if (StringUtils.isNotBlank((String) comboBox.getSelectedItem()))
      {
         creator.selectType((String) comboBox.getSelectedItem());
         this.selectedType = (String) comboBox.getSelectedItem();
         this.setEnabledButtons(true);
      }
   }

   private void initCombobox()
   {
      GameDesignProperties designProperties = GameDesignProperties.getInstance();
      // typeProperty must name a Map property. Its keys become the combo entries.
      // If the property is missing, map is null and keySet throws; the constructor catches and
      // logs the exception.
      Map typeMap = (Map) designProperties.getProperty(typeProperty);
      List<String> typeList = new ArrayList(typeMap.keySet());
      Collections.sort(typeList);
      cbxModel = new DefaultComboBoxModel(typeList.toArray());
      // The placeholder is inserted after sorting, so it always stays at index 0.
      // A two-space entry at index 0 stands for "no type". isNotBlank treats it as empty wherever
      // a selection is checked.
      cbxModel.insertElementAt("  ", 0);
      cbxType.setModel(cbxModel);
      cbxType.setSelectedIndex(0);
      selectedType = (String)cbxModel.getSelectedItem();
   }

   private void initComponents() throws Exception
   {
      GuiDesign gd = GuiDesign.getInstance();
      setLayout(new GridBagLayout());
      setMinimumSize(new Dimension(275, 75));
      setPreferredSize(new Dimension(275, 75));
      JLabel lblId = gd.buildLabel(" ID", 35);
      JLabel lblType = gd.buildLabel(name + " Type", 135);
      txtId = gd.buildTextInputField(100);

      btnClear = gd.buildButton("Clear", 50);
      btnClear.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnClear_actionPerformed(e);
         }

      });

      int btnLength = 100;
      // Names longer than 9 characters get 140 px buttons instead of 100.
      if (name.length() > 9)
         btnLength = 140;

      btnCreate = gd.buildButton(CREATE + name, btnLength);
      btnCreate.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnCreate_actionPerformed(e);
         }

      });
      // The combo spans 3 columns on its own, or 2 when the Set button takes column 2.
      // With a set button the combo spans 2 columns at 120 wide, leaving column 2 for the
      // button. Otherwise it spans 3 columns at 160.
      int cbxWidth = 3;
      if (setButton)
      {
         cbxWidth = 2;
         cbxType.setMinimumSize(new Dimension(120, 21));
         cbxType.setPreferredSize(new Dimension(120, 21));
      }
      else
      {
         cbxType.setMinimumSize(new Dimension(160, 21));
         cbxType.setPreferredSize(new Dimension(160, 21));
      }
      // The combo is filled before its listener is attached, so the initial setSelectedIndex(0)
      // never reaches cbxType_actionPerformed.
      initCombobox();
      cbxType.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            cbxType_actionPerformed(e);
         }
      });

      // Always built, even when not laid out, because changeToCreate, changeToUpdate, resetPanel
      // and setEnabled all use it.
      btnSetType = gd.buildButton(SET + name + TYPE, btnLength);
      btnSetType.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            btnSet_actionPerformed(e);
         }

      });

      add(lblId, gd.buildGBConstraints(0, 0, 1, 1));
      add(txtId, gd.buildGBConstraints(1, 0, 1, 1));
      add(btnClear, gd.buildGBConstraints(2, 0, 2, 1));

      add(lblType, gd.buildGBConstraints(0, 1, 2, 1));

      // Row 0 holds Id and Clear, row 1 the type label and Create, row 2 the combo and the
      // optional Set button.
      if (typeCombo)
      {
         add(btnCreate, gd.buildGBConstraints(2, 1, 2, 1));

         if (setButton)
         {
            add(cbxType, gd.buildGBConstraints(0, 2, cbxWidth, 1));
            add(btnSetType, gd.buildGBConstraints(2, 2, 1, 1, 1.0, 0.0));
         }
         else
            add(cbxType, gd.buildGBConstraints(0, 2, cbxWidth, 1, 1.0, 0.0));
      }
      else
      {
         add(btnCreate, gd.buildGBConstraints(2, 1, 2, 1, 1.0, 0.0));
      }
   }
}
