package org.drarevex.gamedesigner.panels.components;

import org.drarevex.game.animation.Animation;
import org.drarevex.game.component.GText;

/**
 * Target through which a tab shows its current animation or text in the preview.
 */
public interface ComponentVisual
{
   /**
    * Set the Animation for index {@code index}.
    * 
    * @param index
    * @param animation
    */
   void setAnimation(int index, Animation animation);

   /**
    * Set the text to display.
    * 
    * @param gText
    */
   void setGText(GText gText);
}
