package org.drarevex.gamedesigner.panels.helpers;

/**
 * Told when "New Static" has added an animation.
 */
public interface StaticAnimationCreatorListener
{

   void updateAnimationList();
}
