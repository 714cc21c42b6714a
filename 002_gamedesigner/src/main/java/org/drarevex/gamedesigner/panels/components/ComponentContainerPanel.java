package org.drarevex.gamedesigner.panels.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.NumberUtils;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.ColorChooser;
import org.drarevex.gamedesigner.ColorChooserListener;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.SelectedFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;
import org.drarevex.gamedesigner.gameDocument.store.StoredSelectionList;

/**
 * Edits a container component. Column 0 holds the stored-component selection list. Columns 1-4
 * hold the justification, background, spacing and inset controls, and below them one ContainedComp
 * row per member starting at grid row MENU_ITEM_START.
 */
public class ComponentContainerPanel extends JPanel implements SelectedFeatures, ColorChooserListener
{
   private static final String INVALID = "Invalid Component Type";
   private StoredSelectionList componentSelectionList;
   private ComponentPanel parent;
   private GameDesignDocument gameDocument;
   private String type;
   private StoredComponent currentComponent;
   private JLabel lblValid;
   private JustificationPanel justifyPanel = new JustificationPanel();
   private List<ContainedComp> compItems = new ArrayList<ContainedComp>();
   private GuiDesign gd = GuiDesign.getInstance();
   private ColorChooser colorChooser;
   private Color backGroundColor;
   private JButton btnBackgroundColor;
   private JTextField txtSpacing;
   private JTextField txtInset;
   /**
    * Grid row of the first ContainedComp, just below the Add button on row 4. Row N of compItems
    * sits at grid row N + MENU_ITEM_START.
    */
   private static final int MENU_ITEM_START = 5;

   // ---------------------------------------------------------------------------
   public ComponentContainerPanel(final ComponentPanel parent, GameDesignDocument gameDocument)
   {
      this.parent = parent;
      this.gameDocument = gameDocument;
      componentSelectionList = new StoredSelectionList(gameDocument, StoredList.TYPE.COMPONENTS, this);
      try
      {
         initComponents();
      }
      catch (Exception ex)
      {
         GameLog.log(this.getClass(), ex);
      }
   }

   // ---------------------------------------------------------------------------
   public void btnAdd_actionPerformed()
   {
      // The new row goes directly below the last one because rows are always laid out contiguously
      // from MENU_ITEM_START, e.g. with 3 rows the fourth lands on grid row 8.
      int index = compItems.size();
      ContainedComp comp = new ContainedComp(this);
      compItems.add(comp);
      add(comp, gd.buildGBConstraints(1, index + MENU_ITEM_START, 4, 1));
      revalidate();
   }

   // ---------------------------------------------------------------------------
   public StoredComponent getCurrentComponent()
   {
      return currentComponent;
   }

   // ---------------------------------------------------------------------------
   public void resetPanel()
   {
      componentSelectionList.clearSelection();
      Iterator<ContainedComp> iter = compItems.iterator();
      ContainedComp containComp;
      // Keeps only the first row, relabelled as the placeholder, and removes the rest from both
      // the Swing container and compItems. If compItems is empty, no row is added back.
      if (iter.hasNext())
      {
         containComp = iter.next();
         containComp.setId("Add new component");
         while (iter.hasNext())
         {
            containComp = iter.next();
            remove(containComp);
            iter.remove();
         }
      }
      if (gameDocument.isActive())
      {
         componentSelectionList.setEnabled(true);
      }
      else
      {
         componentSelectionList.setEnabled(false);
      }
      // Forgetting backGroundColor makes the next updateComponent mark the background as unset.
      justifyPanel.setJustification(null);
      btnBackgroundColor.setEnabled(false);
      btnBackgroundColor.setBackground(GuiDesign.getInstance().getButtonColor());
      backGroundColor = null;
      txtSpacing.setText("");
      txtInset.setText("");
      revalidate();
      repaint();
   }

