/*
 * Puts a single "New Static" button on the panel that stays disabled until setGameDocument
 * supplies a document. Each click hands the current document to an ImageLoader, runs its load,
 * copy and create steps on one LoadedImage, and then asks the listener to refresh its animation
 * list. The loader is built on the first click and reused after that. loadedImage is shared by the
 * click handler and setGameDocument, which drops it whenever the document changes.
 */
package org.drarevex.gamedesigner.panels.helpers;

import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;

/**
 * Allows an image to be loaded as a StaticAnimation
 * 
 */
public class StaticAnimationCreator extends JPanel
{
   private JButton btnNewStatic;
   private LoadedImage loadedImage;
   private ImageLoader imageLoader;
   private GameDesignDocument gameDocument;
   private JPanel parent;
   private StoredComboList animationStoredList;
   private StaticAnimationCreatorListener listener;
   
   public StaticAnimationCreator(GameDesignDocument gameDocument, JPanel parent, StoredComboList animationStoredList, StaticAnimationCreatorListener listener)
   {
      this.gameDocument = gameDocument;
      this.parent = parent;
      this.animationStoredList = animationStoredList;
      this.listener = listener;
      try 
      {
         initComponents();
      } 
      catch (Exception exception) 
      {
         GameLog.log(getClass(), exception);
      }
   }

   /**
    * Turns the button on and forgets the last loaded image, so nothing from the previous document
    * is carried over.
    */
   public void setGameDocument(GameDesignDocument gameDocument)
   {
      this.gameDocument = gameDocument;
      btnNewStatic.setEnabled(true);
      loadedImage = null;
   }
   
   private void btnNewStatic_actionPerformed(ActionEvent e)
   {
      // Built only once, with the parent panel and stored list as they are at the first click;
      // later clicks keep using them.
      if (imageLoader == null)
         imageLoader = new ImageLoader(gameDocument, parent,animationStoredList);
      // It is handed the current document at each click, so images go into that design's folder.
      imageLoader.setGameDocument(gameDocument);
      // The three loader calls share the one LoadedImage returned here, so the copy and create
      // steps both work on the image just picked.
      loadedImage = imageLoader.loadLoadedImage();
      imageLoader.copyImageFileToProject(loadedImage);
      imageLoader.createStaticAnimation(loadedImage);
      // Runs only after all three loader calls have returned.
      listener.updateAnimationList();
   }

   private void initComponents()
   {
      GuiDesign gd = GuiDesign.getInstance();
      setLayout(new GridBagLayout());
      btnNewStatic = gd.buildButton("New Static", 70);
      // Stays off until setGameDocument is called, so a click can never reach the handler without
      // a document.
      btnNewStatic.setEnabled(false);
      btnNewStatic.addActionListener(new ActionListener()
                                           {
         public void actionPerformed(ActionEvent e) 
         {
            btnNewStatic_actionPerformed(e);
         }
                                           });
      btnNewStatic.setToolTipText("Creates a StaticAnimation from the entire image.");
      add(btnNewStatic, gd.buildGBConstraints(0, 0, 1, 1));
   }
}
