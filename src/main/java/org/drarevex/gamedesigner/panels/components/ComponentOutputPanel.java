/*
 * Paints a preview of one game label on a Swing panel and moves its animation forward as time
 * passes. The panel is filled with the designer's background color, and the label is drawn only
 * when the kind is LABEL. setAnimation and setGText mark the panel valid, which lets update
 * advance the label. resetPanel swaps in a fresh empty label and clears that flag. setType picks
 * label or button from a ComponentType, and the open flag is only stored and returned.
 */
package org.drarevex.gamedesigner.panels.components;

import java.awt.Dimension;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.component.GLabel;
import org.drarevex.game.component.GText;
import org.drarevex.game.map.GameLocation;
import org.drarevex.gamedesigner.GameDesignProperties;
import org.drarevex.gamedesigner.gameDocument.ComponentType;
import org.drarevex.gamedesigner.utils.UpdateablePanel;

public class ComponentOutputPanel extends JPanel implements UpdateablePanel, ComponentVisual
{
   private static enum TYPE
   {
      LABEL,
      BUTTON
   }

   private boolean open = false;
   /**
    * Gates update: set by setAnimation and setGText, cleared by resetPanel, so a fresh label is
    * not advanced before it has content.
    */
   private boolean valid = false;
   private TYPE type = TYPE.LABEL;
   private GLabel gLabel;

   // -----------------------------------------------------------------------------
   public ComponentOutputPanel()
   {
      Dimension d = new Dimension(300, 100);
      setSize(d);
      setPreferredSize(d);
      // Builds the label here so gLabel is non-null before any draw, setAnimation or update call.
      setDisplayComponents();
   }

   // -----------------------------------------------------------------------------
   @Override
   public void draw(Graphics2D g)
   {
      GameDesignProperties properties = GameDesignProperties.getInstance();
      g.setColor(properties.getBackgroundColor());
      // Filling the whole panel first wipes the previous frame, so a BUTTON kind shows only the
      // background.
      g.fillRect(0, 0, getWidth(), getHeight());
      if (TYPE.LABEL == type)
      {
         gLabel.draw(g, 0, 0);
      }
   }

   // -----------------------------------------------------------------------------
   @Override
   public boolean isOpen()
   {
      return open;
   }

   // -----------------------------------------------------------------------------
   public void resetPanel()
   {
      // Swapping in a new label drops every animation and text added before the reset.
      setDisplayComponents();
      valid = false;
   }

   // -----------------------------------------------------------------------------
   @Override
   public void setAnimation(int index, Animation animation)
   {
      // The animation is added whatever the kind is, though only a LABEL is drawn.
      gLabel.addAnimation(index, animation);
      valid = true;
   }

   // -----------------------------------------------------------------------------
   @Override
   public void setGText(GText gText)
   {
      // Text reaches the label only for LABEL; for BUTTON it is dropped, but valid is still set.
      if (TYPE.BUTTON != type)
      {
         if (TYPE.LABEL == type)
         {
            gLabel.setGameText(gText);
         }
      }
      valid = true;
   }

   // -----------------------------------------------------------------------------
   public void setOpen(boolean open)
   {
      this.open = open;
   }

   // -----------------------------------------------------------------------------
   public void setType(ComponentType compType)
   {
      if (compType.isAnimation())
      {
         // Any animation type whose name is not exactly "GLabel" becomes BUTTON; container and
         // other types leave the kind as it was.
         if ("GLabel".equals(compType.getName()))
         {
            type = TYPE.LABEL;
         }
         else
         {
            type = TYPE.BUTTON;
         }
      }
      else if (compType.isContainer())
      {

      }
   }

   // -----------------------------------------------------------------------------
   @Override
   public void update(long elapseTime)
   {
      if (valid)
      {
         gLabel.update(elapseTime);
      }
   }

   // -----------------------------------------------------------------------------
   private void setDisplayComponents()
   {
      // Every reset puts the new label back at (5.0, 5.0) with empty text.
      GameLocation loc = new GameLocation(5.0, 5.0);
      gLabel = new GLabel("");
      gLabel.setLocation(loc);
   }
}