   // ---------------------------------------------------------------------------
   @Override
   public void selected(Stored stored)
   {
      // For GMenu only GButton, GLabel and GToggleButton are accepted. Any other type shows
      // INVALID and leaves currentComponent as it was.
      if ("GMenu".equals(type))
      {
         if ("org.drarevex.game.component.GButton".equals(stored.getType())
               || "org.drarevex.game.component.GLabel".equals(stored.getType())
               || "org.drarevex.game.component.GToggleButton".equals(stored.getType()))
         {
            lblValid.setText(" ");
            currentComponent = (StoredComponent) stored;
            // Adding justifyPanel again to this same container moves it rather than duplicating
            // it, so repeated selections are harmless.
            add(justifyPanel, gd.buildGBConstraints(1, 0, 4, 1));
         }
         else
         {
            lblValid.setText(INVALID);
         }
      }
      else
      {
         lblValid.setText(" ");
         currentComponent = (StoredComponent) stored;
      }
      // Only a non-null colour is copied; otherwise the button colour and backGroundColor keep
      // their previous values.
      Color bgColor = currentComponent.getBackgroundColor();
      if (bgColor != null)
      {
         btnBackgroundColor.setBackground(bgColor);
         backGroundColor = bgColor;
      }
   }

   // ---------------------------------------------------------------------------
   public void setActive(boolean active, String type, StoredComponent stored)
   {
      this.type = type;
      // resetPanel runs first so the stored values applied below are not wiped. The enabled state
      // it derived from the document is then overridden by active.
      resetPanel();
      componentSelectionList.setEnabled(active);
      if ("GMenu".equals(type))
      {
         add(justifyPanel, gd.buildGBConstraints(1, 0, 4, 1));
         justifyPanel.setJustification(stored.getJustify());
      }
      btnBackgroundColor.setEnabled(active);
      // The background is applied only when the stored component marks it as set. Spacing and
      // inset stay empty from the reset when they are null.
      if (stored.isBackgroundSet())
      {
         setColor(stored.getBackgroundColor());
      }
      if (stored.getSpacing() != null)
      {
         txtSpacing.setText(stored.getSpacing());
      }
      if (stored.getInset() != null)
      {
         txtInset.setText(stored.getInset());
      }
   }

   // ---------------------------------------------------------------------------
   @Override
   public void setColor(Color color)
   {
      btnBackgroundColor.setBackground(color);
      backGroundColor = color;
   }

   // ---------------------------------------------------------------------------
   public void setEditContainer(List<String> ids, String justify)
   {
      // Replaces every row, including the placeholder, with one row per id from MENU_ITEM_START.
      // An empty list leaves no rows at all.
      justifyPanel.setJustification(justify);
      Iterator<ContainedComp> it = compItems.iterator();
      while (it.hasNext())
      {
         ContainedComp comp = it.next();
         remove(comp);
         it.remove();
      }
      Iterator<String> iter = ids.iterator();
      int i = MENU_ITEM_START;
      while (iter.hasNext())
      {
         String id = iter.next();
         ContainedComp comp = new ContainedComp(this);
         comp.setId(id);
         compItems.add(comp);
         add(comp, gd.buildGBConstraints(1, i, 4, 1));
         i++;
      }
      revalidate();
   }

   // ---------------------------------------------------------------------------
   @Override
   public void setEnabled(boolean enabled)
   {
      componentSelectionList.setEnabled(enabled);
      btnBackgroundColor.setEnabled(enabled);
   }

   // ---------------------------------------------------------------------------
   public void setGameDocument(GameDesignDocument gameDocument)
   {
      this.gameDocument = gameDocument;
      componentSelectionList.setGameDocument(gameDocument);
   }

   // ---------------------------------------------------------------------------
   public void setOpen()
   {
      componentSelectionList.setGameDocument(gameDocument);
   }

   // ---------------------------------------------------------------------------
   public StoredComponent updateComponent(StoredComponent stored)
   {
      Iterator<ContainedComp> it = compItems.iterator();
      while (it.hasNext())
      {
         String id = it.next().getId();
         // Rows still showing the placeholder text are not saved. Ids are appended, so the caller
         // clears old components first when updating.
         if (!"Add new component".equals(id))
         {
            stored.addComponent(id);
         }
      }
      stored.setJustify(justifyPanel.getJustification());
      // A null colour means no background. Only red, green and blue are stored; alpha is not kept.
      if (backGroundColor != null)
      {
         stored.setBackgroundColor(backGroundColor.getRed(), backGroundColor.getGreen(), backGroundColor.getBlue());
      }
      else
      {
         stored.setBackgroundSet(false);
      }
      // Text that is blank or fails isDigits is stored as an empty string rather than kept.
      if (StringUtils.isNotBlank(txtSpacing.getText()) && NumberUtils.isDigits(txtSpacing.getText()))
      {
         stored.setSpacing(txtSpacing.getText());
      }
      else
      {
         stored.setSpacing("");
      }
      if (StringUtils.isNotBlank(txtInset.getText()) && NumberUtils.isDigits(txtInset.getText()))
      {
         stored.setInset(txtInset.getText());
      }
      else
      {
         stored.setInset("");
      }
      return stored;
   }

