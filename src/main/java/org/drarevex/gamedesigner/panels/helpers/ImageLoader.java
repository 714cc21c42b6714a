package org.drarevex.gamedesigner.panels.helpers;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.animation.AdjustableLoopedAnimation;
import org.drarevex.gamedesigner.file.FileUtility;
import org.drarevex.gamedesigner.file.ImageFileFilter;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.ImageCell;
import org.drarevex.gamedesigner.gameDocument.store.StoredAnimation;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;

/**
 * Chooses image files, copies them into the project image folder and builds static animations from
 * them.
 */
public class ImageLoader {

    private GameDesignDocument gameDocument;
    private JFileChooser chooser;
    private String fileLocation;
    private Component parent;

    private StoredComboList storedCombo;

    public ImageLoader(GameDesignDocument gameDocument, Component parent, StoredComboList storedCombo) {
        this.gameDocument = gameDocument;
        this.parent = parent;
        this.storedCombo = storedCombo;
    }

    /**
     * Images are then copied into this design's image folder and named from it.
     */
    public void setGameDocument(GameDesignDocument gameDocument) {
        this.gameDocument = gameDocument;
    }

    /**
     * Will attempt to copy a file from the system to the main file location ONLY if the file isn't already there for the
     * project.
     *
     * @param loadedImage
     * @return new link to the file copied to, or null when the copy failed
     */
    public File copyImageFileToProject(LoadedImage loadedImage) {
        File newFile = null;
        try {
            File imageFile = loadedImage.getImageFile();
            File imageFolder = gameDocument.getImageFolder();
            // Files whose parent path already equals the image folder path are not copied.
            if (!imageFile.getParent().equals(imageFolder.getAbsolutePath())) {
                String name = imageFile.getName();
                // The copy keeps the original file name inside the image folder. A project image of
                // that name is kept as it is and used instead.
                newFile = new File(imageFolder, name);
                if (!newFile.exists()) {
                    FileUtility.copyFile(imageFile, newFile);
                }
                // After copying, loadedImage points at the copy and its file location holds only
                // the file name.
                loadedImage.setFileLocation(newFile.getName());
                loadedImage.setImageFile(newFile);
            } else {
                newFile = imageFile;
            }
        } catch (IOException ex) {
            GameLog.log(this.getClass(), ex);
            // Nothing was copied, and loadedImage still points at the chosen file.
            newFile = null;
        }
        return newFile;
    }

    /**
     * Opens a file chooser, retrieving the Image File.
     *
     * @return LoadedImage that contains the file and ImageIcon of the loaded file, if one valid was chosen, otherwise
     * the image and icon values are null
     */
    public LoadedImage loadLoadedImage() {
        LoadedImage loadedImage = new LoadedImage(gameDocument.getFolderName());
        fileLocation = gameDocument.getImageFolder().getAbsolutePath();
        // The chooser is created once and reused, so it reopens in the folder last browsed.
        if (chooser == null) {
            chooser = new JFileChooser(gameDocument.getFolderName());
        }
        ImageFileFilter filter = new ImageFileFilter();
        chooser.setFileFilter(filter);
        //Handle open button action.
        int returnVal = chooser.showOpenDialog(parent);
        // On cancel the returned LoadedImage has no file or icon set, and fileLocation stays the
        // image folder path.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            try {
                File imageFile = chooser.getSelectedFile();
                fileLocation = imageFile.getParent();
                loadedImage.setImageFile(imageFile);
                loadedImage.setImageIcon(new ImageIcon(imageFile.toURI().toURL()));
            } catch (MalformedURLException ex) {
                GameLog.log(this.getClass(), ex);
            }
        }
        return loadedImage;
    }

    public StoredAnimation createStaticAnimation(LoadedImage loadedImage) {
        AdjustableLoopedAnimation animation = new AdjustableLoopedAnimation(loadedImage.getImage(), 0L);
        ImageCell cell = animation.getCell();
        String name = loadedImage.getImageFile().getName();
        // Strips the extension, so "hero.png" becomes "hero". A file name without a dot makes
        // substring throw.
        name = name.substring(0, name.lastIndexOf('.'));
        cell.setFileLocation(loadedImage.getImageFile().getAbsolutePath());
        // A single cell, index 0, whose size is the whole image.
        cell.setCells(new int[]{0});
        cell.setCellHeight(loadedImage.getImage().getHeight(null));
        cell.setCellWidth(loadedImage.getImage().getWidth(null));
        StoredAnimation stored = new StoredAnimation(name, "org.drarevex.game.animation.StaticAnimation", animation);
        stored.setHeight(animation.getHeight());
        stored.setWidth(animation.getWidth());
        // The new animation is added to the combo before it is returned.
        storedCombo.addNewStored(stored);
        return stored;
    }
}
