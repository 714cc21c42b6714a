package org.drarevex.gamedesigner.panels.components;

import java.awt.Color;
import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gameDoc.utils.StringUtils;
import org.drarevex.gamedesigner.Designer;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.ComponentType;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.SelectedFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.panels.helpers.CreationPanel;
import org.drarevex.gamedesigner.panels.helpers.Creator;

/**
 * Editor for one component: a creation panel, three tabs (0 Animation, 1 Text, 2 Containers) and a
 * preview. update is true while an existing component is being edited and false when creating a
 * new one.
 */
public class ComponentPanel extends JPanel implements Creator, ChangeListener, SelectedFeatures
{
   private MainComponentsPanel parent;
   private CreationPanel creationPanel;
   private ComponentOutputPanel pnlOutput;
   private CompAnimationPanel pnlCompAnimation;
   private ComponentContainerPanel pnlCompContainer;
   private CompTextPanel pnlCompText;
   private boolean update = false;
   private StoredComponent currentComponent;
   private GameDesignDocument gameDocument;
   private JTabbedPane jTabPane;

   // --------------------------------------------------------------------------------
   public ComponentPanel(MainComponentsPanel parent, GameDesignDocument gameDocument, FontsRepository fontsRepository)
   {
      this.parent = parent;
      this.gameDocument = gameDocument;
      pnlOutput = new ComponentOutputPanel();
      // Registered with the designer thread so the preview's update() is called.
      Designer.getDesignerThread().addUpdateablePanel(pnlOutput);
      try
      {
         pnlCompAnimation = new CompAnimationPanel(this, gameDocument, pnlOutput);
         pnlCompText = new CompTextPanel(fontsRepository, pnlOutput);
         pnlCompContainer = new ComponentContainerPanel(this, gameDocument);
         initComponents();
      }
      catch (Exception ex)
      {
         GameLog.log(this.getClass(), ex);
      }
   }

   // --------------------------------------------------------------------------------
   @Override
   public void clearEdit()
   {
      resetPanel();
      creationPanel.setEnabled(true);
      revalidate();
   }

   // --------------------------------------------------------------------------------
   @Override
   public void createType(String selectedType)
   {
      // The id is copied first so it is set on both the add and the update path.
      currentComponent.setId(creationPanel.getId());
      StoredAnimation storedAn;
      StoredAnimation storedAnim;
      // The visible tab decides what is saved. An incomplete animation or text tab returns without
      // saving or resetting, so the user can keep editing.
      if (pnlCompAnimation.isShowing())
      {
         if (!pnlCompAnimation.isComplete())
         {
            return;
         }
         if (update)
         {
            // Cleared first when updating so only the indices written below remain.
            currentComponent.clearAnimations();
         }
         storedAn = gameDocument.getAnimation(pnlCompAnimation.getAnimationId());
         currentComponent.addAnimation(0, storedAn);
         Iterator<JLabel> addIds = pnlCompAnimation.getAdditionalLabels().iterator();
         // Extra animations are numbered from 1 in label order. A blank label is skipped but still
         // uses up its index: labels "a", "", "b" give indices 1 and 3.
         int i = 1;
         while (addIds.hasNext())
         {
            String animId = addIds.next().getText();
            if (StringUtils.isNotBlank(animId))
            {
               storedAnim = gameDocument.getAnimation(animId);
               currentComponent.addAnimation(i, storedAnim);
            }
            i++;
         }
      }
      else if (pnlCompContainer.isShowing())
      {
         if (update)
         {
            // Cleared first because updateComponent appends ids rather than replacing them.
            currentComponent.clearComponents();
         }
         pnlCompContainer.updateComponent(currentComponent);
      }
      else
      {
         if (!pnlCompText.isComplete())
         {
            return;
         }
         pnlCompText.updateStoredComponent(currentComponent);
      }
      if (update)
      {
         parent.updateComponent(currentComponent);
      }
      else
      {
         parent.addComponent(currentComponent);
      }
      parent.resetPanel();
   }

   // --------------------------------------------------------------------------------
   @Override
   public boolean isComplete()
   {
      // True once a type has been chosen or a stored component loaded.
      return currentComponent == null ? false : true;
   }

   // --------------------------------------------------------------------------------
   public void resetPanel()
   {
      creationPanel.resetPanel();
      update = false;
      pnlCompAnimation.resetPanel();
      pnlCompText.resetPanel();
      pnlCompContainer.resetPanel();
      pnlOutput.resetPanel();
   }

   // -----------------------------------------------------------------------------
   @Override
   public void selectType(String newType)
   {}

   // -----------------------------------------------------------------------------
   public StoredComponent getCurrentComponet()
   {
      return currentComponent;
   }

   // --------------------------------------------------------------------------------
   @Override
   public void selected(Stored stored)
   {}