   // ---------------------------------------------------------------------------
   private void changeColor()
   {
      try
      {
         // The chooser is built on the first click and reused afterwards; later clicks only
         // redisplay it.
         if (colorChooser == null)
         {
            colorChooser = new ColorChooser(ComponentContainerPanel.this, "Choose Background Color");
            colorChooser.validate();
         }
         colorChooser.setToDisplay();
      }
      catch (Exception ex)
      {
         GameLog.log(this.getClass(), "Exception thrown loading Color Chooser.");
         GameLog.log(this.getClass(), ex);
      }
   }

   // ---------------------------------------------------------------------------
   private void initComponents()
   {
      setLayout(new GridBagLayout());
      setBorder(BorderFactory.createLineBorder(Color.black));
      setMinimumSize(new Dimension(600, 450));
      setPreferredSize(new Dimension(600, 450));
      JButton btnAdd = gd.buildButton(" Add Menu Item ", 100);
      btnAdd.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            btnAdd_actionPerformed();
         }
      });

      JLabel lblBackGroundColor = gd.buildLabel("Background Color", 95);
      JLabel lblSpacing = gd.buildLabel("Spacing", 50);
      JLabel lblInset = gd.buildLabel("Inset", 50);
      btnBackgroundColor = gd.buildButton("  ", 20);
      btnBackgroundColor.setToolTipText("Click to set color");
      btnBackgroundColor.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            changeColor();
         }
      });
      JButton btnRemoveBackground = gd.buildButton("Remove Background", 110);
      btnRemoveBackground.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            removeBackgroundColor();
         }
      });
      JPanel pnlBackground = new JPanel(new GridBagLayout());
      txtSpacing = gd.buildTextInputField(40);
      txtInset = gd.buildTextInputField(40);
      lblValid = gd.buildGrayLabel(" ");
      ContainedComp comp = new ContainedComp(this);
      // The initial placeholder row. Its grid row 5 on the last line must equal MENU_ITEM_START so
      // rows added later line up below it.
      compItems.add(0, comp);
      // The selection list spans rows 0-9 of column 0 and takes all the vertical weight.
      add(componentSelectionList, gd.buildGBConstraints(0, 0, 1, 10, 0.0d, 1.0d));
      pnlBackground.add(btnBackgroundColor, gd.buildGBConstraints(0, 0, 1, 1));
      pnlBackground.add(lblBackGroundColor, gd.buildGBConstraints(1, 0, 1, 1));
      pnlBackground.add(btnRemoveBackground, gd.buildGBConstraints(2, 0, 1, 1));
      add(pnlBackground, gd.buildGBConstraints(1, 1, 4, 1));
      add(lblSpacing, gd.buildGBConstraints(1, 2, 1, 1));
      add(txtSpacing, gd.buildGBConstraints(2, 2, 1, 1));
      add(lblInset, gd.buildGBConstraints(3, 2, 1, 1));
      add(txtInset, gd.buildGBConstraints(4, 2, 1, 1, 1.0d, 0.0d));
      add(btnAdd, gd.buildGBConstraints(1, 4, 2, 1));
      add(lblValid, gd.buildGBConstraints(2, 4, 4, 1));
      add(comp, gd.buildGBConstraints(1, 5, 4, 1));
   }

   // ---------------------------------------------------------------------------
   private void removeBackgroundColor()
   {
      // Clearing the field is what makes updateComponent store the background as unset. The button
      // goes back to the default colour.
      backGroundColor = null;
      btnBackgroundColor.setBackground(GuiDesign.getInstance().getButtonColor());
   }
}
