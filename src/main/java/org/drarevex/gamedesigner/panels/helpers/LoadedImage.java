package org.drarevex.gamedesigner.panels.helpers;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;

import javax.swing.ImageIcon;

/**
 * An image chosen to work with: its file, where it lies and the image itself. Until an image is
 * chosen the getters return null, and the size is 0 x 0.
 */
public class LoadedImage
{

   private String folderName;
   private String fileLocation;
   private File imageFile;
   private ImageIcon imageIcon;

   public LoadedImage(String folderName)
   {
      this.folderName = folderName;
   }

   public File getImageFile()
   {
      return imageFile;
   }

   public void setImageFile(File imageFile)
   {
      this.imageFile = imageFile;
   }

   public void setImageIcon(ImageIcon imageIcon)
   {
      this.imageIcon = imageIcon;
   }

   /**
    * The file's location once it is in the project: its name inside the image folder.
    */
   public void setFileLocation(String fileLocation)
   {
      this.fileLocation = fileLocation;
   }

   public Image getImage()
   {
      return imageIcon == null ? null : imageIcon.getImage();
   }

   public Dimension getImageDimension()
   {
      if (imageIcon == null)
      {
         return new Dimension(0, 0);
      }
      return new Dimension(imageIcon.getIconWidth(), imageIcon.getIconHeight());
   }
}
