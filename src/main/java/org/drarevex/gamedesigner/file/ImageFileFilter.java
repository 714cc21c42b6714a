/*
 * A Swing file-chooser filter that matches files by extension against a fixed list.
 */
package org.drarevex.gamedesigner.file;

import java.io.File;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and the images the designer can load.
 */
public class ImageFileFilter extends FileFilter {

    /**
     * The entries are lower case to match getExtension, so "Hero.PNG" gives "png" and passes.
     */
    private static final List<String> IMAGES = List.of("png", "gif", "jpg", "jpeg");

    @Override
    public boolean accept(File file) {
        // Directories pass whatever their name, so the user can browse into them.
        return file.isDirectory() || IMAGES.contains(FileUtility.getExtension(file));
    }

    @Override
    public String getDescription() {
        return "Images (*.png, *.gif, *.jpg)";
    }
}