   // --------------------------------------------------------------------------------
   public void setEditComponent(StoredComponent stored)
   {
      String updateType = stored.getDisplayType();
      // update and currentComponent must be set before setType, or setType would replace the
      // stored component with a new empty one.
      update = true;
      currentComponent = stored;
      creationPanel.setSelectedType(updateType);
      setType(updateType);
      creationPanel.updateId(stored.getId());
      creationPanel.changeToUpdate();
      creationPanel.setEnabledButtons(true);
      // Stored data decides which tab is filled: animations first, then container, else text. The
      // preview shows only animation index 0.
      if (currentComponent.isAnimationsSet())
      {
         pnlCompAnimation.setEditAnimation(currentComponent.getAnimation());
         jTabPane.setSelectedIndex(0);
         pnlOutput.setAnimation(0, currentComponent.getAnimation()[0].getAnimation());
      }
      else if (currentComponent.isContainer())
      {
         pnlCompContainer.setEditContainer(currentComponent.getComponents(), stored.getJustify());
      }
      else
      {
         pnlCompText.setEditText(currentComponent);
         jTabPane.setSelectedIndex(1);
         pnlOutput.setGText(pnlCompText.getGText());
      }
   }

   // --------------------------------------------------------------------------------
   @Override
   public void setEnabled(boolean enabled)
   {
      creationPanel.setEnabled(enabled);
   }

   // --------------------------------------------------------------------------------
   public void setGameDocument(GameDesignDocument gameDocument)
   {
      this.gameDocument = gameDocument;
      pnlCompAnimation.setGameDocument(gameDocument);
      pnlCompContainer.setGameDocument(gameDocument);
   }

   // -----------------------------------------------------------------------------
   public void setOpen(boolean open)
   {
      pnlOutput.setOpen(open);
      if (open)
      {
         pnlCompAnimation.setOpen(gameDocument);
         pnlCompContainer.setOpen();
      }
   }

   // --------------------------------------------------------------------------------
   @Override
   public void setType(String newType)
   {
      pnlCompAnimation.resetPanel();
      pnlCompText.resetPanel();
      pnlCompContainer.resetPanel();
      pnlCompAnimation.setEnabled(true);
      pnlCompText.setEnabled(true);
      pnlCompContainer.setEnabled(true);
      GameDesignProperties designProperties = GameDesignProperties.getInstance();
      @SuppressWarnings("unchecked")
      Map<String, ComponentType> map = (Map<String, ComponentType>) designProperties.getProperty("component models");
      ComponentType compType = map.get(newType);
      if (!update)
      {
         // A new component starts with an empty id; createType fills it from the creation panel.
         currentComponent = new StoredComponent("", (String) compType.getValue());
      }
      if (compType.isAnimation())
      {
         pnlCompAnimation.setType(true, compType.getLevel());
         pnlCompText.setType(true, compType, currentComponent);
         // For animation types only a selected Containers tab is moved away, so a choice between
         // Animation and Text is kept.
         if (jTabPane.getSelectedIndex() == 2)
         {
            jTabPane.setSelectedIndex(0);
         }
         jTabPane.setEnabledAt(0, true);
         jTabPane.setEnabledAt(1, true);
         jTabPane.setEnabledAt(2, false);
      }
      else if (compType.isContainer())
      {
         pnlCompContainer.setActive(true, newType, currentComponent);
         jTabPane.setSelectedIndex(2);

         jTabPane.setEnabledAt(0, false);
         jTabPane.setEnabledAt(1, false);
         jTabPane.setEnabledAt(2, true);
      }
      else
      {
         pnlCompAnimation.setType(false, 1);
         pnlCompText.setType(true, compType, currentComponent);
         jTabPane.setSelectedIndex(1);

         jTabPane.setEnabledAt(0, false);
         jTabPane.setEnabledAt(1, true);
         jTabPane.setEnabledAt(2, false);
      }
   }

   // --------------------------------------------------------------------------------
   @Override
   public void stateChanged(ChangeEvent e)
   {
      if (pnlCompAnimation.isShowing())
      {

      }
      else if (pnlCompText.isShowing())
      {

      }
      else
      {

      }
      // Any tab change resets the preview to an empty label.
      pnlOutput.resetPanel();
   }

   // --------------------------------------------------------------------------------
   private void initComponents() throws Exception
   {
      GuiDesign gd = GuiDesign.getInstance();

      setLayout(new GridBagLayout());

      // [ 1st ] Add the creation panel:
      creationPanel = new CreationPanel(this, "Components", "component models", true);

      // [ 2nd ] Add tab Panel:
      jTabPane = new JTabbedPane();
      // The order of these three tabs fixes indices 0, 1 and 2 used by setType and
      // setEditComponent.
      jTabPane.add(pnlCompAnimation, "Animation");
      jTabPane.add(pnlCompText, "Text");
      jTabPane.add(pnlCompContainer, "Containers");
      jTabPane.addChangeListener(this);

      // [ 3rd ] Output to the designer panel:
      JPanel pnl = new JPanel();
      pnl.setBorder(new LineBorder(Color.BLACK));
      pnl.add(pnlOutput);

      // [ ] Add the 1st 2 components:
      add(creationPanel, gd.buildGBConstraints(0, 0, 1, 1));
      add(pnl, gd.buildGBConstraints(1, 0, 2, 1));

      // [ ] Add the 2nd components:
      add(jTabPane, gd.buildGBConstraints(0, 1, 2, 1));
      add(new JLabel(" "), gd.buildGBConstraints(1, 1, 1, 1, 1.0d, 1.0d));

      // [ ] Init to clean state:
      creationPanel.resetPanel();
      creationPanel.setEnabledButtons(true);
      creationPanel.setEnableType(true);
      pnlCompAnimation.setEnabled(false);
      pnlCompText.setEnabled(false);
   }

}
